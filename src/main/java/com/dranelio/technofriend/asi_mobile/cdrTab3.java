/*
 * Shows a static list of rows (number, IMEI, frequency, total time) with per-column filtering,
 * scroll shortcuts and a long-press menu for each row. Long-pressing a column heading swaps it for
 * an edit box, and typing there runs SearchAndUpdateTopIMEIListView. That task filters on a worker
 * thread and binds a customListAdaptor that highlights the match in the searched column. When the
 * row list is non-empty, onCreateView rebuilds the adapter from whichever edit box is visible, so
 * a search survives the view being recreated. Row long-presses lead through chained dialogs to a
 * mail request or a web search for the number.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own listener for three things: heading long-clicks, the two scroll buttons
 * and scrolling of the row list.
 */
public class cdrTab3 extends Fragment implements View.OnLongClickListener, View.OnClickListener, AbsListView.OnScrollListener {

     /**
      * Static, so the rows outlive any one fragment instance. onCreateView binds them only when
      * the list is non-empty, and every search starts from this list.
      */
     static List<TOPcdrFields> cdrTopIEMI = new ArrayList<>();
    /**
     * Written by the background search with its latest filtered result. It is static and shared,
     * so it is not tied to the instance that ran the search.
     */
    static List<TOPcdrFields> filteredList = new ArrayList<>();
    /**
     * Inflated only once per fragment (see onCreateView), so later onCreateView calls return the
     * same widgets with their text and visibility intact.
     */
    View cdrTab3View = null;
    ListView listView;
    private ImageButton btnScrollDown, btnScrollUp;
    private boolean isFastScrolling = true;
    private boolean isScrollCompleted = false;
    /**
     * Pairs each heading edit box with the heading label it stands in for. It is rebuilt on each
     * onCreateView and used both to find the active search and to hide the boxes.
     */
    HashMap<EditText, TextView> editTextTextViewHashMap = new HashMap<EditText, TextView>();
    /**
     * Holds the value returned by Common_Functions.showHideToolbar, which is fed back in on the
     * next onScroll call.
     */
    private int mLastFirstVisibleItem;
    private TextView AnumberH, IMEIH, FreqH, DurH;
    private EditText AnumberHE, IMEIHE, FreqHE, DurHE;
    private boolean isScrolling;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public cdrTab3() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the argument bundle, so they survive recreation and are read back
     * in onCreate.
     */
    public static cdrTab3 newInstance(String param1, String param2) {
        cdrTab3 fragment = new cdrTab3();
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
        // A non-empty map means the view was built before. Its edit boxes are handed to the shared
        // hide helper before the map is cleared and refilled with the four pairs of the current
        // view.
        if (editTextTextViewHashMap.size() > 0)
            cdrTab1.hideAllHeadingEditText(editTextTextViewHashMap);
        editTextTextViewHashMap.clear();
        if (cdrTab3View == null)
            cdrTab3View = inflater.inflate(R.layout.fragment_cdr_tab3, container, false);
        AdView mAdView = cdrTab3View.findViewById(R.id.cdrtab3_adView);
        // Ads are requested and shown only for licence types "T" and "F"; any other value hides
        // the banner.
        if (OpencdrActivity.licencetype.equals("T") || OpencdrActivity.licencetype.equals("F")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        listView = cdrTab3View.findViewById(R.id.topIEMIgrid);
        AnumberH = cdrTab3View.findViewById(R.id.txt_topIMEI_NumberHeading);
        AnumberHE = cdrTab3View.findViewById(R.id.edt_topIMEI_NumberHeading);
        // Each heading is registered with its edit box and given this fragment's long-click
        // handler, which is what reveals the box.
        editTextTextViewHashMap.put(AnumberHE, AnumberH);
        AnumberH.setOnLongClickListener(this);
        IMEIH = cdrTab3View.findViewById(R.id.txt_topIMEI_IMEIHeading);
        IMEIHE = cdrTab3View.findViewById(R.id.edt_topIMEI_IMEIHeading);
        editTextTextViewHashMap.put(IMEIHE, IMEIH);
        IMEIH.setOnLongClickListener(this);
        FreqH = cdrTab3View.findViewById(R.id.txt_topIMEI_FreqHeading);
        FreqHE = cdrTab3View.findViewById(R.id.edt_topIMEI_FreqHeading);
        editTextTextViewHashMap.put(FreqHE, FreqH);
        FreqH.setOnLongClickListener(this);
        DurH = cdrTab3View.findViewById(R.id.txt_topIMEI_durHeading);
        DurHE = cdrTab3View.findViewById(R.id.edt_topIMEI_durHeading);
        editTextTextViewHashMap.put(DurHE, DurH);
        DurH.setOnLongClickListener(this);
        // Tapping any row passes all heading pairs to cdrTab1.hideAllHeadingEditText.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cdrTab1.hideAllHeadingEditText(editTextTextViewHashMap);
            }
        });
        // Both scroll buttons share onClick and are told apart by their ids.
        btnScrollUp = cdrTab3View.findViewById(R.id.btnScrollUp);
        btnScrollDown = cdrTab3View.findViewById(R.id.btnScrollDown);
        btnScrollDown.setOnClickListener(this);
        btnScrollUp.setOnClickListener(this);

        // Restores the list on re-entry. With no visible edit box or empty text, the full list is
        // bound plainly; otherwise the filter reruns, e.g. "45" typed in the IMEI box gives
        // execute("45", "IMEI").
        if (cdrTopIEMI.size() > 0) {
            String arr[] = getSearchTextAndType(editTextTextViewHashMap);
            if (arr[0].isEmpty() || arr[1].isEmpty())
                setLisViewAdaptor(listView, cdrTopIEMI, "", "");
            else
                new SearchAndUpdateTopIMEIListView(cdrTopIEMI).execute(arr[0], arr[1]);
        }
        listView.setOnScrollListener(this);
        // The number and IMEI are read back from the row's own text views, so the menu works with
        // exactly what is displayed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txtnumber = view.findViewById(R.id.top_IEMI_Inflate_Number);
                TextView txtIEMI = view.findViewById(R.id.top_IEMI_Inflate_IEMI);
                showDialogMenu(txtnumber.getText().toString(), txtIEMI.getText().toString());
                // Returns false, leaving the long click unconsumed.
                return false;
            }
        });
        return cdrTab3View;
    }

    /**
     * Filters the row list on a background thread and binds the result on the UI thread. The
     * result is a new list, also kept in the static filteredList.
     */
    private class SearchAndUpdateTopIMEIListView extends AsyncTask<String, Void, List<TOPcdrFields>> {
        List<TOPcdrFields> list;
        String SearchText, type;

        /**
         * Keeps a reference to the given list, which the filter then reads on the worker thread.
         */
        public SearchAndUpdateTopIMEIListView(List<TOPcdrFields> cdrTopIEMI) {
            this.list = cdrTopIEMI;
        }

        @Override
        protected List<TOPcdrFields> doInBackground(String... strings) {
            SearchText = strings[0];
            type = strings[1];
            List<TOPcdrFields> result;
            if (!SearchText.isEmpty()) {
                // A fresh list is passed in, so the filter never clears a list the current adapter
                // may still be showing.
                filteredList = getFilteredList(list, SearchText, type, new ArrayList<TOPcdrFields>());
                result = filteredList;
            } else {
                SearchText = "";
                type = "";
                result = cdrTopIEMI;
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<TOPcdrFields> topcdrFields) {
            super.onPostExecute(topcdrFields);
            setLisViewAdaptor(listView, topcdrFields, SearchText, type);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only scroll events from the row list are handled; other ids fall through.
        switch (view.getId()) {

            case R.id.topIEMIgrid:
                setScrollingValues(scrollState);
                break;

        }
    }

    /**
     * Maps the scroll state onto two flags read by onScroll. Idle marks the scroll complete and
     * hides both buttons, a finger drag counts as slow scrolling, and any other state (a fling)
     * counts as fast.
     */
    private void setScrollingValues(int scrollState) {
        isScrolling = true;
        if (scrollState == SCROLL_STATE_IDLE) {
            isFastScrolling = false;
            isScrollCompleted = true;
            btnScrollUp.setVisibility(View.GONE);
            btnScrollDown.setVisibility(View.GONE);
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
            {isFastScrolling = false;isScrollCompleted=false;}
        else {
            isFastScrolling = true;
            isScrollCompleted=false;}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (view.getId()) {

            case R.id.topIEMIgrid:
               // Passes the flags, the activity toolbar and both buttons to the shared helper,
               // whose return value becomes the new last first-visible position.
               mLastFirstVisibleItem= Common_Functions.showHideToolbar(mLastFirstVisibleItem,firstVisibleItem,isFastScrolling,isScrollCompleted, OpencdrActivity.toolbar, btnScrollUp, btnScrollDown);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScrollDown:
                // Jumps to the last row at index count minus one, so with 50 rows index 49 is
                // selected.
                listView.setSelection(listView.getCount() - 1);
                break;
            case R.id.btnScrollUp:
                listView.setSelection(0);
                break;
        }
    }

    /**
     * Returns {text, column label} for the first visible edit box found, or {"", ""} when none is
     * visible. Keys come in HashMap order, so if several boxes were visible, which one wins is not
     * fixed.
     */
    private String[] getSearchTextAndType(HashMap<EditText, TextView> editTextViewHs) {
        String[] seachtexttypefinal = new String[]{"", ""};
        for (EditText item : editTextViewHs.keySet()) {
            if (item.getVisibility() == View.VISIBLE) {
                seachtexttypefinal = getSeachtexttypefinal(item, editTextViewHs.get(item));
                break;
            } else
                seachtexttypefinal = new String[]{"", ""};
        }

        return seachtexttypefinal;
    }

    /**
     * Maps the heading label's id to the column label that the filter and adapter switch on. An
     * unknown id yields {"", ""}, which onCreateView treats as no search.
     */
    private String[] getSeachtexttypefinal(EditText item, TextView textView) {
        String[] seachtexttype;
        switch (textView.getId()) {
            case R.id.txt_topIMEI_NumberHeading:
                seachtexttype = new String[]{item.getText().toString(), "A Number"};
                break;
            case R.id.txt_topIMEI_IMEIHeading:
                seachtexttype = new String[]{item.getText().toString(), "IMEI"};
                break;
            case R.id.txt_topIMEI_FreqHeading:
                seachtexttype = new String[]{item.getText().toString(), "Frequency"};
                break;
            case R.id.txt_topIMEI_durHeading:
                seachtexttype = new String[]{item.getText().toString(), "Duration"};
                break;
            default:
                seachtexttype = new String[]{"", ""};
                break;
        }

        return seachtexttype;
    }


    /**
     * A new adapter is built on every bind, carrying the list plus the search text and column it
     * should highlight.
     */
    private void setLisViewAdaptor(ListView listView, List<TOPcdrFields> cdrTopIEMI, String searchText, String type) {
        customListAdaptor adaptor = new customListAdaptor(cdrTopIEMI, searchText, type);
        listView.setAdapter(adaptor);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Menu for a long-pressed row. The choice is matched by its label text, so the array entry and
     * the equals check must stay identical, or every pick falls to the web search.
     */
    private void showDialogMenu(final String number, final String imei) {
        View view = getMenuView();
        final ListView list = view.findViewById(R.id.customlstmenu);
        cdrTab2.decodeCompanyCircle(number);
        final String arr[] = new String[]{"Send Mail For CDR", "Search " + number + " in Truecaller"};
        list.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, arr));
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme).setView(view).create();
        dialog.show();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The mail option opens the second dialog, and any other option opens a browser
                // search for the number as shown in the row.
                if (list.getItemAtPosition(position).toString().equals("Send Mail For CDR"))
                    showNumberMenuDialog(number, imei, true);
                else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truecaller.com/search/in/" + number));
                    startActivity(browserIntent);
                }

            }
        });
    }

    /**
     * With sendMail true, the dialog lists the number followed in parentheses by the first two
     * entries returned by cdrTab2.decodeCompanyCircle, plus a "for IMEI ..." entry. Picking one
     * hands its text to prepareSendMailDialog. With false, the search menu is shown instead.
     */
    private void showNumberMenuDialog(final String number, final String imei, boolean sendMail) {
        View view = getMenuView();
        final ListView listView = view.findViewById(R.id.customlstmenu);
        if (sendMail) {
            String comCircle[] = cdrTab2.decodeCompanyCircle(number);
            final String arr[] = new String[]{number + "(" + comCircle[0] + ", " + comCircle[1] + ")", "for IMEI " + imei};
            listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, arr));
            final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme).setView(view).create();
            dialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    String item = listView.getItemAtPosition(position).toString();
                    prepareSendMailDialog(item);
                }
            });
        } else {
            makeTruFbWtsapMenu(number);
        }
    }


    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED.
     */
    private boolean internetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without mobile radio (or Wi-Fi) has no info for that type.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Drops any "(...)" suffix before building the search addresses, e.g. "12345(X, Y)" becomes
     * "12345". The dialog is created before its click listener is set and is shown last.
     */
    private void makeTruFbWtsapMenu(final String number) {
        String plainNumber = number;
        if (number.contains("("))
            plainNumber = number.substring(0, number.indexOf("("));
        final String finalNumber = plainNumber;
        View view = getMenuView();
        final ListView socialMediaListView = view.findViewById(R.id.customlstmenu);
        String arr[] = new String[]{"Facebook", "Truecaller"};
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, arr);
        socialMediaListView.setAdapter(arrayAdapter);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        socialMediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                       @Override
                                                       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                           dialog.dismiss();
                                                           // Connectivity is checked when an option is picked,
                                                           // not when the menu opens. Without it, only a toast
                                                           // appears.
                                                           if (internetAvailable()) {
                                                               switch (socialMediaListView.getItemAtPosition(position).toString()) {
                                                                   case "Facebook":
                                                                       Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/search/str/" + finalNumber + "/keywords_search"));
                                                                       startActivity(fb);
                                                                       break;
                                                                   case "Truecaller":
                                                                       Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truecaller.com/search/in/" + finalNumber));
                                                                       startActivity(browserIntent);
                                                                       break;

                                                               }
                                                           } else
                                                               Toast.makeText(getContext(), "Internet connection required...", Toast.LENGTH_SHORT).show();
                                                       }
                                                   }
        );
        dialog.show();
    }

    /**
     * Turns a chosen dialog entry into the phrase used in the mail. "12345(X, Y)" becomes "for
     * number 12345", while "for IMEI 6789" already starts with "for" and is kept as is. Nothing is
     * sent when Common_Functions reports no internet.
     */
    private void prepareSendMailDialog(String item) {
        String number = item;
        if (number.contains("("))
            number = item.substring(0, item.indexOf("("));
        if (!number.startsWith("for"))
            number = "for number " + number;
        if (Common_Functions.isInternetAvailable(getActivity()))
            SendToMail("", number);
    }

    /**
     * Passes an empty address and two texts built from the phrase, e.g. "Please provide CDR for
     * number 12345", to ShareUtils.shareViaMail.
     */
    private void SendToMail(String email, String number) {
        ShareUtils shareUtils = new ShareUtils(getActivity());
        shareUtils.shareViaMail(email, "Please provide CDR " + number, "Email for CDR " + number, null);
    }

    private View getEmailEntryView() {
        View view = getLayoutInflater().inflate(R.layout.customedittextformail, null);
        return view;
    }

    /**
     * Inflated without a parent; the dialog that takes it with setView becomes its container.
     */
    private View getMenuView() {
        View menuView = getLayoutInflater().inflate(R.layout.custommenudialoglayout, null, false);
        return menuView;
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, and any other host makes attaching throw.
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
        // Cleared so the fragment keeps no reference to the activity it left.
        mListener = null;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.txt_topIMEI_NumberHeading:
                makeEditTextVisible((TextView) v, AnumberHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextTextViewHashMap, AnumberHE);
                break;
            case R.id.txt_topIMEI_IMEIHeading:
                makeEditTextVisible((TextView) v, IMEIHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextTextViewHashMap, IMEIHE);
                break;
            case R.id.txt_topIMEI_FreqHeading:
                makeEditTextVisible((TextView) v, FreqHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextTextViewHashMap, FreqHE);
                break;
            case R.id.txt_topIMEI_durHeading:
                makeEditTextVisible((TextView) v, DurHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextTextViewHashMap, DurHE);
                break;
        }

        return false;
    }

    /**
     * Shows the box, focuses it and forces the soft keyboard open. It then copies the heading text
     * in as the hint, attaches a watcher that reruns the search on each edit, and finally hides
     * the label.
     */
    private void makeEditTextVisible(TextView v, EditText edt) {
        edt.setVisibility(View.VISIBLE);
        edt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses getView(), so the fragment's view must already exist when a heading is
        // long-pressed.
        imm.toggleSoftInputFromWindow(getView().getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        edt.setHint(v.getText().toString());
        edt.addTextChangedListener(new MyTextWatcher(edt));
        v.setVisibility(View.GONE);
    }

    /**
     * Clears the list it is given, fills it and returns it. Each row is tested on the single field
     * chosen by the column label, and an unrecognised label leaves the result empty.
     */
    private static List<TOPcdrFields> getFilteredList(List<TOPcdrFields> mainList, String SearchText, String type, List<TOPcdrFields> filteredList) {
        filteredList.clear();
        for (TOPcdrFields item : mainList) {
            switch (type) {
                case "A Number":
                    filterFields(filteredList, SearchText, item.getA_Number(), item);

                    break;
                case "IMEI":
                    filterFields(filteredList, SearchText, item.getTopIMEI(), item);
                    break;
                case "Frequency":
                    filterFields(filteredList, SearchText, item.getFrequency(), item);
                    break;
                case "Duration":
                    filterFields(filteredList, SearchText, item.getTotalTime(), item);
                    break;
            }
        }
        return filteredList;
    }

    /**
     * Adds the row once if the field equals, starts with, ends with or contains the text. Each
     * earlier test implies contains, so this is a case-sensitive substring match: field "984455"
     * with text "44" is kept, while "ab" does not match "AB".
     */
    private static void filterFields(List<TOPcdrFields> filteredList, String searchText, String fieldValue, TOPcdrFields item) {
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
     * Watches one edit box and starts a new background search on every text change. Clearing the
     * box binds the full list again.
     */
    private class MyTextWatcher implements TextWatcher {
        EditText edt;

        public MyTextWatcher(EditText edt) {
            this.edt = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The box's id picks the column label sent along with the current text.
            switch (edt.getId()) {
                case R.id.edt_topIMEI_NumberHeading:
                    new SearchAndUpdateTopIMEIListView(cdrTopIEMI).execute(s.toString(), "A Number");
                    break;
                case R.id.edt_topIMEI_IMEIHeading:
                    new SearchAndUpdateTopIMEIListView(cdrTopIEMI).execute(s.toString(), "IMEI");
                    break;
                case R.id.edt_topIMEI_FreqHeading:
                    new SearchAndUpdateTopIMEIListView(cdrTopIEMI).execute(s.toString(), "Frequency");
                    break;
                case R.id.edt_topIMEI_durHeading:
                    new SearchAndUpdateTopIMEIListView(cdrTopIEMI).execute(s.toString(), "Duration");
                    break;
            }
        }
    }

    /**
     * Binds the four columns of a row. Only the column named by type is highlighted. With empty
     * search text, all four are set as plain text.
     */
    class customListAdaptor extends BaseAdapter {
        /**
         * Shared by all getView calls and reassigned from the current row view on each call before
         * use.
         */
        TextView txtAnumber, txtDur, txtFreq, txtIMEI;
        List<TOPcdrFields> list;
        String mSearchText, type;

        public customListAdaptor(List<TOPcdrFields> list, String mSearchText, String type) {
            this.list = list;
            this.mSearchText = mSearchText;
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
            // Reuses a recycled row view when one is given, which is why each branch below sets
            // all four columns.
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_inflator_top_iemi, null);
            }
            txtAnumber = view.findViewById(R.id.top_IEMI_Inflate_Number);
            txtIMEI = view.findViewById(R.id.top_IEMI_Inflate_IEMI);
            txtFreq = view.findViewById(R.id.top_IEMI_Inflate_frequency);
            txtDur = view.findViewById(R.id.top_IEMI_Inflate_duration);
            // When search text is present, the column named by type is filled through
            // cdrTab2.setHighLightedText with the search text, and the other three get plain text.
            if (mSearchText.isEmpty()) {
                txtAnumber.setText(getItem(position).getA_Number());
                txtIMEI.setText(getItem(position).getTopIMEI());
                txtFreq.setText(getItem(position).getFrequency());
                txtDur.setText(getItem(position).getTotalTime());
            } else {
                if (type != null && !type.isEmpty()) {
                    switch (type) {
                        case "A Number":
                            txtIMEI.setText(getItem(position).getTopIMEI());
                            cdrTab2.setHighLightedText(txtAnumber, getItem(position).getA_Number(), mSearchText);
                            txtFreq.setText(getItem(position).getFrequency());
                            txtDur.setText(getItem(position).getTotalTime());
                            break;
                        case "IMEI":
                            txtAnumber.setText(getItem(position).getA_Number());
                            cdrTab2.setHighLightedText(txtIMEI, getItem(position).getTopIMEI(), mSearchText);
                            txtFreq.setText(getItem(position).getFrequency());
                            txtDur.setText(getItem(position).getTotalTime());
                            break;
                        case "Frequency":
                            txtAnumber.setText(getItem(position).getA_Number());
                            txtIMEI.setText(getItem(position).getTopIMEI());
                            cdrTab2.setHighLightedText(txtFreq, getItem(position).getFrequency(), mSearchText);
                            txtDur.setText(getItem(position).getTotalTime());
                            break;
                        case "Duration":
                            txtAnumber.setText(getItem(position).getA_Number());
                            txtIMEI.setText(getItem(position).getTopIMEI());
                            txtFreq.setText(getItem(position).getFrequency());
                            cdrTab2.setHighLightedText(txtDur, getItem(position).getTotalTime(), mSearchText);
                            break;
                    }
                }
            }
            return view;
        }
    }

    /**
     * Implemented by the host activity, as onAttach requires.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
