/*
 * Looks up cell tower details from a cell ID, with optional MCC, MNC, LAC and company and circle
 * filters, and shows each match as a row with a popup menu for sharing or opening a map. A search
 * click starts searchCellIdtask, which queries the local database off the UI thread. If that finds
 * nothing, a dialog offers to run the search on a server through SearchCellIDActivityFromServer,
 * which uses the query string last passed to setFinalSqlSearchCellIDQuery. Both paths end in
 * showAdsAndFillLinealLayout, which fills the static listOfCellIDDetails and the row container.
 * clearResultFoundAndLayout empties that container before each new search.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchCellIDActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance. Each call to showAdsAndFillLinealLayout
     * replaces it with the latest result, and the popup menu listeners and CustomAdapter read rows
     * from it by index.
     */
    static List<CellIdModel> listOfCellIDDetails;
    ListView listView;
    double lattitude, longitude;
    TextView totalResultFoundtext;
    LinearLayout linearLayout;
    EditText cellIdEditText, mccEditText, mncEditText, lacEditText;
    int width, height;
    List<String> cicles, companynames;
    Spinner companySpinner, CircleSpinner;
    Advertisements advertisements;
    DatabaseAccess databaseAccess;
    private GoogleMap mMap;
    private boolean ismaptouch = false;
    private String title;
    /**
     * Read only in showAdsAndFillLinealLayout, where it decides whether an empty result should
     * prompt the user to pick a company and a circle.
     */
    static boolean ManualCompanyCircleRequested = false;
    DisplayMetrics displayMetrics;
    LinearLayout layout;
    LinearLayout ll;
    ScrollView scrlview;
    private AdView adView;
    private Context context;
    /**
     * Holds the query the server fallback runs; it is null until setFinalSqlSearchCellIDQuery is
     * called, and being static it keeps the last value across searches and instances.
     */
    private static String FinalSqlQuery;
    public static void setFinalSqlSearchCellIDQuery(String query){
        FinalSqlQuery=query;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_cell_id_page);
        context = this;
        //ads calling method
        adView = findViewById(R.id.searchcellid_adView);
        // Ads are loaded only when licencetype is "T" or "F". Any other value hides the banner and
        // leaves advertisements null, and that null is what onDestroy later passes to
        // Common_Functions.showAds.
        if (homepage.licencetype.equals("T") || homepage.licencetype.equals("F")) {
            advertisements = new Advertisements(context);
            // Create an ad request to load the ad into the ad view.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
            advertisements.initializeMobileAds();
            advertisements.loadInterstitialAd();
            advertisements.loadRewardedVideoAd();
        } else {
            advertisements = null;
            adView.setVisibility(View.GONE);
        }
        scrlview = findViewById(R.id.scrlview);
        //database opening
        databaseAccess = DatabaseAccess.getInstance(context);
        ll = findViewById(R.id.ll);
        // The instance from getInstance may already have its database open, so open is called only
        // when it is not.
        if (!databaseAccess.database.isOpen())
            databaseAccess.open();
        // The row container is built in code rather than from the layout XML. Each search adds it
        // to ll, and clearResultFoundAndLayout detaches it again.
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        mccEditText = findViewById(R.id.input_mcc);
        mncEditText = findViewById(R.id.input_mnc);
        lacEditText = findViewById(R.id.input_lac);
        cellIdEditText = findViewById(R.id.input_cellid);
        companySpinner = findViewById(R.id.spnCompany);
        CircleSpinner = findViewById(R.id.spnCircle);
        // Every edit to MCC or MNC reruns disableDropdowns. The spinners lock once both fields
        // have text and unlock as soon as either field is emptied.
        mccEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                disableDropdowns(mccEditText, mncEditText, companySpinner, CircleSpinner);
            }
        });
        mncEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                disableDropdowns(mccEditText, mncEditText, companySpinner, CircleSpinner);
            }
        });


        totalResultFoundtext = findViewById(R.id.totalResultFound);
        linearLayout = findViewById(R.id.totalResultFoundLinearlayout);
        companynames = databaseAccess.getCompanies();
        cicles = databaseAccess.getCircles();
        // Placeholders go in at index 0, so spinner position 0 means nothing is chosen.
        // disableDropdowns and the empty-result prompt both rely on this, and the lists returned
        // by getCompanies and getCircles must accept add.
        companynames.add(0, "Select Company");
        cicles.add(0, "Select Circle");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item, companynames);
        companySpinner.setAdapter(adapter);
        // Resolves to 0, because the placeholder was just inserted first and getPosition returns
        // the first match.
        int pos = adapter.getPosition("Select Company");
        companySpinner.setSelection(pos);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item, cicles);
        CircleSpinner.setAdapter(adapter1);
        int pos1 = adapter1.getPosition("Select Circle");
        CircleSpinner.setSelection(pos1);
        ImageButton btn = findViewById(R.id.btnSearch);
        boolean[] temp = {false};
        // Keeps the soft keyboard hidden when the page opens, so no field grabs input before the
        // user taps it.
        SearchCellIDActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Old rows are removed first, so even a click rejected for an empty cell ID leaves
                // no stale results on screen.
                clearResultFoundAndLayout();
                String cellID = cellIdEditText.getText().toString();
                String mcc = mccEditText.getText().toString();
                String mnc = mncEditText.getText().toString();
                String lac = lacEditText.getText().toString();
                Spinner companySpinner = findViewById(R.id.spnCompany);
                String company = companySpinner.getSelectedItem().toString();
                // The placeholder text becomes an empty string, so the query receives no company
                // filter instead of a literal "Select Company".
                if (company.equals("Select Company")) {
                    company = "";
                }
                Spinner CircleSpinner = findViewById(R.id.spnCircle);
                String circle = CircleSpinner.getSelectedItem().toString();
                if (circle.equals("Select Circle")) {
                    circle = "";
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Only the cell ID is required. MCC, MNC, LAC, company and circle may all be
                // passed as empty strings.
                if (cellID.isEmpty() == true) {
                    Toast.makeText(context, "Enter Cell Id", Toast.LENGTH_LONG).show();
                    cellIdEditText.requestFocus();
                } else {
                    // A new task is created on each click because an AsyncTask instance can be
                    // executed only once. The argument order mcc, mnc, lac, cellID, company,
                    // circle must match params[0] to params[5] in doInBackground.
                    searchCellIdtask cellIdtask = new searchCellIdtask();
                    cellIdtask.execute(mcc, mnc, lac, cellID, company, circle);
                }
            }
        });
    }

    //clears the result found and layout view for every new search
    private void clearResultFoundAndLayout() {
        try {
            // Hides the count bar until the next result arrives; showAdsAndFillLinealLayout makes
            // it visible again.
            if (linearLayout.getVisibility() == View.VISIBLE) { // make him GONE to remove all his associated view
                linearLayout.setVisibility(View.GONE);
            }
            // Detaching layout from ll matters because the later ll.addView(layout) would throw
            // IllegalStateException if layout still had a parent.
            ll.removeView(layout);
            if (layout.getChildCount() != 0) {
                layout.removeAllViews();
                ll.removeView(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the result in the static list, hides the banner when there is at least one row, sets
     * the count text, inflates one row with its own popup menu per entry, then attaches the
     * container. Example: three results set the count to "3", add three rows and hide the banner;
     * zero results set "0", add no rows and leave the banner as it was. result must not be null.
     */
    private void showAdsAndFillLinealLayout(List<CellIdModel> result) {
        listOfCellIDDetails = result;
        if (result.size() > 0)
            if (adView != null)
                adView.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        if (listOfCellIDDetails.size() > 0)
            totalResultFoundtext.setText(String.valueOf(listOfCellIDDetails.size()));
        else
            totalResultFoundtext.setText("0");
        for (int i = 0; i < listOfCellIDDetails.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.listviewlayout, null);  // custom listviewlayout
            final ImageButton btn = view.findViewById(R.id.btnMenu);
            // Anonymous listeners need an effectively final copy of the loop index. The index is
            // resolved against the static list when the menu item is clicked, not when the row is
            // built.
            final int finalI = i;
            final PopupMenu menu = new PopupMenu(context, btn);
            menu.getMenuInflater().inflate(R.menu.options_menu, menu.getMenu());
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.whatsAppshare:
                            shareCellID(listOfCellIDDetails.get(finalI), "WhatsApp");
                            break;
                        case R.id.msgshare:
                            shareCellID(listOfCellIDDetails.get(finalI), "Messaging");
                            break;
                        case R.id.mailshare:
                            shareCellID(listOfCellIDDetails.get(finalI), "Email");
                            break;
                        case R.id.show_on_map:
                            // With no connection, choosing the map item does nothing and shows no
                            // message.
                            if (Common_Functions.isInternetAvailable(context))
                                showOnMap(listOfCellIDDetails.get(finalI).lattitude, listOfCellIDDetails.get(finalI).longitude, listOfCellIDDetails.get(finalI));
                            break;
                    }
                    // Returns false for every item, including the ones it handled.
                    return false;
                }
            });
            // The map item is disabled when either coordinate is an empty string, so only rows
            // with both values can open MapsActivity.
            checkLatLongAtPosition(menu.getMenu().findItem(R.id.show_on_map), listOfCellIDDetails.get(finalI).lattitude, listOfCellIDDetails.get(finalI).longitude);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.show();
                }
            });
            // Rows with an empty CellId show SpecialmappedCellId instead. Otherwise the row shows
            // code-lac-cellId followed by the service type, e.g. code "X", lac "12", CellId "345"
            // and service "T" give "X-12-345   T".
            if (listOfCellIDDetails.get(i).CellId.isEmpty() == false) {
                ((TextView) view.findViewById(R.id.listview_inflate_mcc_mnc_lac_cell_id)).setText((listOfCellIDDetails.get(i).CompanyLicsenceCode + "-" + listOfCellIDDetails.get(i).lac + "-" + listOfCellIDDetails.get(i).CellId) + "   " + listOfCellIDDetails.get(i).typeOfService);
            } else {
                ((TextView) view.findViewById(R.id.listview_inflate_mcc_mnc_lac_cell_id)).setText((listOfCellIDDetails.get(i).SpecialmappedCellId) + "   " + listOfCellIDDetails.get(i).typeOfService);
            }
            ((TextView) view.findViewById(R.id.listview_inflate_company_with_circle)).setText(listOfCellIDDetails.get(i).Comapany + ", " + listOfCellIDDetails.get(i).Circle);
            ((TextView) view.findViewById(R.id.listview_inflate_address_with_latlong_azimuth)).setText(listOfCellIDDetails.get(i).address + ",  " + listOfCellIDDetails.get(i).address_short + ",  " + listOfCellIDDetails.get(i).lattitude + "-" + listOfCellIDDetails.get(i).longitude + ",  Az -" + listOfCellIDDetails.get(i).azimuth);
            layout.addView(view);
        }
        // The container is attached only after all rows are added, so it joins ll once per search.
        ll.addView(layout);
        // manual company/circle search with no result and nothing selected: ask the user to pick both
        if (ManualCompanyCircleRequested == true && listOfCellIDDetails.size() == 0 && companySpinner.getSelectedItemPosition() == 0 && CircleSpinner.getSelectedItemPosition() == 0) {
            companySpinner.requestFocus();
            Toast.makeText(context, "Please select company and circle name", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds multi-line text: company and circle, then code-lac-cellId, then the address, a blank
     * line, and the short address with coordinates and azimuth. Unlike the row text, it always
     * uses CellId, even when that is empty. type must equal one of the three case labels exactly;
     * any other value shares nothing.
     */
    private void shareCellID(CellIdModel md, String type) {
        String str = md.Comapany + ", " + md.Circle + "\n" + md.CompanyLicsenceCode + "-" +
                md.lac + "-" +
                md.CellId + "\n" +
                md.address + "\n\n" + md.address_short + "," + md.lattitude + "-" + md.longitude + ", Az-" + md.azimuth;
        switch (type) {
            case "WhatsApp":
                ShareUtils shareUtils = new ShareUtils(context);
                shareUtils.shareOnWhatsApp(str);
                break;
            case "Messaging":
                shareUtils = new ShareUtils(context);
                shareUtils.shareViaMessage(str);
                break;
            case "Email":
                shareUtils = new ShareUtils(context);
                // Sends the mail with an empty first argument and the subject "Cell ID detail".
                shareUtils.shareViaMail("", str, "Cell ID detail", null);
                break;
        }

    }

    /**
     * MapsActivity must read the extras under these exact keys, including "lattitude1". Putting md
     * as an extra compiles only if CellIdModel is Serializable or Parcelable.
     */
    private void showOnMap(String lattitude, String longitude, CellIdModel md) {
        Intent intent = new Intent(context, MapsActivity.class);
        intent.putExtra("lattitude1", lattitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("model", md);
        startActivity(intent);
    }

    private void checkLatLongAtPosition(MenuItem item, String lattitude, String longitude) {
        if (lattitude.equals("") == false && longitude.equals("") == false) {
            item.setEnabled(true);
        } else {
            item.setEnabled(false);
        }
    }

    /**
     * Local search task. It shows a blocking spinner, queries DatabaseAccess in the background,
     * then either shows the rows or offers the server search.
     */
    private class searchCellIdtask extends AsyncTask<String, String, List<CellIdModel>> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // Not cancelable by back or touch, so the user cannot start another search until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Searching");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected List<CellIdModel> doInBackground(String... params) {
            // Starts as an empty list, so a failed query returns an empty result. onPostExecute
            // then treats it as not found and offers the server search, on top of the error alert.
            List<CellIdModel> cellIds = new ArrayList<>();
            try {

                cellIds = databaseAccess.getCellIdDetails(
                        params[0],
                        params[1],
                        params[2],
                        params[3],
                        params[4],
                        params[5],
                        context);
            } catch (final Exception ex) {
                // doInBackground runs off the main thread, so the error dialog is posted to the
                // main looper, where UI work must happen.
                Handler handler = new Handler(Looper.getMainLooper());

                final Runnable r = new Runnable() {
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                        alertDialog.setTitle("Error");
                        alertDialog.setMessage("Something went wrong");
                        alertDialog.show();
                    }
                };
                handler.post(r);
                ex.printStackTrace();
            }
            return cellIds;
        }

        @Override
        protected void onPostExecute(final List<CellIdModel> result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An empty local result asks whether to search the server. "Yes" runs
            // SearchCellIDActivityFromServer; "No" still shows the empty result, which sets the
            // count to "0" and may trigger the company and circle prompt.
            if (result.size() == 0) {
                final AlertDialog dialog = new AlertDialog.Builder(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                dialog.setMessage(getResources().getString(R.string.data_not_found_from_local));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog.dismiss();
                        // Makes sure the container is detached before the server result attaches
                        // it again.
                        clearResultFoundAndLayout();
                        // Uses the static FinalSqlQuery, not the field and spinner values of this
                        // search, so the server runs whatever query was last set.
                        SearchCellIDActivityFromServer idActivityFromServer = new SearchCellIDActivityFromServer(FinalSqlQuery);
                        idActivityFromServer.execute();
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        dialog.dismiss();
                        showAdsAndFillLinealLayout(result);
                    }
                });
                dialog.show();
            } else {// search result found from local
                // show the result
                showAdsAndFillLinealLayout(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // advertisements is null here unless the licence type was "T" or "F".
        Common_Functions.showAds(advertisements);
        // The database is closed only when no other thread holds its lock, so a query still
        // running elsewhere is not cut off.
        if (databaseAccess.database.isDbLockedByOtherThreads() == false)
            databaseAccess.close();
    }

    //textfield disable manage
    private void disableDropdowns(EditText mccEditText, EditText mncEditText, Spinner company, Spinner circle) {
        if (mncEditText.getText().length() > 0 && mccEditText.getText().length() > 0) {
            company.setSelection(0);
            circle.setSelection(0);
            company.setEnabled(false);
            circle.setEnabled(false);
        }
        if (mncEditText.getText().length() == 0 || mccEditText.getText().length() == 0) {
            company.setEnabled(true);
            circle.setEnabled(true);
            company.setSelection(0);
            circle.setSelection(0);
        }
    }

    /**
     * Builds the same row text as showAdsAndFillLinealLayout but with no popup menu, drawing from
     * the static list. It inflates a fresh view on each getView call rather than reusing
     * convertView.
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listOfCellIDDetails.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every position, so callers get no
            // item data back through the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.listviewlayout, null);
            ((TextView) view.findViewById(R.id.listview_inflate_company_with_circle)).setText(listOfCellIDDetails.get(position).Comapany + ", " + listOfCellIDDetails.get(position).Circle);
            if (listOfCellIDDetails.get(position).CellId.isEmpty() == false) {
                ((TextView) view.findViewById(R.id.listview_inflate_mcc_mnc_lac_cell_id)).setText((listOfCellIDDetails.get(position).CompanyLicsenceCode + "-" + listOfCellIDDetails.get(position).lac + "-" + listOfCellIDDetails.get(position).CellId) + "   " + listOfCellIDDetails.get(position).typeOfService);
            } else {
                ((TextView) view.findViewById(R.id.listview_inflate_mcc_mnc_lac_cell_id)).setText((listOfCellIDDetails.get(position).SpecialmappedCellId) + "   " + listOfCellIDDetails.get(position).typeOfService);
            }
            ((TextView) view.findViewById(R.id.listview_inflate_address_with_latlong_azimuth)).setText(listOfCellIDDetails.get(position).address + ",  " + listOfCellIDDetails.get(position).address_short + ",  " + listOfCellIDDetails.get(position).lattitude + "-" + listOfCellIDDetails.get(position).longitude + ",  Az -" + listOfCellIDDetails.get(position).azimuth);
            return view;
        }

        @Override
        @Nullable
        public CharSequence[] getAutofillOptions() {
            return new CharSequence[0];
        }
    }


    //async task class to run task in seperate thread
    private class SearchCellIDActivityFromServer extends AsyncTask<Void, Void, List<CellIdModel>> {
        ProgressDialog dialog;
        private String sql;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the UI thread.
         */
        private boolean failed;
        public SearchCellIDActivityFromServer(String query){sql=query;}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setMessage("Searching ... ");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected List<CellIdModel> doInBackground(Void... voids) {
            List<CellIdModel> result = new ArrayList<>();
            try {
                sqlDatabaseO sdb = new sqlDatabaseO();// sql database object
                // Open and getCellIDDetails are static calls, while the conversion below uses the
                // sdb instance.
                sqlDatabaseO.Open();  // to open the database connection to server
                ResultSet data = null;
                data = sqlDatabaseO.getCellIDDetails(data,sql); // to get the required cellid data
                // A null ResultSet counts as a failure even though no exception was thrown.
                failed = data == null; // no result set: the connection or the query failed
                result = sdb.getCellIdDetailsFromResultset(result, data);
                if (data != null) {
                    data.close();
                }
            } catch (Exception ex) {
                failed = true;
                ex.printStackTrace();
            } finally {
                try {
                    // Runs in finally, so the connection is closed after success, a null result or
                    // an exception; an error from Close itself is only logged.
                    sqlDatabaseO.Close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<CellIdModel> result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The rows and the count bar are shown whether or not the search failed; the error
            // alert appears on top of them.
            showAdsAndFillLinealLayout(result);
            if (failed) {
                AlertDialog alertDialog = new AlertDialog.Builder(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage("Something went wrong");
                alertDialog.show();
            }
        }
    }
    /**
     * Sums the measured height of every adapter row plus the dividers between them, then sets that
     * as the list's height so all rows fit without the list scrolling. Example: rows of 100, 200
     * and 150 px with a 2 px divider give 450 + 2 × 2 = 454.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // UNSPECIFIED mode lets each row take whatever width it needs, so the list's actual width
        // does not limit the measurement.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as convertView, so an adapter that reuses views
            // measures one object again and again.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = (totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)));
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }

}
