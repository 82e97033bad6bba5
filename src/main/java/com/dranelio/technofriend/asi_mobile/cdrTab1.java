/*
 * Shows the loaded call records either as a flat list with a column per field or as a grouped
 * expandable list, picking the layout from OpencdrActivity.isInExpandableList each time the view
 * is built. Long-pressing a column heading swaps it for an edit box; every change to the box text
 * starts a background filter that stores its result in the static filteredList and hands a new
 * adapter the search text and field name, so the matching text is highlighted. Long-pressing a row
 * opens a menu that can request a mail, export to a spreadsheet, fix cell IDs or the A party, or
 * switch layout by detaching and reattaching the fragment. Records, list views and search boxes
 * live in static fields shared across instances, and the background updates write to
 * summaryFragment's list and the database before redrawing.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

/**
 * Fragment that lists CDR records either as a flat ListView or as an ExpandableListView, chosen by
 * OpencdrActivity.isInExpandableList on each onCreateView. A long press on a column heading swaps
 * it for a search box. The data and the search boxes are held in static fields, so they outlive
 * any single instance of this fragment; the inflated view is kept by the instance.
 */
public class cdrTab1 extends Fragment implements View.OnLongClickListener, AbsListView.OnScrollListener,
        View.OnTouchListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate; they must stay the same in
     * both places.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The list inside the row menu dialog. It is replaced on every setupDialogMenu call, and that
     * dialog's click listener reads the chosen label back from it.
     */
    static ListView lstmenuDialog;
    /**
     * Holds the layout most recently inflated by getMenuView. Each dialog gets its own fresh
     * inflation, so this only points at the latest one.
     */
    static View menuView;
    /**
     * Records shown when no search is active. setCdrListData replaces the reference, and the row
     * menus index into it by position when filteredList is empty.
     */
    static List<CDRFields> cdrdatalist = new ArrayList<>();
    /**
     * Record count as text, kept for the summaryFragment.updateCDRListAccToDataCount calls made
     * after records are rewritten.
     */
    static String dataCount;
    static String filepath1 = "";
    /**
     * Static references to the two list widgets. The one whose layout has not been built is null,
     * and the background tasks test for null to choose which adapter to set.
     */
    static ExpandableListView expCdrDisplayList;
    static ListView cdrDisplayList;
    static boolean inExpandable = false;
    /**
     * Result of the last search; each search fills a new list. setupDialogMenu and
     * setUpMailforCdr index into it whenever it is non-empty.
     */
    static List<CDRFields> filteredList = new ArrayList<>();
    /**
     * chk is true while the cached view holds the flat list layout, and expchk is true
     * while it holds the expandable layout. Each branch of onCreateView sets its own flag and
     * clears the other, so switching modes forces a fresh inflate.
     */
    private static boolean chk;
    private static boolean expchk; //only to Check expandable is inflated or not
    static List<CDRFields> tempFiltered = new ArrayList<>();
    /**
     * Maps each search box of the flat layout to the heading it replaces. The box is the key so
     * that code can loop over the boxes and find the open one; onCreateView empties the map on
     * every build.
     */
    static HashMap<EditText,TextView> editTextFieldsHS = new HashMap<>();
    /**
     * Same pairing for the four headings of the expandable layout.
     */
    static HashMap<EditText,TextView> expeditTextFieldsHS = new HashMap<>();
    /**
     * Kept by this fragment so the same layout is reused across view recreation as long as the
     * display mode does not change.
     */
    View view = null;
    HorizontalScrollView horizontalscollViewCDR;
    /**
     * Heading views of the flat layout. In the expandable layout, setHeadingFieldsInExpandableView
     * points BnumberH, DurationH and callTypeH at that layout's views, so the shared onLongClick
     * cases work in either mode.
     */
    TextView    AnumberH, BnumberH,CalldateH ,DurationH ,FCellIDH ,ScellIDH ,FAddressH ,
            SAddressH ,RoamingNWH ,IMEIH ,callTypeH ,DateTimeH ,AnumberOnTop ;
    /**
     * Search boxes matching the headings above. They are hidden until a long press on the heading
     * shows them.
     */
    EditText  AnumberHE, BnumberHE,CalldateHE, DurationHE, FCellIDHE, ScellIDHE, FAddressHE,
            SAddressHE, RoamingNWHE, IMEIHE, callTypeHE, DateTimeHE;

    /**
     * Jump-to-top and jump-to-bottom buttons, looked up again in every built layout by
     * setupScrollButtons. setScrollingValues hides them when scrolling stops.
     */
    private ImageButton btnScrollUp;
    private ImageButton btnScrollDown;
    /**
     * Becomes true on the first scroll state change and is not reset afterwards. While it is
     * false, setupScrollButtons hides the buttons.
     */
    private boolean isScrolling = false;


    /**
     * First visible row from the previous onScroll call. Common_Functions.showHideToolbar receives
     * it together with the new value and returns the value to keep for the next call.
     */
    private int mLastFirstVisibleItem;

    public ListView listview = null;
    /**
     * Time of the last ACTION_DOWN on the expandable list, used to detect a double tap. It is
     * reset to -1 after a double tap, so a third quick tap does not count as another one.
     */
    private long lastTouchTime = -1;

    String SearchText = "";
    String SearchField = "";

    private TextView expCallTypeH;
    private EditText expCallTypeHE;
    private TextView expBnumberH;
    private EditText expBnumberHE;
    private TextView expDateTimeH;
    private EditText expDateTimeHE;
    private TextView expDurationH;
    private EditText expDurationHE;


    /**
     * Host activity callback, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;

    /**
     * Scroll flags passed to showHideToolbar. setScrollingValues sets them on every scroll state
     * change.
     */
    private boolean isFastScrolling = true;
    private boolean isScrollCompleted = false;
    private BufferedReader reader1;


    public cdrTab1() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle rather than in fields, so the platform can
     * restore them when it recreates the fragment, and onCreate reads them back.
     */
    public static cdrTab1 newInstance(String param1, String param2) {
        cdrTab1 fragment = new cdrTab1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance; the two params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Keeps the given list object itself as the shared record list and saves the count text. It
     * does not refresh any adapter; the rows appear on the next PopulateSearchORDefaultData call,
     * which runs when the view is built or the tab becomes visible.
     */
    public static void setCdrListData(List<CDRFields> cdrList, String count)
    {
        cdrdatalist = cdrList;
        dataCount = count;
    }
    /**
     * Rebuilds the screen for the current mode. It first resets and forgets the search boxes of
     * the previous view, then reuses the cached view only if it holds the same layout. Next it
     * wires scroll buttons, ads, headings and listeners, and last fills the list from an active
     * search or from every record.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hiding also empties any open box. That change runs its text watcher with empty text,
        // which starts a search that resets filteredList and shows all rows.
        if(editTextFieldsHS.size()>0)
            hideAllHeadingEditText(editTextFieldsHS);

        if(expeditTextFieldsHS.size()>0)
            hideAllHeadingEditText(expeditTextFieldsHS);

        // Both maps must hold only the boxes of the view being built. Otherwise
        // getSearchTextAndType could read a box from a discarded layout.
        editTextFieldsHS.clear();
        expeditTextFieldsHS.clear();


        if (OpencdrActivity.isInExpandableList) {

            // Clearing chk means that a later switch back to the flat layout sees the cached view
            // as the wrong layout and inflates again.
            chk = false;
            if (view == null) {
                expchk = true;
                view = inflater.inflate(R.layout.cdr_in_expandablelistview, container, false);
            } else if ((view != null) && (expchk == false)) {
                expchk = true;
                view = inflater.inflate(R.layout.cdr_in_expandablelistview, container, false);
            }

            expCdrDisplayList = view.findViewById(R.id.expandable_cdr_list);

            //Top TextView for Displaying ANumber
            AnumberOnTop = view.findViewById(R.id.txt_expANumber);
            TextView anumberHeading = view.findViewById(R.id.txt_expTopAnumberHeading);

            // The A-number heading and label at the top are forced visible in case an earlier
            // state hid them.
            if (anumberHeading.getVisibility() == View.GONE || anumberHeading.getVisibility() == View.INVISIBLE) {
                anumberHeading.setVisibility(View.VISIBLE);
            }
            if (AnumberOnTop.getVisibility() == View.GONE || AnumberOnTop.getVisibility() == View.INVISIBLE) {
                AnumberOnTop.setVisibility(View.VISIBLE);
            }


            // A null flat list tells setupScrollButtons to drive the expandable list.
            setupScrollButtons(view, null, expCdrDisplayList);

            setAdsView(view);

            // Must run before PopulateSearchORDefaultData, because that method reads the open
            // search box from expeditTextFieldsHS.
            setHeadingFieldsInExpandableView(view,expeditTextFieldsHS);

            // Any touch closes an open search box. A second ACTION_DOWN within 250 ms of the first
            // opens the expand/collapse menu. Returning false leaves scrolling and clicks to the
            // list itself.
            expCdrDisplayList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    hideAllHeadingEditText(expeditTextFieldsHS);

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN: {
                            // Example: downs at 1000 ms and 1200 ms differ by 200, which is under
                            // 250, so it is a double tap. A down at 1300 ms then compares with -1,
                            // gives 1301, and is stored as a fresh first tap.
                            long thisTime = System.currentTimeMillis();
                            if (thisTime - lastTouchTime < 250) {
                                // Double Tap
                                cdrTab1.this.showExpandCollapseMenu(expCdrDisplayList);
                                lastTouchTime = -1;
                            } else {
                                lastTouchTime = thisTime;
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return false;
                }
            });

            // Both lists share this fragment as their scroll listener; onScrollStateChanged and
            // onScroll tell them apart by view id.
            expCdrDisplayList.setOnScrollListener(this);

            PopulateSearchORDefaultData(expeditTextFieldsHS, expCdrDisplayList, cdrDisplayList);

            // The flat row position is turned into a packed position and then into its group
            // index. That group index is what setupDialogMenu uses to look up the record.
            expCdrDisplayList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    cdrTab1.this.setupDialogMenu(view, ExpandableListView.getPackedPositionGroup(expCdrDisplayList.getExpandableListPosition(position)));

                    return false;
                }
            });

        } else {

            //Listview
            //listview_inflatelayout
            expchk = false;
            // Same caching rule as the expandable branch: inflate when there is no view yet or
            // when the cached view holds the expandable layout.
            if (view == null) {
                chk = true;
                view = inflater.inflate(R.layout.listview_inflatelayout_cdr, container, false);
            } else if ((view != null) && (chk == false)) {
                chk = true;
                view = inflater.inflate(R.layout.listview_inflatelayout_cdr, container, false);
            }


            //region AdView CODE

            setAdsView(view);

            //endregion

            //region LISTVIEW CODE

            cdrDisplayList = view.findViewById(R.id.CDRFieldsGrid);

            // Scroll events drive the toolbar and scroll buttons through onScroll and
            // onScrollStateChanged.
            cdrDisplayList.setOnScrollListener(this);

            setupScrollButtons(view, cdrDisplayList, null);




            // The fragment's onTouch returns false, so the list still handles every touch itself.
            cdrDisplayList.setOnTouchListener(this);

            // Fills editTextFieldsHS before PopulateSearchORDefaultData reads it.
            setListViewHeadingFields(view,editTextFieldsHS);

            // Tapping a row closes any open box. Emptying its text makes the watcher start a
            // search with empty text, so the full list comes back.
            cdrDisplayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    hideAllHeadingEditText(editTextFieldsHS);
                }
            });

            PopulateSearchORDefaultData(editTextFieldsHS, expCdrDisplayList, cdrDisplayList);

            // In the flat list the row position is used directly as the record index.
            cdrDisplayList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    setupDialogMenu(view, position);
                    return false;
                }
            });

            //endregion
        }



        return view;
    }

    /**
     * Licence type "T" or "F" loads and shows a banner ad; any other value hides the ad view so it
     * takes no space.
     */
    private void setAdsView(View view) {
        AdView mAdView = view.findViewById(R.id.cdrtab1_adView);
        if (OpencdrActivity.licencetype.equals("T") || OpencdrActivity.licencetype.equals("F")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false so that the list under this listener keeps scrolling and clicking normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Both list ids go to the same handler; scroll events from any other view are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (view.getId()) {
            case R.id.CDRFieldsGrid: {
                setScrollingValues(scrollState);
                break;
            }
            case R.id.expandable_cdr_list: {
                setScrollingValues(scrollState);
                break;
            }
        }
    }

    /**
     * Converts the list scroll state into the flags used by showHideToolbar. Idle marks the scroll
     * complete and hides both buttons, touch scrolling marks it slow and unfinished, and any other
     * state (a fling) marks it fast and unfinished.
     */
    private void setScrollingValues(int scrollState) {
        isScrolling = true;
        Log.w("scrollState", String.valueOf(scrollState));
        if (scrollState == SCROLL_STATE_IDLE) {
            isFastScrolling = false;
            isScrollCompleted = true;

            btnScrollUp.setVisibility(View.GONE);
            btnScrollDown.setVisibility(View.GONE);
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            isFastScrolling = false;
            isScrollCompleted = false;
        } else {
            isFastScrolling = true;
            isScrollCompleted = false;
        }
    }

    /**
     * Each call hands the previous and current first visible row to showHideToolbar, which shows
     * or hides the toolbar and the scroll buttons and returns the row to remember.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        switch (view.getId()) {
            case R.id.CDRFieldsGrid: {

                mLastFirstVisibleItem = Common_Functions.showHideToolbar(mLastFirstVisibleItem,
                        firstVisibleItem, isFastScrolling, isScrollCompleted,
                        OpencdrActivity.toolbar, btnScrollUp, btnScrollDown);

                break;
            }
            case R.id.expandable_cdr_list: {


                mLastFirstVisibleItem = Common_Functions.showHideToolbar(mLastFirstVisibleItem,
                        firstVisibleItem, isFastScrolling, isScrollCompleted,
                        OpencdrActivity.toolbar, btnScrollUp, btnScrollDown);

                break;
            }
        }
    }

    /**
     * For each pair, an open box is hidden and emptied and its heading shown again. The second
     * check also restores the heading of any box that was already hidden. Emptying a box triggers
     * its watcher, which starts a search with empty text.
     */
    public static void hideAllHeadingEditText(HashMap<EditText,TextView> editTextFieldsHS) {

        for (Map.Entry<EditText,TextView> item : editTextFieldsHS.entrySet()) {

            if(item.getKey().getVisibility()==View.VISIBLE){
                item.getKey().setVisibility(View.GONE);
                item.getKey().setText("");
                item.getValue().setVisibility(View.VISIBLE);
            }
            if(item.getKey().getVisibility()==View.GONE)
            {
                item.getValue().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For each heading of the flat layout, this finds the heading and its box, makes the fragment
     * handle the heading's long press, and adds the pair to the map. Every id looked up here must
     * exist in the flat layout, or the following setOnLongClickListener call fails on null.
     */
    private void setListViewHeadingFields(View view,HashMap<EditText,TextView> editTextFieldsHS) {

        //Listview Headings
        AnumberH = view.findViewById(R.id.txt_cdr_Anumber_heading);
        AnumberHE = view.findViewById(R.id.edt_cdr_Anumber_heading);
        AnumberH.setOnLongClickListener(this);
        editTextFieldsHS.put(AnumberHE,AnumberH);


        BnumberH = view.findViewById(R.id.txt_cdr_BnumberHeading);
        BnumberHE = view.findViewById(R.id.edt_cdr_BnumberHeading);
        BnumberH.setOnLongClickListener(this);
        editTextFieldsHS.put(BnumberHE,BnumberH);


        CalldateH = view.findViewById(R.id.txt_cdr_CalldateHeading);
        CalldateHE = view.findViewById(R.id.edt_cdr_CalldateHeading);
        CalldateH.setOnLongClickListener(this);
        editTextFieldsHS.put(CalldateHE,CalldateH);


        DurationH = view.findViewById(R.id.txt_cdr_DurationHeading);
        DurationHE = view.findViewById(R.id.edt_cdr_DurationHeading);
        DurationH.setOnLongClickListener(this);
        editTextFieldsHS.put(DurationHE,DurationH);



        callTypeH = view.findViewById(R.id.txt_cdr_CallTypeHeading);
        callTypeHE = view.findViewById(R.id.edt_cdr_CallTypeHeading);
        callTypeH.setOnLongClickListener(this);
        editTextFieldsHS.put(callTypeHE,callTypeH);



        IMEIH = view.findViewById(R.id.txt_cdr_IMEIHeading);
        IMEIHE = view.findViewById(R.id.edt_cdr_IMEIHeading);
        IMEIH.setOnLongClickListener(this);
        editTextFieldsHS.put(IMEIHE,IMEIH);



        FCellIDH = view.findViewById(R.id.txt_cdr_FCellIDHeading);
        FCellIDHE = view.findViewById(R.id.edt_cdr_FCellIDHeading);
        FCellIDH.setOnLongClickListener(this);
        editTextFieldsHS.put(FCellIDHE,FCellIDH);



        FAddressH = view.findViewById(R.id.txt_cdr_FAddressHeading);
        FAddressHE = view.findViewById(R.id.edt_cdr_FAddressHeading);
        FAddressH.setOnLongClickListener(this);
        editTextFieldsHS.put(FAddressHE,FAddressH);



        ScellIDH = view.findViewById(R.id.txt_cdr_SCellIDHeading);
        ScellIDHE = view.findViewById(R.id.edt_cdr_SCellIDHeading);
        ScellIDH.setOnLongClickListener(this);
        editTextFieldsHS.put(ScellIDHE,ScellIDH);



        SAddressH = view.findViewById(R.id.txt_cdr_SAddressHeading);
        SAddressHE = view.findViewById(R.id.edt_cdr_SAddressHeading);
        SAddressH.setOnLongClickListener(this);
        editTextFieldsHS.put(SAddressHE,SAddressH);



        RoamingNWH = view.findViewById(R.id.txt_cdr_RoamingNWHeading);
        RoamingNWHE = view.findViewById(R.id.edt_cdr_RoamingNWHeading);
        RoamingNWH.setOnLongClickListener(this);
        editTextFieldsHS.put(RoamingNWHE,RoamingNWH);


    }

    /**
     * The expandable layout has only four headings. B number, duration and call type are also
     * stored in the flat-layout fields, because the matching onLongClick cases use those fields.
     * Date-time has its own heading id and its own case.
     */
    private void setHeadingFieldsInExpandableView(View view,HashMap<EditText,TextView> editTextFieldsHS) {

        //Expandablelistview Headings
        expBnumberH = BnumberH = view.findViewById(R.id.txt_cdr_BnumberHeading);
        expBnumberHE = BnumberHE = view.findViewById(R.id.edt_cdr_BnumberHeading);
        expBnumberH.setOnLongClickListener(this);
        editTextFieldsHS.put(expBnumberHE,expBnumberH);


        expDateTimeH = view.findViewById(R.id.txt_cdr_DateTimeHeading);
        expDateTimeHE = view.findViewById(R.id.edt_cdr_DateTimeHeading);
        expDateTimeH.setOnLongClickListener(this);
        editTextFieldsHS.put(expDateTimeHE,expDateTimeH);

        expDurationH = DurationH = view.findViewById(R.id.txt_cdr_DurationHeading);
        expDurationHE = DurationHE = view.findViewById(R.id.edt_cdr_DurationHeading);
        expDurationH.setOnLongClickListener(this);
        editTextFieldsHS.put(expDurationHE,expDurationH);

        expCallTypeH = callTypeH = view.findViewById(R.id.txt_cdr_CallTypeHeading);
        expCallTypeHE = callTypeHE = view.findViewById(R.id.edt_cdr_CallTypeHeading);
        expCallTypeH.setOnLongClickListener(this);
        editTextFieldsHS.put(expCallTypeHE,expCallTypeH);

    }

    /**
     * Writes the given A number into the top label when that label has been found, then sets a new
     * adapter built from the list, the search text and field, and the "CDR" tag. A new adapter is
     * made on every call instead of updating the old one.
     */
    private void setExpandableListAdaptor(ExpandableListView explistView, List<CDRFields> list, Context context, String mSearchText, String type, String Anumber) {
        if (AnumberOnTop != null) {
            AnumberOnTop.setText(Anumber);
        }

        ExapandableListAdaptor11 adaptor = new ExapandableListAdaptor11(list, context,mSearchText,type,"CDR");
        explistView.setAdapter(adaptor);
    }

    /**
     * Returns the text and field name of the first visible box found. onLongClick closes the other
     * boxes whenever it opens one, so normally there is at most one. An empty map or no visible
     * box gives two empty strings, which callers treat as no active search.
     */
    private String[] getSearchTextAndType(HashMap<EditText,TextView> editTextFieldsHS) {

        String searchText = "";
        String type = "";

        if(editTextFieldsHS.size()>0){

            for (EditText item :editTextFieldsHS.keySet()){

                if(item.getVisibility()==View.VISIBLE){
                    TextView txt = editTextFieldsHS.get(item);

                    String[] textAndType = getSeachtexttypefinal(item, txt);
                    searchText = textAndType[0];
                    type = textAndType[1];
                    break;
                }
            }
            return new String[]{searchText, type};
        }
        return new String[]{searchText, type};

    }

    /**
     * Maps a heading id to the field name that getFilteredList and customAdaptor switch on, so
     * these strings must match theirs exactly. Any other heading id gives two empty strings.
     */
    private String[] getSeachtexttypefinal(EditText edt, TextView txt) {

        String[] textAndType;

        switch (txt.getId()) {
            case R.id.txt_cdr_Anumber_heading: {
                textAndType = new String[]{edt.getText().toString(), "A Number"};
                break;
            }

            case R.id.txt_cdr_BnumberHeading: {
                textAndType = new String[]{edt.getText().toString(), "B Number"};
                break;
            }
            case R.id.txt_cdr_CallTypeHeading: {
                textAndType = new String[]{edt.getText().toString(), "Call Type"};
                break;
            }
            case R.id.txt_cdr_CalldateHeading: {
                textAndType = new String[]{edt.getText().toString(), "Call Date"};
                break;
            }
            case R.id.txt_cdr_DurationHeading: {
                textAndType = new String[]{edt.getText().toString(), "Duration"};
                break;
            }
            case R.id.txt_cdr_FAddressHeading: {
                textAndType = new String[]{edt.getText().toString(), "First Cell Address"};
                break;
            }
            case R.id.txt_cdr_FCellIDHeading: {
                textAndType = new String[]{edt.getText().toString(), "First Cell ID"};
                break;
            }
            case R.id.txt_cdr_IMEIHeading: {
                textAndType = new String[]{edt.getText().toString(), "IMEI"};
                break;
            }
            case R.id.txt_cdr_RoamingNWHeading: {
                textAndType = new String[]{edt.getText().toString(), "Roaming NW"};
                break;
            }
            case R.id.txt_cdr_SAddressHeading: {
                textAndType = new String[]{edt.getText().toString(), "Second Cell Address"};
                break;
            }
            case R.id.txt_cdr_SCellIDHeading: {
                textAndType = new String[]{edt.getText().toString(), "Second Cell ID"};
                break;
            }

            default:
                textAndType = new String[]{"", ""};
                break;
        }
        return textAndType;
    }

    /**
     * Opens the box belonging to the pressed heading and closes every other open box in the map
     * for the current layout.
     */
    @Override
    public boolean onLongClick(View v) {

        // The boxes of the layout shown; in the expandable one they are in expeditTextFieldsHS.
        HashMap<EditText,TextView> editTextFieldsHS = OpencdrActivity.isInExpandableList ? expeditTextFieldsHS : cdrTab1.editTextFieldsHS;
        switch (v.getId()) {
            case R.id.txt_cdr_Anumber_heading: {
                setVisiblityHeading(AnumberHE, AnumberH);
                checkOtherEditTextVisiblity(editTextFieldsHS,AnumberHE);
                break;
            }

            case R.id.txt_cdr_BnumberHeading: {
                setVisiblityHeading(BnumberHE, BnumberH);
                checkOtherEditTextVisiblity(editTextFieldsHS,BnumberHE);
                break;
            }
            case R.id.txt_cdr_CallTypeHeading: {
                setVisiblityHeading(callTypeHE, callTypeH);
                checkOtherEditTextVisiblity(editTextFieldsHS,callTypeHE);
                break;
            }
            case R.id.txt_cdr_CalldateHeading: {
                setVisiblityHeading(CalldateHE, CalldateH);
                checkOtherEditTextVisiblity(editTextFieldsHS,CalldateHE);
                break;
            }
            // Only the expandable layout has this heading.
            case R.id.txt_cdr_DateTimeHeading: {
                setVisiblityHeading(expDateTimeHE, expDateTimeH);
                checkOtherEditTextVisiblity(editTextFieldsHS,expDateTimeHE);
                break;
            }
            case R.id.txt_cdr_DurationHeading: {
                setVisiblityHeading(DurationHE, DurationH);
                checkOtherEditTextVisiblity(editTextFieldsHS,DurationHE);
                break;
            }
            case R.id.txt_cdr_FAddressHeading: {
                setVisiblityHeading(FAddressHE, FAddressH);
                checkOtherEditTextVisiblity(editTextFieldsHS,FAddressHE);
                break;
            }
            case R.id.txt_cdr_FCellIDHeading: {
                setVisiblityHeading(FCellIDHE, FCellIDH);
                checkOtherEditTextVisiblity(editTextFieldsHS,FCellIDHE);
                break;
            }
            case R.id.txt_cdr_IMEIHeading: {
                setVisiblityHeading(IMEIHE, IMEIH);
                checkOtherEditTextVisiblity(editTextFieldsHS,IMEIHE);
                break;
            }
            case R.id.txt_cdr_RoamingNWHeading: {
                setVisiblityHeading(RoamingNWHE, RoamingNWH);
                checkOtherEditTextVisiblity(editTextFieldsHS,RoamingNWHE);
                break;
            }
            case R.id.txt_cdr_SAddressHeading: {
                setVisiblityHeading(SAddressHE, SAddressH);
                checkOtherEditTextVisiblity(editTextFieldsHS,SAddressHE);
                break;
            }
            case R.id.txt_cdr_SCellIDHeading: {
                setVisiblityHeading(ScellIDHE, ScellIDH);
                checkOtherEditTextVisiblity(editTextFieldsHS,ScellIDHE);
                break;
            }
        }

        return false;
    }

    /**
     * Closes every open box except edt and shows its heading again. Text is cleared only when it
     * is not already empty, so an empty box does not start another search.
     */
    public static void checkOtherEditTextVisiblity(HashMap<EditText,TextView> editTextFieldsHS,EditText edt) {

        for (EditText item : editTextFieldsHS.keySet()){

            //check if another editext is open...
            if (item.getVisibility() == View.VISIBLE && !item.equals(edt)) {
                item.setVisibility(View.GONE);
                if (item.getText() != null && !item.getText().toString().isEmpty()) {
                    item.setText("");
                }
                editTextFieldsHS.get(item).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the box, gives it focus and forces the soft keyboard up. The box takes the heading
     * text as its hint and gets a watcher that searches on every edit, and then the heading is
     * hidden so the box takes its place.
     */
    private void setVisiblityHeading(final EditText edt, TextView txt) {

        edt.setVisibility(View.VISIBLE);
        edt.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() must not be null here, so this only works while the fragment's view exists,
        // which holds for a heading long press.
        inputMethodManager.toggleSoftInputFromWindow(getView().getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        edt.setHint(txt.getText().toString());
        edt.addTextChangedListener(new MyTextWatcher(edt));
        txt.setVisibility(View.GONE);
    }

    /**
     * Runs a search on the full record list after every edit of its box, using the field name that
     * belongs to the box id. The expandable date-time box searches the "Call Date" field, which
     * compares against date plus space plus time.
     */
    public class MyTextWatcher implements TextWatcher {

        EditText view;

        public MyTextWatcher(EditText view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Each edit starts its own searchAndUpdateListView, and every task sets the adapters when
         * it finishes. Empty text restores the full list without highlighting.
         */
        public void afterTextChanged(Editable s) {

            switch (view.getId()) {
                case R.id.edt_cdr_Anumber_heading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "A Number");
                    break;
                }
                case R.id.edt_cdr_BnumberHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "B Number");
                    break;
                }
                case R.id.edt_cdr_CallTypeHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "Call Type");
                    break;
                }
                case R.id.edt_cdr_CalldateHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "Call Date");
                    break;
                }
                case R.id.edt_cdr_DateTimeHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "Call Date");
                    break;
                }
                case R.id.edt_cdr_DurationHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "Duration");
                    break;
                }
                case R.id.edt_cdr_FAddressHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "First Cell Address");
                    break;
                }
                case R.id.edt_cdr_FCellIDHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "First Cell ID");
                    break;
                }
                case R.id.edt_cdr_IMEIHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "IMEI");
                    break;
                }
                case R.id.edt_cdr_RoamingNWHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "Roaming NW");
                    break;
                }
                case R.id.edt_cdr_SAddressHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "Second Cell Address");
                    break;
                }
                case R.id.edt_cdr_SCellIDHeading: {
                    new searchAndUpdateListView(getCDRList()).execute(s.toString(), "Second Cell ID");
                    break;
                }
            }
        }
    }

    /**
     * Shows a bottom sheet with two entries. The chosen label is matched by text and handled by a
     * new ExpandableListViewUtils over the given list.
     */
    private void showExpandCollapseMenu(final ExpandableListView expCdrDisplayList) {

        final View view = getMenuView();
        final ListView menuList = view.findViewById(R.id.customlstmenu);

        menuList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, new String[]{"Expand All", "Collapse All"}));

        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());

        dialog.setContentView(view);
        dialog.show();

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dialog.dismiss();

                // The switch matches the displayed labels, so these case strings must stay equal
                // to the adapter array above.
                switch (menuList.getItemAtPosition(position).toString()) {

                    case "Expand All": {
                        ExpandableListViewUtils eu = new ExpandableListViewUtils(expCdrDisplayList, getActivity());
                        eu.expandAllGroups();
                        break;
                    }
                    case "Collapse All": {
                        ExpandableListViewUtils eu = new ExpandableListViewUtils(expCdrDisplayList, getActivity());
                        eu.collapsAllGroups();
                        break;
                    }
                }
            }
        });
    }

    /// ScrollUp and ScrollDown Buttons
    private void setupScrollButtons(View view, final ListView listView, final ExpandableListView expCdrDisplayList) {
        // Exactly one of listView and expCdrDisplayList is passed non-null; a null listView means
        // the expandable list is the target. Down selects the last item (count minus one) and up
        // selects item zero.
        btnScrollUp = view.findViewById(R.id.btnScrollUp);
        btnScrollDown = view.findViewById(R.id.btnScrollDown);

        btnScrollDown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (listView == null) {
                    expCdrDisplayList.setSelection(expCdrDisplayList.getCount() - 1);
                } else {
                    listView.setSelection(listView.getCount() - 1);
                }
            }
        });
        btnScrollUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (listView == null) {
                    expCdrDisplayList.setSelection(0);
                } else {
                    listView.setSelection(0);
                }
            }
        });
        // Until the first scroll state change, both buttons start hidden.
        if (!isScrolling) {
            btnScrollDown.setVisibility(View.GONE);
            btnScrollUp.setVisibility(View.GONE);

        }
    }

    //// DIALOG MENU ****************************************************************

    private void setupDialogMenu(View rowView, final int pos) {
        // Builds the long-press row menu. pos indexes filteredList while a search result exists,
        // otherwise cdrdatalist. The two lookup entries include the row's A and B numbers in their
        // labels, so the click handler rebuilds those labels to recognise them.
        View view = getMenuView();
        lstmenuDialog = view.findViewById(R.id.customlstmenu);

        String Anum = "";
        String BNum = "";
        String AComp = "";
        String AComCir = "";
        String BComp = "";
        String BComCir = "";

        // A non-empty filteredList means the rows on screen come from the last search, so the
        // position refers to that list.
        if (filteredList.size() > 0) {
            CDRFields md = filteredList.get(pos);
            AComp = md.getANumberCompany();
            Anum = md.getANumber();
            BNum = md.getBNumber();
            AComCir = md.getANumberCircle();
            BComp = md.getBNumberCompany();
            BComCir = md.getBNumberCircle();
        } else {
            CDRFields md = cdrdatalist.get(pos);
            Anum = md.getANumber();
            BNum = md.getBNumber();
            AComp = md.getANumberCompany();
            AComCir = md.getANumberCircle();
            BComp = md.getBNumberCompany();
            BComCir = md.getBNumberCircle();
        }
        // Entries that the switch below does not match fall through to the label comparisons after
        // it.
        String[] arr = {"Send Mail For CDR", "Export", "Export and E-mail", "Manual update Cell ID", "Search " + Anum + " in Truecaller",
                "Search " + BNum + " in Truecaller", "Change View", "Manual A Party Number"};

        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, arr);
        lstmenuDialog.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Final copies are needed so that the click listener can capture the values.
        final String finalBNum = BNum;
        final String finalAnum = Anum;

        final String finalAComCir = AComCir;
        final String finalAComp = AComp;
        final String finalBComCir = BComCir;
        final String finalBComp = BComp;

        lstmenuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The menu closes before any action, so the following dialogs and activities open
                // without it.
                dialog.dismiss();

                switch (lstmenuDialog.getItemAtPosition(position).toString()) {
                    case "Send Mail For CDR":

                        setUpMailforCdr(rowView, pos);
                        break;

                    // Starts the directory chooser with request code 99. onActivityResult takes
                    // the chosen folder and then asks for the file name.
                    case "Export":

                        Intent chooserIntent = new Intent(getActivity(), DirectoryChooserActivity.class);
                        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                                .newDirectoryName("DirChooserSample")
                                .allowReadOnlyDirectory(true)
                                .allowNewDirectoryNameModification(true)
                                .build();

                        chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);
                        startActivityForResult(chooserIntent, 99);

                        break;

                    // No folder and attach set to true: the exported file is then offered for
                    // mailing.
                    case "Export and E-mail":
                        AskFileNameAndExport("", true);
                        break;


                    // summaryFragment's list is the one that gets decoded and saved; this
                    // fragment's list is passed on as the second argument.
                    case "Manual update Cell ID":
                        setUpManualCellIDUpdate(summaryFragment.cdrdatalist, cdrdatalist);
                        break;

                    case "Search Number":

                        String[] numberLabels = getActualArray(finalAnum, finalAComp, finalAComCir, finalBNum, finalBComp, finalBComCir, "");

                        final View numberMenuView = getMenuView();
                        final ListView numberList = numberMenuView.findViewById(R.id.customlstmenu);

                        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, numberLabels);
                        numberList.setAdapter(adapter);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
                        builder.setView(numberMenuView);

                        final AlertDialog dialog = builder.create();
                        dialog.show();

                        numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                dialog.dismiss();
                                makeTruFbWtsapMenu(numberList.getItemAtPosition(position).toString());
                            }
                        });

                        break;

                    // Flips the shared mode flag, then detaches and reattaches this fragment so
                    // onCreateView runs again and builds the other layout. The transaction goes on
                    // the back stack, so Back reverses it.
                    case "Change View":

                        OpencdrActivity.isInExpandableList = Common_Functions.ReverseBoolean(OpencdrActivity.isInExpandableList);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.detach(cdrTab1.this)
                                .attach(cdrTab1.this)
                                .addToBackStack(null)
                                .commit();


                        break;

                    // Candidates come from summaryFragment's records, and the chosen number is
                    // applied to that same list.
                    case "Manual A Party Number":
                        setAnumberManually(summaryFragment.cdrdatalist);
                        break;
                }


                // Each lookup entry is recognised by rebuilding its label from the captured
                // number, and opens a web search for that number through ACTION_VIEW.
                if (lstmenuDialog.getItemAtPosition(position).toString().equals("Search " + finalAnum + " in Truecaller")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truecaller.com/search/in/" + finalAnum));
                    startActivity(browserIntent);
                }
                if (lstmenuDialog.getItemAtPosition(position).toString().equals("Search " + finalBNum + " in Truecaller")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truecaller.com/search/in/" + finalBNum));
                    startActivity(browserIntent);
                }
            }
        });
    }

    /**
     * Offers A-party candidates. If summaryFragment already has an occurrence map it is reused;
     * otherwise the map is built from the first 100 records at most, counting each A or B number
     * whose type is "A", "B" or "C". Example: 40 records lower the limit to 40, so every record is
     * checked.
     */
    private void setAnumberManually(List<CDRFields> cdrdatalist) {

        List<String> list = new ArrayList<>();

        if (summaryFragment.NumberWithOccurrenceAPartyBPartyHs.size() > 0) {

            list = Common_Functions.getSortedListFromHashmapBasedOnValues(summaryFragment.NumberWithOccurrenceAPartyBPartyHs, true);
            showNumberSelectionDialog(list, cdrdatalist);

        } else {

            int limit = 100;

            // This branch runs only when the map is empty, so the clear just makes sure counting
            // starts from zero.
            summaryFragment.NumberWithOccurrenceAPartyBPartyHs.clear();

            if (cdrdatalist.size() < limit) {
                limit = cdrdatalist.size();
            }
            for (int i = 0; i < limit; i++) {
                if (cdrdatalist.get(i).getANumberType().equals("A") ||
                        cdrdatalist.get(i).getANumberType().equals("B") ||
                        cdrdatalist.get(i).getANumberType().equals("C")) {
                    summaryFragment.AddToNumberWithOccurence(cdrdatalist.get(i).getANumber(), 1, summaryFragment.NumberWithOccurrenceAPartyBPartyHs);
                }
                if (cdrdatalist.get(i).getBNumberType().equals("A") ||
                        cdrdatalist.get(i).getBNumberType().equals("B") ||
                        cdrdatalist.get(i).getBNumberType().equals("C")) {
                    summaryFragment.AddToNumberWithOccurence(cdrdatalist.get(i).getBNumber(), 1, summaryFragment.NumberWithOccurrenceAPartyBPartyHs);
                }
            }
            // The candidates are ordered by their occurrence counts before the spinner shows them.
            list = Common_Functions.getSortedListFromHashmapBasedOnValues(summaryFragment.NumberWithOccurrenceAPartyBPartyHs, true);
            showNumberSelectionDialog(list, cdrdatalist);
        }
    }

    /**
     * Shows the candidate numbers in a spinner. Process starts FixANumberAndUpdateCDRReports with
     * the selected number; touching outside does not close the dialog.
     */
    private void showNumberSelectionDialog(List<String> list, final List<CDRFields> cdrdatalist) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_layout_for_spinner, null);
        final Spinner spinner = view.findViewById(R.id.A_number_spinner_custom);

        spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, list));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setTitle("Manual A Party Number");
        dialog.setMessage("Choose A Party Number for CDR");
        dialog.setCanceledOnTouchOutside(false);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Process", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                new FixANumberAndUpdateCDRReports(cdrdatalist).execute(spinner.getSelectedItem().toString());
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * On a background thread, recomputes call type and circle/company data for every record
     * against the chosen A number, then rebuilds the database table and summaryFragment's derived
     * data. After that it redraws whichever list widget exists, with no search applied.
     */
    private class FixANumberAndUpdateCDRReports extends AsyncTask<String, Integer, List<CDRFields>> {
        ProgressDialog progressDialog;
        List<CDRFields> list;
        String Anumber = "";

        public FixANumberAndUpdateCDRReports(List<CDRFields> cdrdatalist) {
            this.list = cdrdatalist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The horizontal progress dialog cannot be cancelled, so the user waits until the
            // table rewrite ends.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressdialog));
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing");
            progressDialog.show();
        }

        @Override
        protected List<CDRFields> doInBackground(String... params) {

            // The number is kept so that onPostExecute can show it in the top label.
            Anumber = params[0];
            summaryFragment.cdrdatalist = updateANumber(params[0], list);

            // The summary data is refreshed from the updated list before the UI thread redraws.
            summaryFragment.updateCDRListAccToDataCount(dataCount, summaryFragment.cdrdatalist);
            summaryFragment.getOtherData(false);
            return null;
        }

        /**
         * Opens the database if needed, deletes the stored records, then recomputes each record
         * and writes them back in batches. The batch is flushed once it holds more than 200
         * records, and AddToDatabase empties it. Example: 450 records are written as 201, 201 and
         * then a final 48.
         */
        private List<CDRFields> updateANumber(String aNumber, List<CDRFields> list) {

            if (!DatabaseAccess.database.isOpen()) {
                DatabaseAccess.open();
            }

            // The table is emptied first so it afterwards holds only the rewritten records.
            OpencdrActivity.databaseAccess.deleteCDRData();

            int total = list.size();
            int done = 0;

            List<CDRFields> dataTobeCDRDATATABLE = new ArrayList<>();

            for (CDRFields item : list) {

                //region Change CallType Title

                item = summaryFragment.changetoMainCallType(item, DatabaseDictionaries.callTypeMappings, summaryFragment.callTypeNotFound, false,aNumber);

                //endregion

                //Circle Company
                //Circle Company LOGIC
                summaryFragment.setAandBnumberCircleCompanyCountry("A Number", item, item.getANumber());
                summaryFragment.setAandBnumberCircleCompanyCountry("B Number", item, item.getBNumber());

                dataTobeCDRDATATABLE.add(item);

                if (dataTobeCDRDATATABLE.size() > 200) {

                    AddToDatabase(dataTobeCDRDATATABLE);
                }
                // Progress is computed before done is incremented. For example, done = 50 of total = 200
                // gives 25, and the last record of 100 reports 99. An empty list never enters the
                // loop, so there is no division by zero.
                doProgress(Math.abs(100 * done / total));

                done++;
            }

            // Writes the remainder that is smaller than a full batch; with an empty list this
            // writes nothing.
            AddToDatabase(dataTobeCDRDATATABLE);

            return list;
        }

        /**
         * Wrapper that reports progress through publishProgress from the loop.
         */
        public void doProgress(int value) {
            publishProgress(value);
        }

        /**
         * Runs on the UI thread, so the dialog can be changed here.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            progressDialog.setMessage("Updating CDR");
            progressDialog.setProgress(values[0]);
        }

        /**
         * The expandable list is preferred when both widgets exist. Rows are drawn from this
         * fragment's cdrdatalist with no search text, and the chosen A number goes into the top
         * label.
         */
        @Override
        protected void onPostExecute(List<CDRFields> list) {
            super.onPostExecute(list);

            progressDialog.dismiss();

            if(expCdrDisplayList!=null){
                setExpandableListAdaptor(expCdrDisplayList,cdrdatalist,getActivity(),"","",Anumber);
            }else if(cdrDisplayList!=null){
                setListViewAdaptor(cdrDisplayList,cdrdatalist,"","");
            }
        }
    }


    /**
     * Only request code 99 from the Export entry is handled. Export continues only when a folder
     * was chosen and its path is non-empty, and in that case no mail is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 99) {
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
                String filepath = data
                        .getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);
                if (filepath != null) {
                    if (!filepath.isEmpty()) {
                        AskFileNameAndExport(filepath, false);
                    }
                }
            }
        }
    }

    /**
     * Asks for a file name, suggesting "cdr" plus the MSISDN plus ".xlsx". Export starts
     * exportFileToExcelTask on summaryFragment's records with the given folder and mail flag.
     */
    private void AskFileNameAndExport(final String destinationFolder, final boolean attachTomail) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.edittext_layout, null);
        final EditText editText = view.findViewById(R.id.edt);

        editText.setText("cdr" + summaryFragment.CDRMSISDN + ".xlsx");
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.setTitle("Export As");

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Export", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exportFileToExcelTask task = new exportFileToExcelTask(destinationFolder, attachTomail, editText.getText().toString());
                task.execute(summaryFragment.cdrdatalist);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads five summary reports from the database for "All" and passes them, with the records, to
     * ExcelWriter. The writer gets this object so that it can report progress through doProgress.
     * A non-null result Uri is offered for mailing when mailing was asked for.
     */
    public class exportFileToExcelTask extends AsyncTask<List<CDRFields>, Integer, Uri> {

        ProgressDialog dialog;
        boolean tomail;
        String fileName;
        String destinationFolder;

        public exportFileToExcelTask(String destinationFolder, boolean tomail, String fileName) {
            this.destinationFolder = destinationFolder;
            this.tomail = tomail;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getContext());
            dialog.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressdialog));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setMessage("Preparing");
            dialog.show();
        }

        @Override
        protected Uri doInBackground(List<CDRFields>[] lists) {

            List<TOPcdrFields> caller = OpencdrActivity.databaseAccess.getTopCallerdata("All");
            List<TOPcdrFields> cellIDReport = OpencdrActivity.databaseAccess.getTopCellID("All");
            List<TOPcdrFields> offReport_days = OpencdrActivity.databaseAccess.getOffdaysReport("All");
            List<TOPcdrFields> IMEI_det = OpencdrActivity.databaseAccess.getTopIMEI_det("All");
            List<TOPcdrFields> IMEI_pattern = OpencdrActivity.databaseAccess.getTopIMEI_pattern("All");

            ExcelWriter exwriter = new ExcelWriter(getActivity(), tomail);

            // lists[0] is the one record list given to execute.
            return exwriter.ExportToExcel(lists[0], caller, IMEI_det, cellIDReport, offReport_days, IMEI_pattern, this, destinationFolder, fileName);

        }

        /**
         * Public so that ExcelWriter can report progress; publishProgress routes the values to
         * onProgressUpdate on the UI thread.
         */
        public void doProgress(int val) {
            publishProgress(val);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            dialog.setMessage("Exporting");
            dialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Uri filepath) {
            super.onPostExecute(filepath);
            dialog.setMessage("Done");
            dialog.dismiss();

            // A null Uri skips sharing; the progress dialog is closed either way.
            if (filepath != null) {
                if (tomail) {
                    ShareUtils shareUtils = new ShareUtils(getActivity());
                    shareUtils.shareViaMail("", "", "Decoded CDR", filepath);
                }
            }


        }
    }

    /**
     * Removes the "(company, circle)" suffix that getActualArray adds, keeping the space before
     * it. Example: "222 (Y, Z)" becomes "222 ". It then offers two web search pages for the
     * number. Connectivity is checked when an entry is clicked, and without it only a toast
     * appears.
     */
    private void makeTruFbWtsapMenu(String text) {

        if (text.contains("(")) {
            //GET ACTUAL TEXT
            text = text.substring(0, text.indexOf("("));
        }
        final String finalText = text;
        final View view = getMenuView();

        final ListView socialMediaListView = view.findViewById(R.id.customlstmenu);
        String[] sites = {"Facebook", "Truecaller"};
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, sites);
        socialMediaListView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        socialMediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dialog.dismiss();
                if (internetAvailable()) {

                    switch (socialMediaListView.getItemAtPosition(position).toString()) {

                        case "Facebook": {
                            Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/search/str/" + finalText + "/keywords_search"));
                            startActivity(fb);

                            break;
                        }
                        case "Truecaller": {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truecaller.com/search/in/" + finalText));
                            startActivity(browserIntent);
                            break;
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Internet connection required...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Counts only mobile and Wi-Fi as online; any other network type counts as offline. A device
     * without one of these radios gets null info for it, and that type is then skipped.
     */
    private boolean internetAvailable() {

        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without mobile radio (or Wi-Fi) has no info for that type.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);

    }

    /**
     * Picks the record in the same way as setupDialogMenu, then lists its A number, B number and
     * IMEI as mail targets. A click opens a mail request for the chosen label when online;
     * otherwise it only shows a toast.
     */
    private void setUpMailforCdr(final View rowView, int pos) {
        String company = "";
        String circle = "";
        String companyB = "";
        String circleB = "";

        final CDRFields md;

        if (filteredList.size() > 0) {
            md = filteredList.get(pos);
            company = md.getANumberCompany();
            circle = md.getANumberCircle();
            companyB = md.getBNumberCompany();
            circleB = md.getBNumberCircle();
        } else {
            md = cdrdatalist.get(pos);
            company = md.getANumberCompany();
            circle = md.getANumberCircle();
            companyB = md.getBNumberCompany();
            circleB = md.getBNumberCircle();
        }
        final String Anumber = md.getANumber();
        final String BNum = md.getBNumber();
        final String finalcompany = company;
        final String finalcircle = circle;
        final String IMEI = md.getIMEI();

        final View view = getMenuView();
        final ListView listMenu = view.findViewById(R.id.customlstmenu);
        String[] arr;

        arr = getActualArray(Anumber, finalcompany, finalcircle, BNum, companyB, circleB, IMEI);

        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, arr);
        listMenu.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                boolean isConnected = internetAvailable();

                if (!isConnected) {
                    Toast.makeText(getContext(), "Internet connection required.", Toast.LENGTH_SHORT).show();
                } else {
                    SendToMail("", listMenu.getItemAtPosition(position).toString());
                }
            }
        });
    }

    /**
     * Builds menu labels. A party gets a " (company, circle)" suffix only when both values are
     * non-empty, and the same holds for B. If neither side is complete, both get a "for number "
     * prefix. A non-empty IMEI adds a third entry. Example: A "111" with company "X" and empty
     * circle, B "222" with "Y" and "Z", empty IMEI gives {"111", "222 (Y, Z)"}. The IMEI, company
     * and circle arguments must be non-null because isEmpty is called on them.
     */
    public static String[] getActualArray(String Anumber, String finalcompany, String finalcircle, String BNum, String companyForB, String cirCleForB, String IMEI) {
        String[] arr;
        if (!IMEI.isEmpty()) {
            if (finalcompany.isEmpty() || finalcircle.isEmpty() || companyForB.isEmpty() || cirCleForB.isEmpty()) {
                if ((finalcompany.isEmpty() || finalcircle.isEmpty()) && (!companyForB.isEmpty() && !cirCleForB.isEmpty())) {
                    arr = new String[]{Anumber, BNum + " (" + companyForB + ", " + cirCleForB + ")", "for IMEI " + IMEI};
                } else {
                    if (!finalcompany.isEmpty() && !finalcircle.isEmpty() && (companyForB.isEmpty() || cirCleForB.isEmpty())) {
                        arr = new String[]{Anumber + " (" + finalcompany + ", " + finalcircle + ")", BNum, "for IMEI " + IMEI};
                    } else {
                        arr = new String[]{"for number " + Anumber, "for number " + BNum, "for IMEI " + IMEI};
                    }
                }
            } else {
                arr = new String[]{Anumber + " (" + finalcompany + ", " + finalcircle + ")", BNum + " (" + companyForB + ", " + cirCleForB + ")", "for IMEI " + IMEI};
            }
        } else {
            if (finalcompany.isEmpty() || finalcircle.isEmpty() || companyForB.isEmpty() || cirCleForB.isEmpty()) {
                if ((finalcompany.isEmpty() || finalcircle.isEmpty()) && (!companyForB.isEmpty() && !cirCleForB.isEmpty())) {
                    arr = new String[]{Anumber, BNum + " (" + companyForB + ", " + cirCleForB + ")"};
                } else {
                    if (!finalcompany.isEmpty() && !finalcircle.isEmpty() && (companyForB.isEmpty() || cirCleForB.isEmpty())) {
                        arr = new String[]{Anumber + " (" + finalcompany + ", " + finalcircle + ")", BNum};
                    } else {
                        arr = new String[]{"for number " + Anumber, "for number " + BNum};
                    }
                }
            } else {
                arr = new String[]{Anumber + " (" + finalcompany + ", " + finalcircle + ")", BNum + " (" + companyForB + ", " + cirCleForB + ")"};
            }
        }
        return arr;
    }

    /**
     * Removes any suffix and adds "for number " unless the label already starts with "for".
     * Example: "222 (Y, Z)" becomes "for number 222 ", while "for IMEI 35" is kept as it is. The
     * mail request carries no attachment.
     */
    private void SendToMail(String emailIds, String number) {

        String subType = "";

        if (number.contains("(")) {
            //GET ACTUAL TEXT
            number = number.substring(0, number.indexOf("("));
        }

        if (!number.startsWith("for")) {
            subType = "for number ";
        }

        number = subType + number;

        ShareUtils shareUtils = new ShareUtils(getActivity());
        shareUtils.shareViaMail(emailIds, "Please provide CDR " + number, "Email for CDR " + number, null);


    }
    private View getEmailEntryView() {

        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(R.layout.customedittextformail, null);
    }

    /**
     * Fills the company and circle spinners from the database, appending and preselecting
     * placeholder entries. The lists returned by the database must allow add. Update shows a toast
     * for each placeholder still selected and starts manualUpdateCellIdtask only when both are
     * real choices.
     */
    private void setUpManualCellIDUpdate(final List<CDRFields> cdrFields, final List<CDRFields> cdrdatalist) {

        View view = getManualUpdateView();

        final Spinner company = view.findViewById(R.id.manualcellIdCompany);
        final Spinner circle = view.findViewById(R.id.manualcellIdCircle);

        List<String> companynames = OpencdrActivity.databaseAccess.getCompanies();
        List<String> circles = OpencdrActivity.databaseAccess.getCircles();

        companynames.add("Select Company");
        circles.add("Select Circle");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (getContext(), R.layout.support_simple_spinner_dropdown_item, companynames);
        company.setAdapter(adapter);
        // getPosition finds the placeholder at the end of the list, so it becomes the initial
        // selection.
        company.setSelection(adapter.getPosition("Select Company"));


        ArrayAdapter<String> circleAdapter = new ArrayAdapter<String>
                (getContext(), R.layout.support_simple_spinner_dropdown_item, circles);
        circle.setAdapter(circleAdapter);
        circle.setSelection(circleAdapter.getPosition("Select Circle"));


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.setTitle("Manual Update Cell Id");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String companyName = company.getSelectedItem().toString();
                String circleName = circle.getSelectedItem().toString();

                if (companyName.equals("Select Company")) {
                    company.requestFocus();
                    Toast.makeText(getContext(), "Please select a company", Toast.LENGTH_SHORT).show();
                }
                if (circleName.equals("Select Circle")) {
                    circle.requestFocus();
                    Toast.makeText(getContext(), "Please select a circle", Toast.LENGTH_SHORT).show();
                }
                if (!companyName.equals("Select Company") && !circleName.equals("Select Circle")) {

                    dialog.dismiss();
                    manualUpdateCellIdtask manualUpdateCellIdtask = new manualUpdateCellIdtask(companyName, circleName);
                    manualUpdateCellIdtask.execute(cdrFields, cdrdatalist);
                }

            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Decodes the first and second cell IDs of every record for the chosen company and circle and
     * rewrites the database table in batches of 200. It then stores the list in summaryFragment
     * and redraws, re-running any open search.
     */
    private class manualUpdateCellIdtask extends AsyncTask<List<CDRFields>, Integer, Void> {
        ProgressDialog dialog;
        String companyName;
        String circleName;

        /**
         * Cache of decoded cell data, keyed by cell ID followed by the roaming network, so the
         * same cell on the same network is decoded only once per run.
         */
        HashMap<String, HashMap<String, String>> dicCellId = new HashMap<>();
        HashMap<String, HashMap<String, String>> dicCellId1 = new HashMap<>();

        List<CDRFields> CdrdataTodatabase = new ArrayList<>();

        public manualUpdateCellIdtask(String companyName, String circleName) {
            this.companyName = companyName;
            this.circleName = circleName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressdialog));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setMessage("Preparing");
            dialog.show();
        }

        @Override
        protected Void doInBackground(List<CDRFields>[] lists) {

            // lists[0] is summaryFragment's record list, as passed by setUpManualCellIDUpdate.
            List<CDRFields> masterlist = lists[0];
            List<CDRFields> list = lists[1];

            OpencdrActivity.databaseAccess.deleteCDRData();
            int i = 0;
            for (CDRFields item : masterlist) {
                // Progress is computed before the record is processed. Example: with 400 records,
                // record 0 reports 0 and record 399 reports 99. An empty list never enters the
                // loop, so no division by zero happens.
                publishProgress(i * 100 / masterlist.size());

                decodeCellIdAndUpdateDatabase(item, item.get_RoamingNetwork(), OpencdrActivity.databaseAccess, dicCellId, companyName, circleName, null);

                CdrdataTodatabase.add(item);
                // The batch is written when it reaches exactly 200 records and then starts again
                // from empty. Example: 450 records are written as 200, 200 and a final 50.
                if (CdrdataTodatabase.size() == 200) {
                    AddToDatabase(CdrdataTodatabase);
                }
                i++;
            }
            AddToDatabase(CdrdataTodatabase);
            summaryFragment.cdrdatalist = masterlist;
            summaryFragment.updateCDRListAccToDataCount(dataCount, masterlist);


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            dialog.setProgress(values[0]);
            dialog.setMessage("Updating");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Reads the open search box from the flat layout's map. If one has text, the search
            // runs again so the results show the decoded values.
            String[] arr = getSearchTextAndType(editTextFieldsHS);

            if (!arr[0].isEmpty() && !arr[1].isEmpty()) {
                //Perform Search and Update
                new searchAndUpdateListView(getCDRList()).execute(arr[0], arr[1]);
            } else {

                // A null flat list means only the expandable layout has been built; a null
                // expandable list means the reverse.
                if (cdrDisplayList == null) {
                    setExpandableListAdaptor(expCdrDisplayList, cdrdatalist, getActivity(), "", "", summaryFragment.CDRMSISDN);
                }
                if (expCdrDisplayList == null) {
                    setListViewAdaptor(cdrDisplayList, cdrdatalist, "", "");
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * The batch is emptied only after a successful insert. On an exception the stack trace is
     * printed and the batch is kept, so its records are sent again with the next flush.
     */
    private void AddToDatabase(List<CDRFields> cdrdataTodatabase) {
        try {
            OpencdrActivity.databaseAccess.AddToCDRTable(cdrdataTodatabase);
            cdrdataTodatabase.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the first and second cell address, coordinates, azimuth, operator and circle of cdr.
     * It reads them from dicCellId under the key cell ID plus mnw (cell "4051" with network "NW"
     * gives "4051NW"). On a miss it decodes through CellIdDecode using the given circle and
     * company and caches the result. Cached entries are reused whatever company and circle are
     * passed later.
     */
    public void decodeCellIdAndUpdateDatabase(CDRFields cdr, String mnw, DatabaseAccess databaseAccess, HashMap<String, HashMap<String, String>> dicCellId, String company, String circle, sqlDatabaseO db) {

        HashMap<String, String> fDic = dicCellId.get(cdr.getFirstCellId() + mnw);

        if (fDic != null) {

            cdr.setFirstCellIdAddress(fDic.get("Cell_Address"));
            cdr.setFLat(fDic.get("Cell_Lat"));
            cdr.setFLong(fDic.get("Cell_Long"));
            cdr.setFirstCellOrientation(fDic.get("azimuth"));
            cdr.setFirstCellIdCompany(fDic.get("ValueOperator"));
            cdr.setFirstCellIdCircle(fDic.get("ValueCircle"));


        } else {
            fDic = CellIdDecode.CellIddecodeCellIds(cdr.getFirstCellId(), "", circle, company, databaseAccess, db, getActivity());
            cdr.setFirstCellIdAddress(fDic.get("Cell_Address"));
            cdr.setFLat(fDic.get("Cell_Lat"));
            cdr.setFLong(fDic.get("Cell_Long"));
            cdr.setFirstCellOrientation(fDic.get("azimuth"));
            cdr.setFirstCellIdCompany(fDic.get("ValueOperator"));
            cdr.setFirstCellIdCircle(fDic.get("ValueCircle"));

            //ADD TO CELL ID DICTIONARY
            dicCellId.put(cdr.getFirstCellId() + mnw, fDic);
        }

        HashMap<String, String> sDic = dicCellId.get(cdr.getSecondCellId() + mnw);
        if (sDic != null)

        {
            cdr.setSecondCellIdAddress(sDic.get("Cell_Address"));
            cdr.setSLat(sDic.get("Cell_Lat"));
            cdr.setSLong(sDic.get("Cell_Long"));
            cdr.setLastCellOrientation(sDic.get("azimuth"));
            cdr.setSecondCellIdCompany(sDic.get("ValueOperator"));
            cdr.setSecondCellIdCircle(sDic.get("ValueCircle"));

        } else

        {
            sDic = CellIdDecode.CellIddecodeCellIds(cdr.getSecondCellId(), "", circle, company, databaseAccess, db, getActivity());
            cdr.setSecondCellIdAddress(sDic.get("Cell_Address"));
            cdr.setSLat(sDic.get("Cell_Lat"));
            cdr.setSLong(sDic.get("Cell_Long"));
            cdr.setLastCellOrientation(sDic.get("azimuth"));
            cdr.setSecondCellIdCompany(sDic.get("ValueOperator"));
            cdr.setSecondCellIdCircle(sDic.get("ValueCircle"));


            //ADD TO CELL ID DICTIONARY
            dicCellId.put(cdr.getSecondCellId() + mnw, sDic);
        }


    }

    private View getManualUpdateView() {
        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(R.layout.manualupdatecellidlayout, null);
    }

    /**
     * Inflates a new menu layout on every call, so each dialog owns its own view; the static field
     * keeps only the latest one.
     */
    public View getMenuView() {
        LayoutInflater inflater = getLayoutInflater();
        menuView = inflater.inflate(R.layout.custommenudialoglayout, null);
        return menuView;
    }


    /**
     * Finds the first case-insensitive match of the search text and shows it in bold blue; without
     * a match the plain text is shown. Example: "Main Street" with "str" gives start 5 and end 8,
     * so "Str" is highlighted. The filter itself is case-sensitive, so a shown row always contains
     * the exact text.
     */
    private void setHighLightedText(TextView txt, String s, String mSearchText) {

        int i = s.toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US));
        int k = i + mSearchText.length();
        if (i != -1) {
            Spannable WordToSpan = new SpannableString(s);

            //highlighted text color
            ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.BLUE});
            //highlighted text span
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
            //spanned text
            WordToSpan.setSpan(highlightSpan, i, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setText(WordToSpan);

        } else {
            txt.setText(s);
        }


    }

    /**
     * Forwards the Uri to the host activity, but only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other host makes
     * attachment throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * When the tab becomes visible, the rows are refreshed from an open search in the flat
     * layout's map, or from every record.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            PopulateSearchORDefaultData(editTextFieldsHS, expCdrDisplayList, cdrDisplayList);
        }
    }

    /**
     * If a box holds text and has a known field name, the search runs again. Otherwise, when there
     * are records, each list widget that is not null gets an adapter over cdrdatalist. An empty
     * record list leaves the adapters as they were.
     */
    private void PopulateSearchORDefaultData(HashMap<EditText,TextView> editTextFieldsHS, ExpandableListView expCdrDisplayList, ListView cdrDisplayList) {

        String[] arr = getSearchTextAndType(editTextFieldsHS);

        if (!arr[0].isEmpty() && !arr[1].isEmpty()) {
            //Perform Search and Update
            new searchAndUpdateListView(getCDRList()).execute(arr[0], arr[1]);
        } else {
            if (cdrdatalist.size() > 0) {

                if(cdrDisplayList!=null){
                    setListViewAdaptor(cdrDisplayList,cdrdatalist,"","");
                }
                if(expCdrDisplayList!=null){
                    setExpandableListAdaptor(expCdrDisplayList,cdrdatalist,getActivity(),"","",summaryFragment.CDRMSISDN);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Empties the given list and appends each record whose chosen field contains the search text.
     * Addresses are compared with their coordinates appended, and dates with the time appended. An
     * unknown field name matches nothing, so the result is empty.
     */
    private List<CDRFields> getFilteredList(List<CDRFields> mainList, String searchText, String type, List<CDRFields> filteredList) {

        filteredList.clear();

        for (CDRFields item : mainList) {

            switch (type) {
                case "A Number": {
                    filterFields(filteredList, searchText, item.getANumber(), item);
                    break;
                }
                case "B Number": {
                    filterFields(filteredList, searchText, item.getBNumber(), item);
                    break;
                }
                case "Call Date": {
                    filterFields(filteredList, searchText, item.get_Date1() + " " + item.getTime1(), item);
                    break;
                }

                case "Call Type": {
                    filterFields(filteredList, searchText, item.getCallType(), item);
                    break;
                }
                case "Duration": {
                    filterFields(filteredList, searchText, item.get__duratationInInt(), item);
                    break;
                }
                case "IMEI": {
                    filterFields(filteredList, searchText, item.getIMEI(), item);
                    break;
                }
                case "First Cell ID": {
                    filterFields(filteredList, searchText, item.getFirstCellId(), item);
                    break;
                }
                case "First Cell Address": {

                    filterFields(filteredList, searchText, item.getFirstCellIdAddress()+" "+item.getFLat()+","+ item.getFLong(), item);
                    break;
                }
                case "Second Cell ID": {
                    filterFields(filteredList, searchText, item.getSecondCellId(), item);
                    break;
                }
                case "Second Cell Address": {

                    filterFields(filteredList, searchText, item.getSecondCellIdAddress()+" "+item.getSLat()+", "+item.getSLong(), item);
                    break;
                }
                case "Roaming NW": {
                    filterFields(filteredList, searchText, item.getRoamingNetwork(), item);
                    break;
                }

            }
        }

        return filteredList;
    }

    /**
     * All four tests come down to "contains", and the else-if chain adds a record at most once.
     * Matching is case-sensitive, and fieldValue must not be null.
     */
    private void filterFields(List<CDRFields> filteredList, String searchText, String fieldValue, CDRFields item) {
        if (fieldValue.equals(searchText)) {
            filteredList.add(item);
        } else if (fieldValue.startsWith(searchText)) {
            filteredList.add(item);
        } else if (fieldValue.endsWith(searchText)) {
            filteredList.add(item);
        } else if (fieldValue.contains(searchText)) {
            filteredList.add(item);
        }
    }

    /**
     * Returns the shared list itself, so searches read whatever list setCdrListData last stored.
     */
    private List<CDRFields> getCDRList() {
        return cdrdatalist;
    }

    /**
     * Host activities implement this interface to receive Uris from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Filters on a background thread into a new static filteredList. Empty text empties it, returns
     * the full list and blanks mSearchText and type, so the adapters draw rows without highlighting.
     */
    private class searchAndUpdateListView extends AsyncTask<String, Void, List<CDRFields>> {

        /**
         * The full list to search, captured when the task is created.
         */
        List<CDRFields> mainList;
        String mSearchText = "";
        String type = "";

        public searchAndUpdateListView(List<CDRFields> cdrdatalist) {
            this.mainList = cdrdatalist;
        }

        /**
         * A non-empty search fills a new list and publishes it in the static filteredList, so a
         * list already held by an adapter is not cleared under it.
         */
        @Override
        protected List<CDRFields> doInBackground(String... params) {

            mSearchText = params[0];
            type = params[1];

            if (!mSearchText.isEmpty()) {
                filteredList = getFilteredList(mainList, params[0], params[1], new ArrayList<CDRFields>());
                return filteredList;
            } else {
                mSearchText = "";
                type = "";
                filteredList = new ArrayList<>();
                return mainList;
            }
        }

        /**
         * Sets a new adapter on each list widget that exists, passing the search text and field so
         * the matching column is highlighted.
         */
        @Override
        protected void onPostExecute(List<CDRFields> lists) {
            super.onPostExecute(lists);


            if (expCdrDisplayList != null) {

                setExpandableListAdaptor(expCdrDisplayList, lists, expCdrDisplayList.getContext(), mSearchText, type, summaryFragment.CDRMSISDN);
            }
            if (cdrDisplayList != null) {

                setListViewAdaptor(cdrDisplayList, lists,mSearchText,type);
            }
        }
    }

    /**
     * A new adapter is built for every refresh; the notify call then asks the list to draw it.
     */
    private void setListViewAdaptor(ListView cdrDisplayList, List<CDRFields> cdrdatalist, String mSearchText, String type) {

        customAdaptor adaptor = new customAdaptor(cdrdatalist, mSearchText, type);
        cdrDisplayList.setAdapter(adaptor);
        ((BaseAdapter) cdrDisplayList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Draws one row per record with a text view per field. When a search is active, the column of
     * the searched field goes through setHighLightedText and the rest are set as plain text. The
     * row views are found again on every getView call.
     */
    class customAdaptor extends BaseAdapter {

        List<CDRFields> list;
        TextView txtIMEI;
        TextView txtANumber;
        TextView txtBNumber;
        TextView txtCallDate;
        TextView txtCallTime;
        TextView txtDuration;
        TextView txtRoamingNW;
        TextView txtFirstCellId;
        TextView txtSecondCellId;
        TextView txtCallType;
        TextView FCellAddress;
        TextView SCellAddress;
        TextView FCellLatLong;
        TextView SCellLatLong;

        String mSearchText = "";
        String type = "";

        public customAdaptor(List<CDRFields> list, String mSearchText, String type) {
            this.list = list;
            this.mSearchText = mSearchText;
            this.type = type;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CDRFields getItem(int position) {
            return list.get(position);
        }

        /**
         * Every row reports id 0, and no listener here reads the id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the recycled row view when there is one, otherwise inflates a new row. Any
         * exception while binding is printed, and the row is returned as it is.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            try {
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_layout_for_cdrfield_grid, null);
                }
                txtANumber = view.findViewById(R.id.inflate_A_number);
                txtBNumber = view.findViewById(R.id.inflate_B_number);
                txtCallDate = view.findViewById(R.id.inflate_call_date);
                txtDuration = view.findViewById(R.id.inflate_call_dur);
                txtFirstCellId = view.findViewById(R.id.inflate_first_cell_id);
                txtSecondCellId = view.findViewById(R.id.inflate_second_cell_id);
                txtCallType = view.findViewById(R.id.inflate_call_type);
                FCellAddress = view.findViewById(R.id.inflate_first_cell_id_address);
                SCellAddress = view.findViewById(R.id.inflate_second_cell_id_address);
                txtIMEI = view.findViewById(R.id.inflate_IMEI);
                txtRoamingNW = view.findViewById(R.id.inflate_roaming_nw);

                // Highlighting needs both a search text and a field name; an empty search goes to
                // the plain branch below.
                if (mSearchText != null && !mSearchText.isEmpty()) {
                    if (type != null && !type.isEmpty()) {
                        switch (type) {

                            case "A Number": {

                                setHighLightedText(txtANumber, getItem(position).getANumberDisplay(), mSearchText);
                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                txtSecondCellId.setText(getItem(position).getSecondCellId());
                                txtCallType.setText(getItem(position).getCallType());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }
                            case "B Number": {

                                setHighLightedText(txtBNumber, getItem(position).getBNumberDisplay(), mSearchText);
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                txtSecondCellId.setText(getItem(position).getSecondCellId());
                                txtCallType.setText(getItem(position).getCallType());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }
                            case "Call Date": {

                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                setHighLightedText(txtCallDate, getItem(position).get_Date1() + " " + getItem(position).getTime1(), mSearchText);
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                txtSecondCellId.setText(getItem(position).getSecondCellId());
                                txtCallType.setText(getItem(position).getCallType());
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }

                            case "Call Type": {

                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                txtSecondCellId.setText(getItem(position).getSecondCellId());
                                setHighLightedText(txtCallType, getItem(position).getCallType(), mSearchText);
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }

                            case "Duration": {
                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                setHighLightedText(txtDuration, getItem(position).get__duratationInInt(), mSearchText);
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                txtSecondCellId.setText(getItem(position).getSecondCellId());
                                txtCallType.setText(getItem(position).getCallType());
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }
                            case "First Cell Address": {
                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                setHighLightedText(FCellAddress, getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong(), mSearchText);
                                txtSecondCellId.setText(getItem(position).getSecondCellId());
                                txtCallType.setText(getItem(position).getCallType());
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }
                            // This case highlights both the second cell ID and the second address,
                            // which includes its coordinates.
                            case "Second Cell Address": {
                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                setHighLightedText(txtSecondCellId, getItem(position).getSecondCellId(), mSearchText);
                                txtCallType.setText(getItem(position).getCallType());
                                setHighLightedText(SCellAddress, getItem(position).getSecondCellIdAddress() + " " + getItem(position).getSLat() + ", " + getItem(position).getSLong(), mSearchText);
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                break;
                            }
                            case "First Cell ID": {
                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                setHighLightedText(txtFirstCellId, getItem(position).getFirstCellId(), mSearchText);
                                txtSecondCellId.setText(getItem(position).getSecondCellId());
                                txtCallType.setText(getItem(position).getCallType());
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }

                            case "Second Cell ID": {
                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                setHighLightedText(txtSecondCellId, getItem(position).getSecondCellId(), mSearchText);
                                txtCallType.setText(getItem(position).getCallType());
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                txtIMEI.setText(getItem(position).getIMEI());
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }
                            // This case highlights the second cell ID as well as the roaming
                            // network, and shows the second address with its coordinates.
                            case "Roaming NW": {
                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                setHighLightedText(txtSecondCellId, getItem(position).getSecondCellId(), mSearchText);
                                txtCallType.setText(getItem(position).getCallType());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress() + " " + getItem(position).getSLat() + ", " + getItem(position).getSLong());
                                txtIMEI.setText(getItem(position).getIMEI());
                                setHighLightedText(txtRoamingNW, getItem(position).getRoamingNetwork(), mSearchText);
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());

                                break;
                            }

                            case "IMEI": {
                                txtBNumber.setText(getItem(position).getBNumberDisplay());
                                txtANumber.setText(getItem(position).getANumberDisplay());
                                txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                                txtDuration.setText(getItem(position).get__duratationInInt());
                                txtFirstCellId.setText(getItem(position).getFirstCellId());
                                txtSecondCellId.setText(getItem(position).getSecondCellId());
                                txtCallType.setText(getItem(position).getCallType());
                                FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                                setHighLightedText(txtIMEI, getItem(position).getIMEI(), mSearchText);
                                txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                                SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                                break;
                            }
                        }

                    }
                } else {
                    // Without a search, the first address is shown with its coordinates and the
                    // second address without them.
                    txtANumber.setText(getItem(position).getANumberDisplay());
                    txtBNumber.setText(getItem(position).getBNumberDisplay());
                    txtCallDate.setText(getItem(position).get_Date1() + " " + getItem(position).getTime1());
                    txtDuration.setText(getItem(position).get__duratationInInt());
                    txtFirstCellId.setText(getItem(position).getFirstCellId());
                    txtSecondCellId.setText(getItem(position).getSecondCellId());
                    txtCallType.setText(getItem(position).getCallType());
                    FCellAddress.setText(getItem(position).getFirstCellIdAddress() + " " + getItem(position).getFLat() + ", " + getItem(position).getFLong());
                    txtIMEI.setText(getItem(position).getIMEI());
                    txtRoamingNW.setText(getItem(position).getRoamingNetwork());
                    SCellAddress.setText(getItem(position).getSecondCellIdAddress());
                }
            } catch (Exception e) {
                // A failed row is logged rather than rethrown, so one bad record does not stop the
                // list from drawing.
                e.printStackTrace();
            }

            return view;
        }
    }



}
