package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Off(Days) tab: one row per day on which a number made no call, with the number and the
 * date in two columns.
 */
public class OffReport extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These are static, so the static filter methods act on the context and views of the most
     * recently initialized instance.
     */
    private static Context contextOffReport;
    private View offReportView;

    private static ListView listView;
    private static List<TOPcdrFields> offReport_filter_list=new ArrayList<>();
    public static List<TOPcdrFields> offReportList=new ArrayList<>();
    private android.support.design.widget.FloatingActionButton fab;
    private HashMap<Integer, Integer> txtlist=new HashMap<Integer, Integer>();

    public OffReport() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // The inflated view is reused when the fragment's view is recreated, and its ids and
            // listeners are bound again on each pass.
            if(offReportView == null)
            {
                offReportView = inflater.inflate(R.layout.fragment_off_report, container, false);
            }

            IntializeFields(offReportView);
            // The first binding is unfiltered, with empty search text and column name.
            setAdaptor(offReportList,listView,"","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offReportView;
    }

    private static void setAdaptor(List<TOPcdrFields> offReportList, ListView listView, String searchText, String columnName) {

        if(listView!=null) {
            CustomListViewAdaptorTopCDRFields adapator = new CustomListViewAdaptorTopCDRFields(offReportList, contextOffReport, 2, "Off(Days)",searchText,columnName);
            listView.setAdapter(adapator);
        }
    }

    private void IntializeFields(View view) {

        // Stored statically so the static filter methods can build adapters without an instance.
        contextOffReport=getActivity();
        // Keys are heading TextView ids; values are the EditText ids shown in place of those
        // headings while filtering.
        txtlist=new HashMap<Integer, Integer>();
        txtlist.put(R.id.txt_offreport_Anumber_heading,R.id.edt_offreport_Anumber_heading);
        txtlist.put(R.id.txt_offreport_DateTime_heading,R.id.edt_offreport_DateTime_heading);

        // "Off(Days)" selects the Off(Days) branch of the text watcher, which routes input back
        // to setSearchTextAndFilterReport.
        InitializeHeadingFieldsAndFilterData headingFields= new InitializeHeadingFieldsAndFilterData(getActivity(),view,txtlist,"Off(Days)");
        headingFields.Initialize();

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.expand));

        listView=view.findViewById(R.id.lst_offreport);
        // Passing fab lets the helper show it on a fling and hide it when scrolling stops.
        ListViewUtils utils = new ListViewUtils(listView, getActivity(),true,fab);
        listView.setOnScrollListener(utils);
        listView.setOnItemClickListener(this);

    }

    public static void setSearchTextAndFilterReport(String searchText,String columnName) {
        // A new filter task runs on every call, over offReportList, with the chosen column.
        AsynctaskUtils.FilterReport task=new AsynctaskUtils.FilterReport(contextOffReport, offReportList, offReport_filter_list, searchText, columnName,"Off(Days)");
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes any open heading filter field.
        Common_Functions.hideEditTextIfIsShowingINHeading(txtlist, offReportView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                Common_Functions.setImmediateSelectionToTopAndToBottom((android.support.design.widget.FloatingActionButton) v, listView, null, getActivity());

                break;
        }
    }

    // for filter data...
    public static void setFilterdList(List<TOPcdrFields> list,String mSearchText,String columnName) {
        // The list is rebound to the static list view, so it lands on the most recently
        // initialized instance.
        setAdaptor(list, listView, mSearchText, columnName);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
