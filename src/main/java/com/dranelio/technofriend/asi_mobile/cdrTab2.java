/*
 * Shows rows of TOPcdrFields (A number, B number, call count and duration) in a ListView and lets
 * the user filter them by one column at a time. Long-pressing a column heading swaps it for an
 * EditText, and every text change there starts a SearchAndUpdateTopCallerReport task. That task
 * filters the shared static list off the UI thread and then installs a customListAdaptor that
 * highlights the matched text. Long-pressing a row opens a chain of dialogs that either prepares a
 * mail asking for CDR for a chosen number or opens a web search for it. onCreateView must run
 * before the scroll, click and dialog handlers, because they use the views it looks up and stores
 * in fields and statics.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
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
import java.util.Locale;

/**
 * The fragment is its own listener for three things: long clicks on the four column headings,
 * clicks on the two scroll buttons and scroll events from the grid list.
 */
public class cdrTab2 extends Fragment implements View.OnLongClickListener, View.OnClickListener,AbsListView.OnScrollListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static so the background task's onPostExecute and the static-free handlers reach the same
     * list; onCreateView reassigns it each time the view is handed out.
     */
    static ListView listView;
    /**
     * Full, unfiltered report data. Nothing in this class adds rows; onCreateView and the text
     * watcher read it as the source for every filter run.
     */
    static List<TOPcdrFields> topacallerdatalist = new ArrayList<TOPcdrFields>();
    /**
     * Holds the result of the latest background filter. Each search stores a freshly built list
     * here rather than reusing the old one.
     */
    static List<TOPcdrFields> filteredList = new ArrayList<>();
    /**
     * Maps each heading search box to the heading text it replaces. It is rebuilt in every
     * onCreateView, and HashMap iteration order is unspecified, so code that walks it sees the
     * four pairs in no fixed order.
     */
    static HashMap<EditText, TextView> editTextViewHs = new HashMap<>();
    View cdrTab2View = null;
    private String mParam1;
    private String mParam2;
    TextView ANumberH;
    EditText AnumberHE;
    TextView BNumberH;
    EditText BnumberHE;
    TextView CallsH;
    EditText CallsHE;
    TextView DurH;
    EditText DurHE;
    private ImageButton btnScrollUp;
    private ImageButton btnScrollDown;
    private boolean isScrolling;
    private boolean isFastScrolling = true;
    private boolean isScrollCompleted = false;
    /**
     * First visible list position seen at the previous onScroll; Common_Functions.showHideToolbar
     * receives it and returns the value to keep for the next call.
     */
    private int mLastFirstVisibleItem;
    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment cdrTab2.
     */
    public static cdrTab2 newInstance(String param1, String param2) {
        // The strings go into the arguments Bundle, so onCreate can read them back even after the
        // system recreates the fragment.
        cdrTab2 fragment = new cdrTab2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with its plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (cdrTab2View == null) {
            // The view is inflated only once per fragment, then handed back on every later
            // onCreateView. Widgets therefore keep their state, such as a visible filter box and
            // its text, across view recreation.
            cdrTab2View = inflater.inflate(R.layout.fragment_cdr_tab2, container, false);
        }
        // Pairs left from an earlier onCreateView are passed to cdrTab1.hideAllHeadingEditText
        // before the map is cleared and refilled with this view's four pairs.
        if (editTextViewHs.size() > 0) {
            cdrTab1.hideAllHeadingEditText(editTextViewHs);
        }
        editTextViewHs.clear();

        AdView mAdView = cdrTab2View.findViewById(R.id.cdrtab2_adView);
        // The ad is requested and shown only when the licence type is "T" or "F"; for any other
        // value the ad view is set GONE, so it takes no space in the layout.
        if (OpencdrActivity.licencetype.equals("T") || OpencdrActivity.licencetype.equals("F")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }


        // The id "grid" is the one the scroll callbacks check, so only this list drives the scroll
        // flags and toolbar.
        listView = cdrTab2View.findViewById(R.id.grid);

        ANumberH = cdrTab2View.findViewById(R.id.txt_topCaller_AnumberHeading);
        AnumberHE = cdrTab2View.findViewById(R.id.edt_topCaller_Anumber_heading);
        ANumberH.setOnLongClickListener(this);
        editTextViewHs.put(AnumberHE, ANumberH);

        BNumberH = cdrTab2View.findViewById(R.id.txt_topCaller_BnumberHeading);
        BnumberHE = cdrTab2View.findViewById(R.id.edt_topCaller_Bnumber_heading);
        BNumberH.setOnLongClickListener(this);
        editTextViewHs.put(BnumberHE, BNumberH);

        CallsH = cdrTab2View.findViewById(R.id.txt_topCaller_CallsHeading);
        CallsHE = cdrTab2View.findViewById(R.id.edt_topCaller_CallsHeading);
        CallsH.setOnLongClickListener(this);
        editTextViewHs.put(CallsHE, CallsH);

        DurH = cdrTab2View.findViewById(R.id.txt_topCaller_durHeading);
        DurHE = cdrTab2View.findViewById(R.id.edt_topCaller_durHeading);
        DurH.setOnLongClickListener(this);
        editTextViewHs.put(DurHE, DurH);

        // Tapping any row passes the heading map to cdrTab1.hideAllHeadingEditText.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cdrTab1.hideAllHeadingEditText(editTextViewHs);
            }
        });

        btnScrollUp = cdrTab2View.findViewById(R.id.btnScrollUp);
        btnScrollDown = cdrTab2View.findViewById(R.id.btnScrollDown);

        btnScrollDown.setOnClickListener(this);
        btnScrollUp.setOnClickListener(this);

        // When data is already loaded, any filter typed in a visible box is applied again. For
        // example, a visible A-number box holding "98" gives {"98", "A Number"} and starts a
        // background search; an empty text or type shows the full list without highlighting.
        if (topacallerdatalist.size() > 0) {
            String[] arr = getSearchTextAndType(editTextViewHs);
            if (!arr[0].isEmpty() && !arr[1].isEmpty()) {
                new SearchAndUpdateTopCallerReport(topacallerdatalist).execute(arr[0], arr[1]);
            } else {
                setListViewAdaptor(listView, topacallerdatalist, "", "");
            }
        }

        listView.setOnScrollListener(this);
        // Returning false from the row long-press does not mark the event consumed, so the list's
        // own long-click handling still runs after the dialog opens.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDialogMenu(view);
                return false;
            }
        });


        return cdrTab2View;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only events from the grid list update scroll state; any other list is ignored.
        switch (view.getId()) {
            case R.id.grid:
                setScrollingValues(scrollState);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the list's scroll state into the two flags showHideToolbar reads. IDLE marks the
     * scroll finished and hides both scroll buttons, TOUCH_SCROLL means a finger is dragging, and
     * any other state (a fling) counts as fast scrolling.
     */
    private void setScrollingValues(int scrollState) {
        isScrolling = true;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isFastScrolling = false;
            isScrollCompleted = true;
            btnScrollUp.setVisibility(View.GONE);
            btnScrollDown.setVisibility(View.GONE);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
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
            case R.id.grid:
                // The previous first visible item goes in and the value to remember for the next
                // call comes back, so the helper can tell which way the list moved.
                mLastFirstVisibleItem = Common_Functions.showHideToolbar(mLastFirstVisibleItem, firstVisibleItem, isFastScrolling, isScrollCompleted, OpencdrActivity.toolbar, btnScrollUp, btnScrollDown);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScrollDown:
                // setSelection jumps straight to the last row, with no animation.
                listView.setSelection(listView.getCount() - 1);
                break;
            case R.id.btnScrollUp:
                listView.setSelection(0);
                break;
        }
    }

    /**
     * Returns the text and type of the first visible search box the map yields, or {"", ""} when
     * no box is visible. With more than one box visible, the one that wins depends on HashMap
     * order.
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
     * Translates a heading id into the type label that getFilteredList and customListAdaptor
     * switch on. The labels must match those switches exactly, or a search matches nothing and no
     * column is highlighted.
     */
    private String[] getSeachtexttypefinal(EditText item, TextView textView) {
        String[] seachtexttype;
        switch (textView.getId()) {
            case R.id.txt_topCaller_AnumberHeading:
                seachtexttype = new String[]{item.getText().toString(), "A Number"};
                break;
            case R.id.txt_topCaller_BnumberHeading:
                seachtexttype = new String[]{item.getText().toString(), "B Number"};
                break;
            case R.id.txt_topCaller_CallsHeading:
                seachtexttype = new String[]{item.getText().toString(), "Calls"};
                break;
            case R.id.txt_topCaller_durHeading:
                seachtexttype = new String[]{item.getText().toString(), "Duration"};
                break;
            default:
                seachtexttype = new String[]{"", ""};
                break;
        }
        return seachtexttype;
    }

    /**
     * Every call builds a new adapter with its own list, search text and type instead of changing
     * the current one, so highlighting always follows the latest search.
     */
    private void setListViewAdaptor(ListView lst, List<TOPcdrFields> topacallerdatalist, String searchtext, String seachtype) {
        customListAdaptor adaptor = new customListAdaptor(topacallerdatalist, searchtext, seachtype);
        lst.setAdapter(adaptor);
        ((BaseAdapter) lst.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Reads both numbers from the pressed row's text views. toString drops any highlight spans, so
     * plain digits reach the menu labels and the search URLs.
     */
    private void showDialogMenu(View v) {
        String[] arr;
        View view = getMenuView();
        final ListView list = view.findViewById(R.id.customlstmenu);
        String Anum = ((TextView) v.findViewById(R.id.lst_topcaller_inflator_numberA)).getText().toString();
        String Bnum = ((TextView) v.findViewById(R.id.lst_topcaller_inflator_numberB)).getText().toString();
        arr = new String[]{"Send Mail For CDR", "Search " + Anum + " in Truecaller", "Search " + Bnum + " in Truecaller"};
        list.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, arr));
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)
                .setView(view)
                .create();
        dialog.show();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Items are matched by label text. "Send Mail For CDR" opens the number menu in
                // mail mode.
                switch (list.getItemAtPosition(position).toString()) {
                    case "Send Mail For CDR":
                        showNumberMenuDialog(((TextView) v.findViewById(R.id.lst_topcaller_inflator_numberA)).getText().toString(), ((TextView) v.findViewById(R.id.lst_topcaller_inflator_numberB)).getText().toString(), true);
                        break;
                    case "Search Number":
                        showNumberMenuDialog(((TextView) v.findViewById(R.id.lst_topcaller_inflator_numberA)).getText().toString(), ((TextView) v.findViewById(R.id.lst_topcaller_inflator_numberB)).getText().toString(), false);
                        break;
                }

                // The label is compared with the same string built for the menu, so the URL uses
                // the number shown in the label. For example, Anum "9812345678" gives the item
                // "Search 9812345678 in Truecaller", which opens the search page for 9812345678.
                if (list.getItemAtPosition(position).toString().equals("Search " + Anum + " in Truecaller")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truecaller.com/search/in/" + Anum));
                    startActivity(browserIntent);
                }

                if (list.getItemAtPosition(position).toString().equals("Search " + Bnum + " in Truecaller")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truecaller.com/search/in/" + Bnum));
                    startActivity(browserIntent);
                }
            }
        });
    }

    /**
     * Only mobile and Wi-Fi networks are checked, so a device online through some other transport
     * counts as offline here. Either of the two in state CONNECTED is enough.
     */
    private boolean internetAvailable() {
        // We query the System Service "CONNECTIVITY_SERVICE" to get an instance of ConnectivityManager
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // We ask the connectivated manager if there is a connection available (wifi or Mobile) and return the boolean value
        // A device without mobile radio (or Wi-Fi) has no info for that type.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Looks up company and circle for both numbers, builds the menu items through
     * cdrTab1.getActualArray and shows them in a dialog. The chosen item goes to the mail path or
     * the search menu, depending on mail.
     */
    private void showNumberMenuDialog(String aNumber, String bNumber, final boolean mail) {
        View view = getMenuView();
        String[] aCompanyCircle = decodeCompanyCircle(aNumber);
        String[] bCompanyCircle = decodeCompanyCircle(bNumber);
        String Acompany = "", Acircle = "";
        String Bcompany = "", Bcircle = "";
        // decodeCompanyCircle returns two empty strings when nothing matches, so the company and
        // circle stay empty in that case.
        if (aCompanyCircle.length > 0) {
            Acompany = aCompanyCircle[0];
            Acircle = aCompanyCircle[1];
        }

        if (bCompanyCircle.length > 0) {
            Bcompany = bCompanyCircle[0];
            Bcircle = bCompanyCircle[1];
        }

        // Later handlers cut each chosen item at its first "(" and keep only the part before it as
        // the number.
        String[] arr = cdrTab1.getActualArray(aNumber, Acompany, Acircle, bNumber, Bcompany, Bcircle, "");
        final ListView listView = view.findViewById(R.id.customlstmenu);
        listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, arr));

        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)
                .setView(view)
                .create();
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String item = listView.getItemAtPosition(position).toString();
                if (mail) {
                    prepareSendMailDialog(item);
                } else {
                    makeTruFbWtsapMenu(item);
                }
            }
        });
    }

    /**
     * Two leading characters "91" are stripped before decoding, so "919812345678" becomes
     * "9812345678"; any number starting with 91 loses those two digits. The decoder's result is
     * split on "|", and when there are at least three fields the key is field 0 trimmed and
     * lowercased plus field 2 trimmed, e.g. "Abc | x | 12" gives "abc12". That key is looked up in
     * DatabaseDictionaries.hashMapmnc. A null result or fewer than three fields returns {"", ""}.
     */
    public static String[] decodeCompanyCircle(String number) {
        String[] result = {"", ""};
        String nationalNumber;
        if (number.startsWith("91")) {
            nationalNumber = number.substring(2, number.length());
        } else {
            nationalNumber = number;
        }

        PhoneNumberFormat1 phoneNumberFormat = new PhoneNumberFormat1();
        String typeMNC = phoneNumberFormat.decodephonenumber(nationalNumber);

        if (typeMNC != null) {
            // "[|]" is a character class, so the pipe is matched literally; as a bare regex "|"
            // would split between every character.
            String[] arr = (typeMNC).split("[|]");
            String circle;
            String company;
            if (arr.length > 2) {
                MNCCodeFields CircleCompanyaccTomnc = DatabaseDictionaries.hashMapmnc.get(arr[0].trim().toLowerCase() + arr[2].trim());
                company = CircleCompanyaccTomnc.getCompany();
                circle = CircleCompanyaccTomnc.getCircle();
                result = new String[]{company, circle};
            }
        }
        return result;
    }

    /**
     * Cuts the number at its first "(", so "9812345678(Abc)" becomes "9812345678". The click
     * listener is attached before the dialog is shown, and the connection check runs when an item
     * is picked, not when the menu opens.
     */
    private void makeTruFbWtsapMenu(String number) {
        String plainNumber = number;
        if (number.contains("(")) {
            plainNumber = number.substring(0, number.indexOf("("));
        }

        View view = getMenuView();
        final ListView socialMediaListView = view.findViewById(R.id.customlstmenu);
        String[] arr = {"Facebook", "Truecaller"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, arr);
        socialMediaListView.setAdapter(adapter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        final String finalNumber = plainNumber;
        socialMediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dialog.dismiss();
                // Without a mobile or Wi-Fi connection, a short toast appears and no browser
                // intent is started.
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
                } else {
                    Toast.makeText(getContext(), "Internet connection required...", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }

    /**
     * Keeps the number part before any "(" and prefixes "for number ", so "9812345678(Abc)"
     * becomes "for number 9812345678". It then passes an empty recipient string to SendToMail.
     */
    private void prepareSendMailDialog(String item) {
        String number = item;
        if (item.contains("(")) {
            number = item.substring(0, item.indexOf("("));
        }

        number = "for number " + number;
        SendToMail("", number);
    }

    /**
     * With number "for number 9812345678", the mail gets body "Please provide CDR for number
     * 9812345678" and subject "Email for CDR for number 9812345678".
     */
    private void SendToMail(String emailIds, String number) {
        String body, subject;
        body = "Please provide CDR " + number;
        subject = "Email for CDR " + number;
        new ShareUtils(getActivity()).shareViaMail(emailIds, body, subject, null);
    }


    private View getEmailEntryView() {
        return getLayoutInflater().inflate(R.layout.customedittextformail, null);
    }

    /**
     * Each dialog gets a freshly inflated menu layout, because an Android view can belong to only
     * one parent at a time and every dialog takes its content view as a child.
     */
    private View getMenuView() {
        return getLayoutInflater().inflate(R.layout.custommenudialoglayout, null);
    }

    /**
     * Shows the search box for the pressed heading and then passes the map and that box to
     * cdrTab1.checkOtherEditTextVisiblity. Returning false leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.txt_topCaller_AnumberHeading:
                makeEditTextVisible((TextView) v, AnumberHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextViewHs, AnumberHE);
                break;
            case R.id.txt_topCaller_BnumberHeading:
                makeEditTextVisible((TextView) v, BnumberHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextViewHs, BnumberHE);
                break;
            case R.id.txt_topCaller_CallsHeading:
                makeEditTextVisible((TextView) v, CallsHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextViewHs, CallsHE);
                break;
            case R.id.txt_topCaller_durHeading:
                makeEditTextVisible((TextView) v, DurHE);
                cdrTab1.checkOtherEditTextVisiblity(editTextViewHs, DurHE);
                break;
        }
        return false;
    }

    /**
     * The order matters: the box is shown and focused before the keyboard is forced up, so input
     * goes to it. The heading text becomes its hint, a watcher starts filtering on every edit, and
     * finally the heading is hidden so the box takes its place.
     */
    private void makeEditTextVisible(TextView v, EditText edt) {
        edt.setVisibility(View.VISIBLE);
        edt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(getView().getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        // the heading text becomes the search box hint
        edt.setHint(v.getText().toString());
        edt.addTextChangedListener(new MyTextWatcher(edt));
        v.setVisibility(View.GONE);
    }

    public static void setHighLightedText(TextView tv, String textToHighlight, String mSearchText) {
        // Search and text are both lowercased with Locale.US, so the match ignores case in the
        // same way on every device locale. Only the first occurrence is highlighted. For example,
        // text "9812345678" with search "234" gives startPos 3 and endPos 6, so characters 3 to 5 turn
        // bold blue. The only caller in this class passes non-empty search text.
        int startPos = textToHighlight.toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US), 0);
        int endPos = startPos + mSearchText.length();

        if (startPos != -1) {
            Spannable spannable = new SpannableString(textToHighlight);
            // A ColorStateList with one empty state set matches every view state, so the highlight
            // stays blue whether the row is pressed, focused or neither.
            ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{
                    Color.BLUE
            });

            // A null family and a size of -1 keep the text's own font and size; only the bold
            // style and the blue colour change.
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
            spannable.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        } else {
            tv.setText(textToHighlight);
        }
    }


    /**
     * Passes the uri on to the host activity, if one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement OnFragmentInteractionListener makes attaching fail with a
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
        // Dropping the reference keeps the detached fragment from holding on to the activity.
        mListener = null;
    }

    /**
     * Clears the list it is given, fills it with the matching items from mainList and returns that
     * same list object. Matching is case-sensitive. A type outside the four labels matches nothing
     * and yields an empty list.
     */
    public static List<TOPcdrFields> getFilteredList(List<TOPcdrFields> mainList, String searchText, String type, List<TOPcdrFields> filteredList) {
        filteredList.clear();
        for (TOPcdrFields item : mainList) {
            switch (type) {
                case "A Number":
                    filterFields(filteredList, searchText, item.getA_Number(), item);
                    break;
                case "B Number":
                    filterFields(filteredList, searchText, item.getB_Number(), item);
                    break;
                case "Calls":
                    filterFields(filteredList, searchText, item.getTotalCalls(), item);
                    break;
                case "Duration":
                    filterFields(filteredList, searchText, item.getTotalTime(), item);
                    break;
            }
        }
        return filteredList;
    }

    /**
     * An item is added at most once, and only when fieldValue contains searchText anywhere:
     * equality, prefix and suffix are all special cases of contains. For example, "9812" matches
     * "98123" by prefix and "12" matches "98123" in the middle.
     */
    public static void filterFields(List<TOPcdrFields> filteredList, String searchText, String fieldValue, TOPcdrFields item) {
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Filters one column off the UI thread; the list passed in replaces the empty default and is
     * only read, never changed.
     */
    private class SearchAndUpdateTopCallerReport extends AsyncTask<String, Void, List<TOPcdrFields>> {
        List<TOPcdrFields> list = new ArrayList<>();
        String SearchText;
        String type;

        public SearchAndUpdateTopCallerReport(List<TOPcdrFields> list) {
            this.list = list;
        }

        /**
         * Runs off the UI thread and fills a new list, kept in the static filteredList, so the list
         * on screen is not changed under its adapter. onPostExecute then installs the result on the
         * UI thread.
         */
        @Override
        protected List<TOPcdrFields> doInBackground(String... params) {
            SearchText = params[0];
            type = params[1];

            // An empty search clears the type as well, so the adapter built in onPostExecute shows
            // the full list with no highlighting.
            if (!SearchText.isEmpty()) {
                filteredList = getFilteredList(list, SearchText, type, new ArrayList<TOPcdrFields>());
                return filteredList;
            } else {
                SearchText = "";
                type = "";
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<TOPcdrFields> topcdrFields) {
            super.onPostExecute(topcdrFields);
            setListViewAdaptor(listView, topcdrFields, SearchText, type);
        }
    }


    /**
     * Kept on one search box; each edit starts a new filter task over the full data for that box's
     * column.
     */
    private class MyTextWatcher implements TextWatcher {
        EditText v;

        public MyTextWatcher(EditText edittext) {
            v = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The box id picks the column label. Tasks started with execute run one after another
            // on AsyncTask's default serial executor, so the last edit's result is the last one
            // installed.
            switch (v.getId()) {
                case R.id.edt_topCaller_Anumber_heading:
                    new SearchAndUpdateTopCallerReport(topacallerdatalist).execute(v.getText().toString(), "A Number");
                    break;
                case R.id.edt_topCaller_Bnumber_heading:
                    new SearchAndUpdateTopCallerReport(topacallerdatalist).execute(v.getText().toString(), "B Number");
                    break;
                case R.id.edt_topCaller_CallsHeading:
                    new SearchAndUpdateTopCallerReport(topacallerdatalist).execute(v.getText().toString(), "Calls");
                    break;
                case R.id.edt_topCaller_durHeading:
                    new SearchAndUpdateTopCallerReport(topacallerdatalist).execute(v.getText().toString(), "Duration");
                    break;
            }
        }
    }

    /**
     * Binds TOPcdrFields rows to the row layout, highlighting the searched column when a search
     * text and type are set. The four TextView fields are only scratch slots reused by each
     * getView call.
     */
    class customListAdaptor extends BaseAdapter {
        List<TOPcdrFields> list;
        TextView ANumber;
        TextView BNumber;
        TextView Calls;
        TextView Dur;
        String mSearchText = "";
        String type = "";

        public customListAdaptor(List<TOPcdrFields> list, String SearchText, String type) {
            this.list = list;
            mSearchText = SearchText;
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
        public View getView(int position, View view, ViewGroup parent) {
            View v = view;
            // A recycled row view is reused; a new one is inflated only when the list has none to
            // hand over.
            if (view == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lst_top_caller_inflator_layout, null);
            }

            ANumber = v.findViewById(R.id.lst_topcaller_inflator_numberA);
            BNumber = v.findViewById(R.id.lst_topcaller_inflator_numberB);
            Calls = v.findViewById(R.id.lst_topcaller_inflator_total_call);
            Dur = v.findViewById(R.id.lst_topcaller_inflator_total_call_time);

            // With no search text, all four columns show plain text; otherwise only the column
            // named by type gets highlighting and the other three are set plainly.
            if (mSearchText.isEmpty()) {
                ANumber.setText(getItem(position).getA_Number());
                BNumber.setText(getItem(position).getB_Number());
                Calls.setText(getItem(position).getTotalCalls());
                Dur.setText(getItem(position).getTotalTime());
            } else if (type != null && !type.isEmpty()) {
                switch (type) {
                    case "A Number":
                        setHighLightedText(ANumber, getItem(position).getA_Number(), mSearchText);
                        BNumber.setText(getItem(position).getB_Number());
                        Calls.setText(getItem(position).getTotalCalls());
                        Dur.setText(getItem(position).getTotalTime());
                        break;
                    case "B Number":
                        setHighLightedText(BNumber, getItem(position).getB_Number(), mSearchText);
                        ANumber.setText(getItem(position).getA_Number());
                        Calls.setText(getItem(position).getTotalCalls());
                        Dur.setText(getItem(position).getTotalTime());
                        break;
                    case "Calls":
                        setHighLightedText(Calls, getItem(position).getTotalCalls(), mSearchText);
                        ANumber.setText(getItem(position).getA_Number());
                        BNumber.setText(getItem(position).getB_Number());
                        Dur.setText(getItem(position).getTotalTime());
                        break;
                    case "Duration":
                        setHighLightedText(Dur, getItem(position).getTotalTime(), mSearchText);
                        ANumber.setText(getItem(position).getA_Number());
                        Calls.setText(getItem(position).getTotalCalls());
                        BNumber.setText(getItem(position).getB_Number());
                        break;
                }
            }
            return v;
        }
    }
}
