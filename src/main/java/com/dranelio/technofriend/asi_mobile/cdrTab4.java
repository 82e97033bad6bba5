/*
 * Shows the top cell ID rows (cell ID, address with latitude/longitude, and frequency) from the
 * static cdrTopCellId list, with a search on each column. Long-pressing a column heading swaps it
 * for an EditText. Each text change starts SearchAndUpdateTopCellIdListView, which filters in the
 * background through getFilteredList and then installs a new customListAdaptor that highlights the
 * match in that column. editTextViewHs pairs each search box with its heading;
 * getSearchTextAndType reads it to restore an open search when the view is built again.
 * Long-pressing a row opens its location on a map in a bottom sheet, and scroll callbacks drive
 * the scroll buttons and toolbar.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class cdrTab4 extends Fragment implements View.OnLongClickListener, View.OnClickListener, AbsListView.OnScrollListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * setScrollingValues sets these two flags from the list's scroll state, and onScroll passes
     * them to Common_Functions.showHideToolbar on every scroll event.
     */
    private boolean isFastScrolling = true;
    private boolean isScrollCompleted = false;
    /**
     * Receives the data Uri from onActivityResult, only for request code 7 with RESULT_OK.
     */
    Uri URI = null;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Inflated once and kept, so later onCreateView calls reuse the same heading and search views,
     * along with their visibility and text.
     */
    View cdrTab4View = null;
    private ImageButton btnScrollUp, btnScrollDown;

    /**
     * Key is a column's search box, value is the heading TextView it replaces; passed to the
     * cdrTab1 helpers that hide or toggle the boxes.
     */
    private HashMap<EditText, TextView> editTextViewHs = new HashMap<>();
    /**
     * First visible row at the previous onScroll; replaced by the value showHideToolbar returns
     * each time.
     */
    private int mLastFirstVisibleItem;
    private boolean isScrolling;

    public cdrTab4() {
        // Required empty public constructor
    }

    public static cdrTab4 newInstance(String param1, String param2) {
        cdrTab4 fragment = new cdrTab4();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so these lists are shared by every instance; within this class cdrTopCellId is only
     * read, as the source of every unfiltered or filtered view.
     */
    static List<CDRFields> cdrdata = new ArrayList<>();
    static List<TOPcdrFields> cdrTopCellId = new ArrayList<>();
    static List<TOPcdrFields> filteredList = new ArrayList<>();
    ListView listView;

    private TextView CellIDH;
    private EditText CellIDHE;
    private TextView AddressH;
    private EditText AddressHE;
    private TextView FreqH;
    private EditText FreqHE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeated call, editTextViewHs still holds the previous pairs. They go to
        // cdrTab1.hideAllHeadingEditText before the map is cleared and rebuilt below.
        if (editTextViewHs.size() > 0) {
            cdrTab1.hideAllHeadingEditText(editTextViewHs);
        }
        if (cdrTab4View == null) {
            cdrTab4View = inflater.inflate(R.layout.fragment_cdr_tab4, container, false);
        }
        // Because the layout is reused, the same three EditText keys are put back below, so the
        // map again holds exactly three pairs.
        editTextViewHs.clear();
        AdView mAdView = cdrTab4View.findViewById(R.id.cdrtab4_adView);
        // The ad banner is requested and shown only for licence types "T" and "F"; any other value
        // hides it and sends no request.
        if (OpencdrActivity.licencetype.equals("T") || OpencdrActivity.licencetype.equals("F")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        TextView topcellIdAnumber = cdrTab4View.findViewById(R.id.topcellIdAnumber);
        listView = cdrTab4View.findViewById(R.id.topCellIDGrid);

        CellIDH = cdrTab4View.findViewById(R.id.txt_topCellID_cellIDHeading);
        CellIDHE = cdrTab4View.findViewById(R.id.edt_topCellID_cellIDHeading);
        editTextViewHs.put(CellIDHE, CellIDH);
        CellIDH.setOnLongClickListener(this);
        AddressH = cdrTab4View.findViewById(R.id.txt_topCellID_AddressHeading);
        AddressHE = cdrTab4View.findViewById(R.id.edt_topCellID_AddressHeading);
        editTextViewHs.put(AddressHE, AddressH);
        AddressH.setOnLongClickListener(this);
        FreqH = cdrTab4View.findViewById(R.id.txt_topCellID_freqHeading);
        FreqHE = cdrTab4View.findViewById(R.id.edt_topCellID_freqHeading);
        editTextViewHs.put(FreqHE, FreqH);
        FreqH.setOnLongClickListener(this);

        btnScrollUp = cdrTab4View.findViewById(R.id.btnScrollUp);
        btnScrollDown = cdrTab4View.findViewById(R.id.btnScrollDown);
        btnScrollDown.setOnClickListener(this);
        btnScrollUp.setOnClickListener(this);
        // Tapping a row only closes any open search box; the adapter and its filter stay as they
        // are.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cdrTab1.hideAllHeadingEditText(editTextViewHs);
            }
        });

        // With no rows, no adapter is set and the A-number label stays unfilled. Otherwise an open
        // search box with text is re-applied. For example, a visible Address box holding "road"
        // filters again in the background, while an empty box shows the full list without
        // highlighting.
        if (cdrTopCellId.size() > 0) {
            topcellIdAnumber.setText(summaryFragment.CDRMSISDN);
            String[] searchTextAndType = getSearchTextAndType(editTextViewHs);
            if (searchTextAndType[0].isEmpty() || (searchTextAndType[1].isEmpty())) {
                setListViewAdapator(listView, cdrTopCellId, "", "");
            } else {
                new SearchAndUpdateTopCellIdListView(cdrTopCellId).execute(searchTextAndType[0], searchTextAndType[1]);
            }
        }
        listView.setOnScrollListener(this);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // the row as currently shown, filtered or not
                TOPcdrFields selected = (TOPcdrFields) parent.getItemAtPosition(position);
                String latLongText = selected.getTopCellIdLat_Long();
                // isLatLongAvailable rejects only null, empty and a few exact "NA" forms. Other
                // text reaches the split below: "28.61, 77.20" gives two parts, and
                // Double.parseDouble ignores the space before 77.20. Text with no comma, or with
                // more than one comma, gives a length other than 2, and nothing happens, not even
                // a toast.
                if (!isLatLongAvailable(latLongText)) {
                    Toast.makeText(getContext(), "Lattitude,Longitude unavailable", Toast.LENGTH_SHORT).show();
                } else {
                    String LatLong[] = selected.getTopCellIdLat_Long().split("[,]");
                    if (LatLong.length == 2) {
                        // A side with no value or the "NA" placeholder, such as "28.5, NA" or
                        // "NA,NA", has no coordinate to parse.
                        if (LatLong[0].trim().isEmpty() || LatLong[1].trim().isEmpty() || LatLong[0].trim().equals("NA") || LatLong[1].trim().equals("NA")) {
                            Toast.makeText(getContext(), "Lattitude or Longitude unavailable", Toast.LENGTH_SHORT).show();
                        } else {
                            Double lat = Double.parseDouble(LatLong[0]);
                            Double lng = Double.parseDouble(LatLong[1]);
                            showMap(lat, lng, selected);
                        }
                    }
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        return cdrTab4View;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScrollDown:
                // Jumps to the last index, getCount() - 1; the up button below jumps to index 0.
                listView.setSelection(listView.getCount() - 1);
                break;
            case R.id.btnScrollUp:
                listView.setSelection(0);
                break;
        }
    }

    /**
     * Returns the text and type of the first visible search box. HashMap order is undefined, so if
     * more than one box were visible, which one wins is not fixed. With none visible the result is
     * {"", ""}, which callers treat as no search.
     */
    private String[] getSearchTextAndType(HashMap<EditText, TextView> editTextViewHs) {
        for (EditText item : editTextViewHs.keySet()) {
            if (item.getVisibility() == View.VISIBLE) {
                return getSeachtexttypefinal(item, editTextViewHs.get(item));
            }
        }
        return new String[]{"", ""};
    }

    /**
     * The type strings "Address", "Cell ID" and "Frequency" must match the switch cases in
     * customListAdaptor and getFilteredList exactly. An unknown heading id yields {"", ""}.
     */
    private String[] getSeachtexttypefinal(EditText item, TextView txt) {
        String seachtexttypefinal[] = null;
        switch (txt.getId()) {
            case R.id.txt_topCellID_AddressHeading:
                seachtexttypefinal = new String[]{item.getText().toString(), "Address"};
                break;
            case R.id.txt_topCellID_cellIDHeading:
                seachtexttypefinal = new String[]{item.getText().toString(), "Cell ID"};
                break;
            case R.id.txt_topCellID_freqHeading:
                seachtexttypefinal = new String[]{item.getText().toString(), "Frequency"};
                break;
            default:
                seachtexttypefinal = new String[]{"", ""};
        }
        return seachtexttypefinal;
    }

    /**
     * Each call builds a new adapter around the given list instead of changing the current one, so
     * the rows and the highlight settings are always replaced together.
     */
    private void setListViewAdapator(ListView listView, List<TOPcdrFields> topcdrfilteredlist, String searchText, String type) {
        customListAdaptor listAdaptor = new customListAdaptor(topcdrfilteredlist, searchText, type);
        listView.setAdapter(listAdaptor);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The comparison is exact, so variants such as " NA" or "NA , NA" return true and are stopped
     * later by the trimmed per-part check in the row long-press handler.
     */
    private boolean isLatLongAvailable(String latLong) {
        if (latLong != null && !latLong.isEmpty() && !latLong.equals("NA, NA") && !latLong.equals("NA")
                && !latLong.equals("NA,") && !latLong.equals(", NA") && !latLong.equals(",NA")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a bottom sheet holding a map with a marker at lat/lng. The marker's info window is
     * built from the row's cell details.
     */
    private void showMap(final Double lat, final Double lng, final TOPcdrFields topcdr) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(R.layout.custommapindialog);
        final CellIdModel cellIdModel;
        // Fields the row doesn't carry are passed as "", and the coordinates as text, e.g. 28.61
        // becomes "28.61"; InfoWindowAdaptor renders this model for the marker.
        cellIdModel = new CellIdModel(topcdr.getTopCellId(), topcdr.getCellIdCircle(), topcdr.getCellIdCompany(), "", topcdr.getTopCellIdAddress(), "", String.valueOf(lat), String.valueOf(lng), "", "", "", "");
        dialog.setCancelable(false);
        // In Dialog, setCanceledOnTouchOutside(true) also turns cancelable back on, so a tap
        // outside the sheet closes it even after setCancelable(false).
        dialog.setCanceledOnTouchOutside(true);

        final ImageButton button = dialog.findViewById(R.id.btnCancel);
        // The dialog closes on ACTION_DOWN, so it closes as soon as the button is pressed.
        // Returning true for down and up consumes the touch.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retvalue = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        retvalue = true;
                        button.setBackgroundColor(Color.WHITE);

                        dialog.cancel();
                        break;
                    case MotionEvent.ACTION_UP:
                        button.setBackgroundColor(Color.RED);
                        retvalue = true;
                        break;
                }
                return retvalue;
            }
        });

        final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from((FrameLayout) dialog.findViewById(R.id.design_bottom_sheet));
        // A drag immediately forces STATE_EXPANDED, so dragging the sheet, including a drag that
        // starts over the map, doesn't collapse or hide it.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        Window w = dialog.getWindow();
        // Without the dim, the list stays fully visible behind the sheet.
        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();

        MapView mMapView = dialog.findViewById(R.id.mapView);
        MapsInitializer.initialize(getActivity());

        mMapView = dialog.findViewById(R.id.mapView);
        // A MapView in a dialog isn't driven by the fragment's lifecycle, so onCreate and onResume
        // are forwarded here by hand; the map only renders after they are called.
        mMapView.onCreate(dialog.onSaveInstanceState());
        mMapView.onResume();
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Centres on the point, then animates to zoom level 10 over 2000 ms; tapping the
                // marker shows the info window built from cellIdModel.
                LatLng place = new LatLng(lat, lng);
                googleMap.addMarker(new MarkerOptions().position(place).title(topcdr.getTopCellIdAddress()));
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(place));
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(10f), 2000, null);
                googleMap.setInfoWindowAdapter(new InfoWindowAdaptor(getContext(), cellIdModel));
                googleMap.getUiSettings().setScrollGesturesEnabled(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    URI = data.getData();
                }
                break;
        }
    }

    /**
     * Writes a heading row ("Number", "Cell ID") at row 0, then one row per item in list order
     * from row 1, to cell_details.xls at the external storage root, replacing any earlier file.
     * Errors are only printed, with no message to the user. The parameter hides the static cdrdata
     * field.
     */
    private void ExportToExcel(List<TOPcdrFields> cdrdata) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();

        HSSFRow headingrow = sheet.createRow(0);
        headingrow.createCell(0).setCellValue("Number");
        headingrow.createCell(1).setCellValue("Cell ID");

        short rownum = 1;
        for (TOPcdrFields item : cdrdata) {
            HSSFRow row = sheet.createRow(rownum++);
            row.createCell(0).setCellValue(item.getA_Number());
            row.createCell(1).setCellValue(item.getTopCellId());
        }


        String fileName = "cell_details.xls";
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            workbook.write(out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.txt_topCellID_AddressHeading:
                makeEditTextVisible((TextView) v, AddressHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextViewHs, AddressHE);
                break;
            case R.id.txt_topCellID_cellIDHeading:
                makeEditTextVisible((TextView) v, CellIDHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextViewHs, CellIDHE);
                break;


            case R.id.txt_topCellID_freqHeading:
                makeEditTextVisible((TextView) v, FreqHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextViewHs, FreqHE);
                break;
        }
        return false;
    }

    /**
     * Shows the box, focuses it and forces the keyboard open. Puts the heading's text in as the
     * hint, then hides the heading so the box takes its place. Each call adds another
     * MyTextWatcher, so a box opened n times starts n searches per edit.
     */
    private void makeEditTextVisible(TextView v, EditText edt) {
        edt.setVisibility(View.VISIBLE);
        edt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(getView().getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        edt.setHint(v.getText().toString());
        edt.addTextChangedListener(new MyTextWatcher(edt));
        v.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (view.getId()) {
            case R.id.topCellIDGrid:
                setScrollingValues(scrollState);
                break;
        }
    }

    /**
     * SCROLL_STATE_IDLE marks the scroll complete and hides both jump buttons; a touch scroll
     * clears both flags; any other state, i.e. a fling, counts as fast scrolling.
     */
    private void setScrollingValues(int scrollState) {
        isScrolling = true;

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

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (view.getId()) {
            case R.id.topCellIDGrid:
                // showHideToolbar gets the previous and current first rows with the flags and
                // decides the toolbar and button visibility; its return becomes the new previous
                // row.
                mLastFirstVisibleItem = Common_Functions.showHideToolbar(mLastFirstVisibleItem, firstVisibleItem, isFastScrolling, isScrollCompleted, OpencdrActivity.toolbar, btnScrollUp, btnScrollDown);
                break;
        }
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing while the fragment is not attached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException.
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
        // Cleared so the fragment no longer refers to the activity after it detaches.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Row adapter. With an empty search text every column is plain. Otherwise only the column
     * named by type is highlighted.
     */
    class customListAdaptor extends BaseAdapter {

        List<TOPcdrFields> list = new ArrayList<>();
        /**
         * These fields hold the views of whichever row getView is binding right now and are
         * overwritten on every call.
         */
        TextView txtCellID, txtAddress, txtFreq;
        String mSearchText = "";
        String type = "";

        public customListAdaptor(List<TOPcdrFields> list, String searchText, String type) {
            this.list = list;
            mSearchText = searchText;
            this.type = type;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public TOPcdrFields getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when no recycled row is handed in; after that, the row's three
                // text views are looked up and rewritten on each bind.
                convertView = getLayoutInflater().inflate(R.layout.top_cell_id_grid_inflate_layout, null);
            }

            txtCellID = convertView.findViewById(R.id.top_cell_id_inflate_cell_id);
            txtAddress = convertView.findViewById(R.id.top_cell_id_inflate_address);
            txtFreq = convertView.findViewById(R.id.top_cell_id_inflate_frequency);


            // With an empty search, all columns are plain text. The address column always shows
            // the address, two spaces, then the latitude/longitude, and a highlight applies to
            // that whole string. So an Address search for "28" filters on the address alone but
            // can also mark "28" inside the coordinates.
            if (mSearchText.isEmpty()) {
                txtCellID.setText(getItem(position).getTopCellId());
                txtAddress.setText(getItem(position).getTopCellIdAddress() + "  " + getItem(position).getTopCellIdLat_Long());
                txtFreq.setText(getItem(position).getFrequency());
            } else {
                // Within this class a non-empty search text always comes with one of the three
                // types, so the switch needs no default case.
                if (type != null && !type.isEmpty()) {
                    switch (type) {
                        case "Cell ID":
                            cdrTab2.setHighLightedText(txtCellID, getItem(position).getTopCellId(), mSearchText);
                            txtFreq.setText(getItem(position).getFrequency());
                            txtAddress.setText(getItem(position).getTopCellIdAddress() + "  " + getItem(position).getTopCellIdLat_Long());
                            break;
                        case "Frequency":
                            txtCellID.setText(getItem(position).getTopCellId());
                            cdrTab2.setHighLightedText(txtFreq, getItem(position).getFrequency(), mSearchText);
                            txtAddress.setText(getItem(position).getTopCellIdAddress() + "  " + getItem(position).getTopCellIdLat_Long());
                            break;
                        case "Address":
                            cdrTab2.setHighLightedText(txtAddress, getItem(position).getTopCellIdAddress() + "  " + getItem(position).getTopCellIdLat_Long(), mSearchText);
                            txtFreq.setText(getItem(position).getFrequency());
                            txtCellID.setText(getItem(position).getTopCellId());
                            break;
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Only afterTextChanged does any work: while its box is visible, each change starts a new
     * search on the full cdrTopCellId list. AsyncTask.execute runs tasks one after another, so the
     * adapter set by the latest edit is applied last.
     */
    private class MyTextWatcher implements TextWatcher {

        EditText v;

        public MyTextWatcher(EditText edt) {
            v = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (v.getId()) {
                case R.id.edt_topCellID_AddressHeading:
                    if (v.getVisibility() == View.VISIBLE) {
                        new SearchAndUpdateTopCellIdListView(cdrTopCellId).execute(s.toString(), "Address");
                    }
                    break;
                case R.id.edt_topCellID_cellIDHeading:
                    if (v.getVisibility() == View.VISIBLE) {
                        new SearchAndUpdateTopCellIdListView(cdrTopCellId).execute(s.toString(), "Cell ID");
                    }
                    break;
                case R.id.edt_topCellID_freqHeading:
                    if (v.getVisibility() == View.VISIBLE) {
                        new SearchAndUpdateTopCellIdListView(cdrTopCellId).execute(s.toString(), "Frequency");
                    }
                    break;
            }
        }
    }

    /**
     * Clears the list it is given and lets cdrTab2.filterFields decide, item by item, whether to
     * add the item, based on the column named by type. An unknown type leaves the list empty. The
     * returned list is the same object that was passed in.
     */
    private static List<TOPcdrFields> getFilteredList(List<TOPcdrFields> list, String searchtext, String type, List<TOPcdrFields> filteredList) {
        filteredList.clear();
        for (TOPcdrFields item : list) {
            switch (type) {
                case "Cell ID":
                    cdrTab2.filterFields(filteredList, searchtext, item.getTopCellId(), item);
                    break;
                case "Frequency":
                    cdrTab2.filterFields(filteredList, searchtext, item.getFrequency(), item);
                    break;
                case "Address":
                    cdrTab2.filterFields(filteredList, searchtext, item.getTopCellIdAddress(), item);
                    break;
            }
        }
        return filteredList;
    }

    /**
     * SearchText and type are set in doInBackground and read in onPostExecute, which AsyncTask
     * runs in that order, with the second on the UI thread.
     */
    private class SearchAndUpdateTopCellIdListView extends AsyncTask<String, Void, List<TOPcdrFields>> {

        String SearchText;
        String type;
        List<TOPcdrFields> list;

        public SearchAndUpdateTopCellIdListView(List<TOPcdrFields> list) {
            this.list = list;
        }

        @Override
        protected List<TOPcdrFields> doInBackground(String... strings) {
            SearchText = strings[0];
            type = strings[1];
            List<TOPcdrFields> result;
            // An empty search returns the full source list and blanks both strings, so clearing
            // the box, say from "5" to "", restores every row unhighlighted.
            if (!SearchText.isEmpty()) {
                // A new list is filled, so the one on screen is not changed under its adapter.
                filteredList = getFilteredList(list, SearchText, type, new ArrayList<TOPcdrFields>());
                result = filteredList;
            } else {
                SearchText = "";
                type = "";
                result = list;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<TOPcdrFields> topcdr) {
            super.onPostExecute(topcdr);
            // Runs on the UI thread and replaces the adapter with the result and its highlight
            // settings.
            setListViewAdapator(listView, topcdr, SearchText, type);
        }
    }
}
