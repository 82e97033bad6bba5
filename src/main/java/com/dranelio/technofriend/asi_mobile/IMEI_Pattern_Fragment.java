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
 * The IMEI(pattern) tab: one row per stretch of days in which a number used one IMEI, with the
 * number, the IMEI, the start date and the end date in four columns.
 */
public class IMEI_Pattern_Fragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These are static, so the static filter methods act on the context and views of the most
     * recently initialized instance.
     */
    private static Context contextIMEIPattern;
    private View IMEIPatternview;

    private static ListView listView;
    private static List<TOPcdrFields> IMEI_pattern_filter_list=new ArrayList<>();
    public static List<TOPcdrFields> topIMEIpatternList=new ArrayList<>();
    private android.support.design.widget.FloatingActionButton fab;
    private HashMap<Integer, Integer> txtlist=new HashMap<Integer, Integer>();

    public IMEI_Pattern_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // The inflated view is reused when the fragment's view is recreated, and its ids and
            // listeners are bound again on each pass.
            if(IMEIPatternview == null)
            {
                IMEIPatternview = inflater.inflate(R.layout.fragment_imei_pattern, container, false);
            }

            IntializeFields(IMEIPatternview);
            // The first binding is unfiltered, with empty search text and column name.
            setAdaptor(topIMEIpatternList,listView,"","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IMEIPatternview;
    }

    private static void setAdaptor(List<TOPcdrFields> topIMEIpatternList, ListView listView, String searchText, String columnName) {

        if(listView!=null) {
            CustomListViewAdaptorTopCDRFields adapator = new CustomListViewAdaptorTopCDRFields(topIMEIpatternList, contextIMEIPattern, 4, "IMEI(Pattern)",searchText,columnName);
            listView.setAdapter(adapator);
        }
    }

    private void IntializeFields(View view) {

        // Stored statically so the static filter methods can build adapters without an instance.
        contextIMEIPattern=getActivity();
        // Keys are heading TextView ids; values are the EditText ids shown in place of those
        // headings while filtering.
        txtlist=new HashMap<Integer, Integer>();
        txtlist.put(R.id.txt_IMEI_pattern_Anumber_heading,R.id.edt_IMEI_pattern_Anumber_heading);
        txtlist.put(R.id.txt_IMEI_pattern_IMEI_heading,R.id.edt_IMEI_pattern_IMEI_heading);
        txtlist.put(R.id.txt_IMEI_pattern_startdate_heading,R.id.edt_IMEI_pattern_startdate_heading);
        txtlist.put(R.id.txt_IMEI_pattern_enddate_heading,R.id.edt_IMEI_pattern_enddate_heading);

        // "IMEI(Pattern)" selects the IMEI(Pattern) branch of the text watcher, which routes input
        // back to setSearchTextAndFilterReport.
        InitializeHeadingFieldsAndFilterData headingFields= new InitializeHeadingFieldsAndFilterData(getActivity(),view,txtlist,"IMEI(Pattern)");
        headingFields.Initialize();

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.expand));

        listView=view.findViewById(R.id.lst_IMEI_pattern);
        // Passing fab lets the helper show it on a fling and hide it when scrolling stops.
        ListViewUtils utils = new ListViewUtils(listView, getActivity(),true,fab);
        listView.setOnScrollListener(utils);
        listView.setOnItemClickListener(this);

    }

    public static void setSearchTextAndFilterReport(String searchText,String columnName) {
        // A new filter task runs on every call, over topIMEIpatternList, with the chosen column.
        AsynctaskUtils.FilterReport task=new AsynctaskUtils.FilterReport(contextIMEIPattern, topIMEIpatternList, IMEI_pattern_filter_list, searchText, columnName,"IMEI(Pattern)");
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes any open heading filter field.
        Common_Functions.hideEditTextIfIsShowingINHeading(txtlist, IMEIPatternview);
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
