/*
 * Looks up MCC/MNC records from one or both typed codes and lists them, with a share menu on each
 * row. The search button starts mccmncsearchtask, which queries the local database through
 * DatabaseAccess. If that returns no rows, the user is asked whether to search the server, and
 * SearchMCCMNCFromServer runs the query through a fresh sqlDatabaseO. Both paths end in
 * showAdsAndFillListView, which binds the rows to a customAdaptor and shows the count. Ads are set
 * up only for licence types "T" and "F"; otherwise advertisements stays null and is passed as null
 * to Common_Functions.showAds.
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

public class MCCMNCSearchActivity extends Activity {

    private Context context;
    /**
     * Both background tasks replace this field from a worker thread; the adapter keeps its own
     * reference to the list passed to it.
     */
    List<MCCMNCFields> mccmncdatalist = new ArrayList<MCCMNCFields>();
    DatabaseAccess databaseAccess;
    ListView listView;
    TextView txtTotalResultFoundMCCMNC;
    /**
     * Stays null unless onCreate saw licence type "T" or "F", so every use must allow for null.
     */
    private Advertisements advertisements;
    private AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the inner tasks and the adapter can build dialogs, popup menus and share helpers
        // on this activity.
        context = this;
        setContentView(R.layout.mcc_mnc_searchpage_layout);
        listView = findViewById(R.id.lstMCCMNCDetail);
        adView = findViewById(R.id.mcc_mnc_search_adView);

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

        // The instance from getInstance is opened and closed around each local search in
        // mccmncsearchtask.doInBackground, not here.
        databaseAccess = DatabaseAccess.getInstance(context);
        final EditText mccEditText = findViewById(R.id.txt_mcc_in_mccmncSearch);
        txtTotalResultFoundMCCMNC = findViewById(R.id.txtTotalResultFoundMCCMNC);
        final EditText mncEditText = findViewById(R.id.txt_mnc_in_mccmncSearch);
        // Hidden until the first result set is shown, so no count appears before a search.
        txtTotalResultFoundMCCMNC.setVisibility(View.INVISIBLE);
        ImageButton search = findViewById(R.id.btnMCCMNCSearch);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Asks for the soft keyboard to be hidden so it does not cover the result list.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                String mcc = mccEditText.getText().toString();
                String mnc = mncEditText.getText().toString();

                // At least one code is needed to search. When both fields are empty, both ifs run,
                // so focus ends on the MNC field. When only one field is filled, the search runs
                // with the other as an empty string.
                if (mcc.isEmpty() && mnc.isEmpty()) {
                    if (mcc.isEmpty()) {
                        mccEditText.requestFocus();
                    }
                    if (mnc.isEmpty()) {
                        mncEditText.requestFocus();
                    }
                } else {
                    mncEditText.clearFocus();
                    mccEditText.clearFocus();
                    // The codes go to the constructor, kept for the server fallback, and to
                    // execute, read as strings[0] and strings[1] by the local query.
                    mccmncsearchtask task = new mccmncsearchtask(mcc, mnc);
                    task.execute(mcc, mnc);
                }

            }
        });

    }

    /**
     * Runs on the UI thread, from onPostExecute or from the "No" button. It hides the banner,
     * replaces any earlier adapter and shows the count; for example, three rows give "Total Result
     * found 3".
     */
    private void showAdsAndFillListView(List<MCCMNCFields> list) {
        if(adView!=null){
            adView.setVisibility(View.GONE);
        }
        customAdaptor adaptor = new customAdaptor(list);
        listView.setAdapter(adaptor);
        txtTotalResultFoundMCCMNC.setText("Total Result found " + list.size());
        txtTotalResultFoundMCCMNC.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the shared text on three lines, for example "MCC_MNC :404-45", then the company and
     * the circle.
     */
    private String getMCCMNCDetailsIntoMessage(MCCMNCFields item) {
        return "MCC_MNC :" + item.getMCC() + "-" + item.getMNC() + "\nCompany :" + item.getOperator() + ",\nCircle :" + item.getCircle();
    }


    /**
     * Server fallback: each run opens its own sqlDatabaseO and builds the SQL with
     * DatabaseAccess.makeMCCMNCSqlquery from the codes given to the constructor.
     */
    private class SearchMCCMNCFromServer extends AsyncTask<Void, Void, List<MCCMNCFields>> {
        ProgressDialog dialog;

        private String mcc;
        private String mnc;

        public SearchMCCMNCFromServer(String mcc, String mnc) {
            this.mcc = mcc;
            this.mnc = mnc;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable by back or outside touch, so the screen stays blocked until
            // onPostExecute dismisses it.
            dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setMessage("Searching ...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected List<MCCMNCFields> doInBackground(Void... params) {
            sqlDatabaseO db = new sqlDatabaseO();
            db.Open();
            // The fresh list is passed into getMCCMNCDetails to be filled, and its return value
            // then replaces the field.
            mccmncdatalist = new ArrayList<MCCMNCFields>();
            mccmncdatalist = db.getMCCMNCDetails(DatabaseAccess.makeMCCMNCSqlquery(mcc,mnc), mccmncdatalist);
            try {
                // A failing Close is only printed; the rows already read are still returned.
                db.Close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return mccmncdatalist;
        }

        @Override
        protected void onPostExecute(List<MCCMNCFields> list) {
            super.onPostExecute(list);
            dialog.dismiss();
            showAdsAndFillListView(list);
        }
    }

    /**
     * Shows whatever list it was built with; a new adapter is made for each result set.
     */
    class customAdaptor extends BaseAdapter {
        List<MCCMNCFields> list;

        public customAdaptor(List<MCCMNCFields> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Gives 0 instead of throwing when size fails, for example on a null list.
            int item = 0;
            try {
                item = this.list.size();
            } catch (Exception e) {
            }
            return item;
        }

        @Override
        public MCCMNCFields getItem(int i) {
            return this.list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports the same id, so row ids cannot tell rows apart.
            return 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused; a new one is inflated only when none is offered.
            if (view == null)
                view = getLayoutInflater().inflate(R.layout.mcc_mnc_inflate_layout, null);

            TextView MCC = view.findViewById(R.id.txt_mcc_mnc_inflatelayout_MCC);
            TextView MNC = view.findViewById(R.id.txt_mcc_mnc_inflate_layout_MNC);
            TextView Operator = view.findViewById(R.id.txt_mcc_mnc_inflatelayout_Operator);
            TextView Circle = view.findViewById(R.id.txt_mcc_mnc_inflate_layout_Cirlce);
            MCC.setText(getItem(i).getMCC());
            MNC.setText(getItem(i).getMNC());
            Operator.setText(getItem(i).getOperator());
            Circle.setText(getItem(i).getCircle());

            ImageButton btn = view.findViewById(R.id.btnMCCMNC_showPopupMenu);

            final String message = getMCCMNCDetailsIntoMessage(getItem(i));

            // A new popup is made on every bind, anchored to this row's button. The row's text is
            // captured in the final message, so sharing always sends the row that was bound.
            final PopupMenu popupMenu = new PopupMenuUtils(context).getOptionsShareMenu(btn);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {

                        case R.id.mailShare:
                            new ShareUtils(context).shareViaMail("", message, "MCC-MNC Details", null);
                            break;
                        case R.id.msgshare:
                            new ShareUtils(context).shareViaMessage(message);
                            break;

                        case R.id.whatsAppShare:
                            new ShareUtils(context).shareOnWhatsApp(message);
                            break;
                        default:
                            break;
                    }
                    // Returning false reports the click as not consumed, even after a share was
                    // started.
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
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad helper runs after the default back handling, with null when ads were never set
        // up.
        Common_Functions.showAds(advertisements);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Common_Functions.showAds(advertisements);
        // The null check is needed because advertisements is null for licence types other than "T"
        // and "F".
        if(advertisements!=null){
            advertisements.destroyAds();
        }
    }

    /**
     * Local search: it opens the database only when needed and, on an empty result, offers the
     * server search.
     */
    private class mccmncsearchtask extends AsyncTask<String, String, List<MCCMNCFields>> {
        ProgressDialog dialog;
        private String mcc;
        private String mnc;

        public mccmncsearchtask(String mcc, String mnc) {
            this.mcc = mcc;
            this.mnc = mnc;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Searching ...");
            dialog.show();
        }

        @Override
        protected List<MCCMNCFields> doInBackground(String... strings) {

            // Opens only when the connection is closed, so a connection already open is reused.
            if (!databaseAccess.database.isOpen()) {
                databaseAccess.open();
            }
            // a new list: the one shown in the list view stays as it is until onPostExecute
            mccmncdatalist = new ArrayList<MCCMNCFields>();

            mccmncdatalist = databaseAccess.getMCCMNCDetails(strings[0],strings[1],context);

            // The shared connection is closed only when no other thread holds the database lock;
            // otherwise it is left open.
            if (!databaseAccess.database.isDbLockedByOtherThreads()) {
                databaseAccess.close();
            }
            return mccmncdatalist;
        }

        @Override
        protected void onPostExecute(List<MCCMNCFields> list) {
            super.onPostExecute(list);
            dialog.dismiss();

            // An empty result asks before searching the server. "No" shows the empty list, so the
            // count reads 0.
            if (list.size() == 0) {

                // Nothing in the local database: offer a search on the server
                final AlertDialog dialog1 = new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                dialog1.setMessage(getResources().getString(R.string.data_not_found_from_local));
                dialog1.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog1.dismiss();
                        // The task uses the codes stored by the constructor, because the execute
                        // arguments exist only inside doInBackground.
                        SearchMCCMNCFromServer Task = new SearchMCCMNCFromServer(mccmncsearchtask.this.mcc, mccmncsearchtask.this.mnc);
                        Task.execute();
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
