/*
 * Looks up MNC code records by a single typed code and lists them, with a share menu on each row.
 * The search button starts mnccodeSearchTask, which queries the local database through
 * DatabaseAccess. If that returns no rows, the user can choose a server search with
 * SearchMNCFromServerTask, which runs only while Common_Functions reports an internet connection.
 * Both paths end in showAdsAndFillListView. The customAdaptor reads rows from the activity field
 * mncdatalist, which both tasks reassign, rather than from the list it was built with. Ads are set
 * up only for licence types "T" and "F"; otherwise advertisements is null.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MNCCodeSearchActivity extends Activity {

    /**
     * Kept so the inner tasks, popup menus and share helpers can use this activity.
     */
    private Context MNCCodeSearchActivityContext;
    /**
     * Both tasks replace this field from a worker thread. The adapter's count and items come from
     * whatever list it holds at the time.
     */
    List<MNCCodeFields> mncdatalist = new ArrayList<MNCCodeFields>();
    DatabaseAccess databaseAccess;
    TextView txttotalResultFoundMNC;
    ListView listView;
    /**
     * Null unless licence type is "T" or "F"; onDestroy checks for null, but onBackPressed passes
     * it to showAds as it is.
     */
    Advertisements advertisements;
    private AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mnc_code_search_layout);

        MNCCodeSearchActivityContext = this;

        adView = findViewById(R.id.mnc_code_search_adView);

        if (homepage.licencetype.equals("T") || homepage.licencetype.equals("F")) {
            advertisements = new Advertisements(this);
            advertisements.initializeMobileAds();
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
            advertisements.loadRewardedVideoAd();
            advertisements.loadInterstitialAd();
        }else{
            adView.setVisibility(View.GONE);
            advertisements = null;
        }

        listView = findViewById(R.id.lstMNCdetails);

        databaseAccess = DatabaseAccess.getInstance(MNCCodeSearchActivityContext);

        txttotalResultFoundMNC = findViewById(R.id.txttotalResultFoundMNC);
        txttotalResultFoundMNC.setVisibility(View.INVISIBLE);

        final EditText mncEditText = findViewById(R.id.txtMNCCode);
        ImageButton search = findViewById(R.id.btnMNCCodeSearch);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the soft keyboard to be hidden before the results appear.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                String mnc = mncEditText.getText().toString();
                // An empty code starts no search and only moves focus to the field.
                if (mnc.isEmpty()) {
                    mncEditText.requestFocus();
                } else {
                    // The code goes to the constructor, kept for the server fallback, and to
                    // execute, read as strings[0] by the local query.
                    mnccodeSearchTask task = new mnccodeSearchTask(mnc);
                    task.execute(mnc);
                }
            }
        });
    }

    /**
     * Runs on the UI thread. It hides the banner, sets a new adapter and shows the count taken
     * from the given list, for example "Total Result found 2".
     */
    private void showAdsAndFillListView(List<MNCCodeFields> list) {
        if(adView!=null){
            adView.setVisibility(View.GONE);
        }
        customAdaptor adaptor = new customAdaptor(list);
        listView.setAdapter(adaptor);
        txttotalResultFoundMNC.setText("Total Result found " + list.size());
        txttotalResultFoundMNC.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common_Functions.showAds(advertisements);
    }

    /**
     * Unlike onBackPressed, this only releases the ads and does not call showAds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (advertisements != null) {
            advertisements.destroyAds();
        }

    }

    /**
     * Builds the shared text, with company and circle joined by a space on the second line.
     */
    private String getMNCDetailInString(MNCCodeFields item) {
        return "MNC Code : " + item.getCode() + ",\nCompany Circle : " + item.getCompany() + " " + item.getCircle() + ",\nCountry : " + item.getCountry();
    }

    /**
     * Server fallback with no constructor: the code arrives as the first execute argument.
     */
    private class SearchMNCFromServerTask extends AsyncTask<String, Void, List<MNCCodeFields>> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MNCCodeSearchActivityContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setMessage("Searching ...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Neither an outside touch nor back closes it, so the user waits until onPostExecute.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected List<MNCCodeFields> doInBackground(String... strings) {
            sqlDatabaseO db = new sqlDatabaseO();
            db.Open();
            // Empties the list currently held in mncdatalist, then passes it to getMNCCodeDetails,
            // whose return value replaces the field.
            mncdatalist.clear();
            // Quotes are doubled so the user's input stays inside the string literal
            mncdatalist = db.getMNCCodeDetails("SELECT Type,Circle,Company,Code,Country,City FROM mnc_code where Code='" + strings[0].replace("'", "''") + "'", mncdatalist);
            try {
                // A failing Close is only printed; the rows read before it are still returned.
                db.Close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return mncdatalist;
        }

        @Override
        protected void onPostExecute(List<MNCCodeFields> list) {
            super.onPostExecute(list);
            dialog.dismiss();

            showAdsAndFillListView(list);
        }
    }

    class customAdaptor extends BaseAdapter {
        List<MNCCodeFields> list;

        public customAdaptor(List<MNCCodeFields> list) {
            this.list = list;
        }

        /**
         * Counts mncdatalist, not this adapter's own list, and gives 0 if size throws.
         */
        @Override
        public int getCount() {
            int count = 0;
            try {
                count = mncdatalist.size();
            } catch (Exception e) {
            }
            return count;
        }

        @Override
        public MNCCodeFields getItem(int i) {
            // Also reads the activity field, so the row shown follows the latest list a task
            // stored.
            return mncdatalist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused; a new one is inflated only when none is offered.
            if (view == null)
                view = getLayoutInflater().inflate(R.layout.mnc_code_inflate_layout, null);

            TextView Circle = view.findViewById(R.id.txt_circle_mnc_inflate_layout);
            TextView Company = view.findViewById(R.id.txt_company_mnc_inflate_layout);
            TextView Code = view.findViewById(R.id.txt_code_mnc_inflate_layout);
            TextView Country = view.findViewById(R.id.txt_country_mnc_inflate_layout);
            Circle.setText(getItem(i).getCircle());
            Company.setText(getItem(i).getCompany());
            Code.setText(getItem(i).getCode());
            Country.setText(getItem(i).getCountry());

            // Captured as final so the menu listener sends this row's text.
            final String message = getMNCDetailInString(getItem(i));

            ImageButton btn = view.findViewById(R.id.btnOptionMenuMNCCode);

            // A new popup is made on every bind, anchored to this row's button.
            final PopupMenu popupMenu = new PopupMenuUtils(MNCCodeSearchActivityContext).getOptionsShareMenu(btn);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {

                        case R.id.mailShare:
                            new ShareUtils(MNCCodeSearchActivityContext).shareViaMail("", message, "MNC code details", null);
                            break;
                        case R.id.msgshare:
                            new ShareUtils(MNCCodeSearchActivityContext).shareViaMessage(message);
                            break;

                        case R.id.whatsAppShare:
                            new ShareUtils(MNCCodeSearchActivityContext).shareOnWhatsApp(message);
                            break;
                        default:
                            break;
                    }
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupMenu.show();
                }
            });


            return view;
        }

        @Nullable
        @Override
        public CharSequence[] getAutofillOptions() {
            return new CharSequence[0];
        }
    }

    public class mnccodeSearchTask extends AsyncTask<String, Integer, List<MNCCodeFields>> {
        public ProgressDialog dialog;
        private String mncCode;

        public mnccodeSearchTask(String mncCode) {
            this.mncCode = mncCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MNCCodeSearchActivityContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Searching ...");
            dialog.show();
        }

        @Override
        protected List<MNCCodeFields> doInBackground(String... strings) {
            // database may still be null before the first open, so the connection is opened when
            // it is null as well as when it is closed.
            if (databaseAccess.database != null) {
                if (!databaseAccess.database.isOpen()) {
                    databaseAccess.open();
                }
            } else {
                databaseAccess.open();
            }

            mncdatalist = databaseAccess.getMNCDetails(strings[0]);
            // The shared connection is closed only when no other thread holds the database lock.
            if (!databaseAccess.database.isDbLockedByOtherThreads()) {
                databaseAccess.close();
            }
            return mncdatalist;
        }

        @Override
        protected void onPostExecute(List<MNCCodeFields> list) {
            super.onPostExecute(list);
            dialog.dismiss();

            // An empty result asks before searching the server; "No" shows the empty list with a
            // count of 0.
            if (list.size() == 0) {
                // Nothing in the local database: offer a search on the server
                final AlertDialog dialog1 = new AlertDialog.Builder(MNCCodeSearchActivityContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                dialog1.setMessage(getResources().getString(R.string.data_not_found_from_local));
                dialog1.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Without a connection the "Yes" click starts no server search.
                        if (Common_Functions.isInternetAvailable(MNCCodeSearchActivityContext)) {
                            dialog1.dismiss();
                            SearchMNCFromServerTask task = new SearchMNCFromServerTask();
                            // Uses the code stored by the constructor, passed on as the server
                            // task's execute argument.
                            task.execute(mncCode);
                        }
                    }
                });
                dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog1.dismiss();
                        showAdsAndFillListView(list);
                    }
                });
                dialog1.show();
            } else {
                showAdsAndFillListView(list);
            }
        }
    }
}
