/*
 * Shows the IMEI report rows held in the static list topIMEIdet in an expandable list with
 * filterable column headings. The view is inflated once and cached. Each onCreateView wires the
 * heading filter fields, the floating button and the list listeners, then binds an adapter.
 * Filtering comes in through static methods, so the heading text watchers can reach it without an
 * instance. setSearchTextAndFilterReport starts an AsynctaskUtils.FilterReport task, and
 * setFilterdList rebinds the adapter with filtered rows. The list views and context are static, so
 * these calls act on whichever view was initialised last. The host activity must implement
 * OnFragmentInteractionListener.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IMEI_Detailed_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IMEI_Detailed_Fragment extends Fragment  implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in IntializeFields; until the first onCreateView it is null, and filter calls pass that
     * null on to the task and the adapters.
     */
    private static Context contextIMEIReport;
    private View IMEIview;

    private String mParam1;
    private String mParam2;
    private static ExpandableListView expandableListView;
    /**
     * setAdaptor tries this list first; it is not assigned in this class, so the expandable list
     * is the one that gets bound.
     */
    private static ListView listView;
    /**
     * Passed to the filter task together with the full list topIMEIdet.
     */
    private static List<TOPcdrFields> IMEI_filter_list=new ArrayList<>();
    /**
     * Public and static, so other classes fill the source rows before this view binds them.
     */
    public static List<TOPcdrFields> topIMEIdet=new ArrayList<>();
    private OnFragmentInteractionListener mListener;
    private android.support.design.widget.FloatingActionButton fab;
    /**
     * Maps each heading TextView id to the EditText id that replaces it while filtering.
     */
    private HashMap<Integer, Integer> txtlist=new HashMap<Integer, Integer>();
    private LinearLayout linearLayout;

    public IMEI_Detailed_Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IMEI_Detailed_Fragment.
     */
    public static IMEI_Detailed_Fragment newInstance(String param1, String param2) {
        IMEI_Detailed_Fragment fragment = new IMEI_Detailed_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // The view is cached, so a re-created fragment returns the same view and runs
            // IntializeFields on it again.
            if(IMEIview == null)
            {
                IMEIview = inflater.inflate(R.layout.fragment_imei__detailed, container, false);
            }

            IntializeFields(IMEIview);
            setAdaptor(topIMEIdet,expandableListView,listView,"","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IMEIview;
    }

    /**
     * If both list views are null, nothing is bound. Search text and column name go to the adapter
     * along with the rows.
     */
    private static void setAdaptor(List<TOPcdrFields> topIMEIdet, ExpandableListView expandableListView, ListView listView, String searchText, String columnName) {

        if(listView!=null) {
            CustomListViewAdaptorTopCDRFields adapator = new CustomListViewAdaptorTopCDRFields(topIMEIdet, contextIMEIReport, 4, "IMEI",searchText,columnName);
            listView.setAdapter(adapator);
        }

        else if(expandableListView!=null)
        {
            ExapandableListAdaptor11 adaptor=new ExapandableListAdaptor11(contextIMEIReport,topIMEIdet,"IMEI",searchText,columnName);
            expandableListView.setAdapter(adaptor);
        }
    }

    private void IntializeFields(View view) {

        contextIMEIReport=getActivity();
        txtlist=new HashMap<Integer, Integer>();
        txtlist.put(R.id.txt_IMEI_det_Anumber_heading,R.id.edt_IMEI_det_Anumber_heading);
        txtlist.put(R.id.txt_IMEI_det_IMEI_heading,R.id.edt_IMEI_det_IMEI_heading);
        txtlist.put(R.id.txt_IMEI_det_calls_heading,R.id.edt_IMEI_det_calls_heading);

        InitializeHeadingFieldsAndFilterData headingFields= new InitializeHeadingFieldsAndFilterData(getActivity(),view,txtlist,"IMEI");
        headingFields.Initialize();

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.expand));

        expandableListView=view.findViewById(R.id.exp_topIMEI);
        // The four-argument constructor stores the button, so it is hidden when scrolling stops.
        ExpandableListViewUtils utils = new ExpandableListViewUtils(expandableListView, getActivity(),true,fab);
        // The same object serves as touch and scroll listener, so double taps and scroll flags
        // share one state.
        expandableListView.setOnTouchListener(utils);
        expandableListView.setOnScrollListener(utils);
        expandableListView.setOnGroupClickListener(this);

    }

    public static void setSearchTextAndFilterReport(String searchText,String columnName) {
        // A new task is started on every call, which is once per text change in a heading field.
        AsynctaskUtils.FilterReport task=new AsynctaskUtils.FilterReport(contextIMEIReport, topIMEIdet, IMEI_filter_list, searchText, columnName,"IMEI");
        task.execute();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Any open filter field closes on a group click; returning false keeps the default expand
        // and collapse.
        Common_Functions.hideEditTextIfIsShowingINHeading(txtlist, IMEIview);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // A null is passed for the plain-list argument, leaving only the expandable list
                // for the helper to use.
                Common_Functions.setImmediateSelectionToTopAndToBottom((android.support.design.widget.FloatingActionButton) v,null, expandableListView, getActivity());

                break;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface throws immediately.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // for filter data...
    public static void setFilterdList(List<TOPcdrFields> list,String mSearchText,String columnName) {
        // Rebinds using the static list views from the most recently initialised view.
        setAdaptor(list, expandableListView, listView, mSearchText, columnName);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
