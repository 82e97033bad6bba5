/*
 * Shows a screen where the user picks a company and a circle, each from a spinner filled from the
 * database with "All" added as the first entry. It lists update record details for the chosen
 * type, circle and company. Changing company or circle goes through
 * setCellIdotherdDataSpinnerSelection, which either moves the third spinner or directly starts a
 * FillDetailsDatatask. That task queries databaseAccess off the UI thread and then sets the list
 * adapter. The shared DatabaseAccess.database is opened in onCreate if needed and closed in
 * onDestroy, and the two buttons start background download services.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class updateSoftwareActivity extends Activity {

    /**
     * Holds this activity; FillDetailsDatatask uses it for the database query and the list
     * adapter.
     */
    Context context;
    ProgressBar progressBar;
    Button btnDownloadcellId, btnDownloadOther;
    Spinner Circle, Company,CellId_Other_Data_Spinner;
    ListView listView;
    LinearLayout linearLayout;
    static List<String> tablenames = new ArrayList<>();
    /**
     * Both lists come from databaseAccess and get "All" inserted at index 0, so they must be
     * mutable.
     */
    List<String> cicles, companynames;
    boolean btnupdateclicked = false;
    boolean updated = false;
    DatabaseAccess databaseAccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_software_layout);
        context = this;
        btnDownloadcellId = findViewById(R.id.btndownloadCellid);
        btnDownloadOther = findViewById(R.id.btndownloadother);
        Circle = findViewById(R.id.spnCircle_in_update);
        Company = findViewById(R.id.spnCompany_in_update);
        listView = findViewById(R.id.lstUpdatelistview);
        linearLayout = findViewById(R.id.lstviewlinearlayout);
        progressBar = findViewById(R.id.detail_progress);
        // The static DatabaseAccess.database field is read directly on the next line, so it must
        // be non-null by then or isOpen() throws.
        databaseAccess = DatabaseAccess.getInstance(context);
        CellId_Other_Data_Spinner = findViewById(R.id.cell_id_other_data_details_spinner);
        if (!DatabaseAccess.database.isOpen()) {
            databaseAccess.open();
        }
        companynames = databaseAccess.getCompanies();
        cicles = databaseAccess.getCircles();
        // Inserting "All" first means getPosition("All") below returns 0, so both spinners start
        // on "All".
        companynames.add(0, "All");
        cicles.add(0, "All");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, companynames);
        Company.setAdapter(adapter);
        int pos = adapter.getPosition("All");
        Company.setSelection(pos);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, cicles);
        Circle.setAdapter(adapter1);
        int pos1 = adapter1.getPosition("All");
        Circle.setSelection(pos1);

        // Company and circle share the same handler, so a change to either one re-evaluates the
        // cell-id/other-data spinner with the current values of both.
        Company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                setCellIdotherdDataSpinnerSelection(Company.getSelectedItem().toString(), Circle.getSelectedItem().toString(), CellId_Other_Data_Spinner);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Circle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                setCellIdotherdDataSpinnerSelection(Company.getSelectedItem().toString(), Circle.getSelectedItem().toString(), CellId_Other_Data_Spinner);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Every selection in this spinner starts a new task built from the current values of all
        // three spinners.
        CellId_Other_Data_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // Arguments follow the constructor order: type, circle, company.
                FillDetailsDatatask fillDetailsDatatask = new FillDetailsDatatask(CellId_Other_Data_Spinner.getSelectedItem().toString(), Circle.getSelectedItem().toString(), Company.getSelectedItem().toString());
                fillDetailsDatatask.execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        btnDownloadcellId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without internet nothing happens here, and no message is shown.
                if (Common_Functions.isInternetAvailable(updateSoftwareActivity.this)) {
                    btnDownloadOther.setEnabled(false);
                    btnDownloadcellId.setEnabled(false);
                    Intent intent = new Intent(updateSoftwareActivity.this, downloadingCellIdService.class);
                    // Passes the spinner text as-is, so "All" can reach the service as the company
                    // or circle.
                    intent.putExtra("company", Company.getSelectedItem().toString());
                    intent.putExtra("circle", Circle.getSelectedItem().toString());
                    startService(intent);
                    btnDownloadOther.setEnabled(true);
                    btnDownloadcellId.setEnabled(true);
                }
            }
        });

        btnDownloadOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common_Functions.isInternetAvailable(updateSoftwareActivity.this)) {
                    btnDownloadOther.setEnabled(false);
                    btnDownloadcellId.setEnabled(false);
                    // Unlike the cell-id download, this service gets no company or circle extras.
                    Intent intent = new Intent(updateSoftwareActivity.this, DownloadOtherDBTable.class);
                    startService(intent);
                    btnDownloadOther.setEnabled(true);
                    btnDownloadcellId.setEnabled(true);
                }
            }
        });

    }

    /**
     * Acts only when at least one of company or circle is not "All". At position 0 it selects
     * position 1, and the spinner's own listener then loads the data. At position 1 it starts the
     * task directly, because reselecting the current item does not fire onItemSelected. Example:
     * company "All", circle changed while the spinner sits at 1 gives a direct reload. If both are
     * "All", or the position is 2 or higher, nothing is loaded.
     */
    private void setCellIdotherdDataSpinnerSelection(String company, String circle, Spinner setspinner) {
        if (!company.equals("All") || !circle.equals("All")) {
            if (setspinner.getSelectedItemPosition() == 0) {
                setspinner.setSelection(1);
            } else if (setspinner.getSelectedItemPosition() == 1) {
                FillDetailsDatatask fillDetailsDatatask = new FillDetailsDatatask(CellId_Other_Data_Spinner.getSelectedItem().toString(), Circle.getSelectedItem().toString(), Company.getSelectedItem().toString());
                fillDetailsDatatask.execute();
            }
        }
    }


    private void checkInternetConnectionMsg() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Shows the dialog only when neither mobile nor Wi-Fi reports CONNECTED. Pressing "ok"
        // also finishes this activity.
        // A device without mobile radio has no info for that type.
        if (!(connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            updateSoftwareActivity.this).create();
                    alertDialog.setTitle("Connection error");
                    alertDialog.setMessage("Check internet connection...");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alertDialog.show();
                }
            };
            handler.post(runnable);
        }
    }

    /**
     * Strips every single and double quote, so a'b"c becomes abc; a null argument throws.
     */
    public static String RemoveSpecialCharacters(String str) {
        str = str.replace("'", "");
        str = str.replace("\"", "");
        return str;
    }

    /**
     * onPreExecute shows the progress bar on the UI thread, doInBackground runs the query on a
     * worker thread, and onPostExecute swaps the list adapter back on the UI thread.
     */
    private class FillDetailsDatatask extends AsyncTask<Void, Void, List<updateRecordFields>> {
        private String type, company, circle;

        public FillDetailsDatatask(String type, String circle, String company) {
            this.type = type;
            this.circle = circle;
            this.company = company;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<updateRecordFields> doInBackground(Void... params) {
            // The query takes company before circle, which is the reverse of the constructor's
            // order.
            return databaseAccess.getUpdateRecordDetails(type, company, circle, context);
        }

        @Override
        protected void onPostExecute(List<updateRecordFields> updateRecordFields) {
            super.onPostExecute(updateRecordFields);
            // A null result keeps whatever adapter the list already had, but the progress bar is
            // hidden either way.
            if (updateRecordFields != null) {
                listView.setAdapter(new CustomDetailListAdapator(updateRecordFields, context));
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes only when the shared database exists, is open and is not locked by other threads;
        // otherwise it is left open.
        if (DatabaseAccess.database != null && DatabaseAccess.database.isOpen() && !DatabaseAccess.database.isDbLockedByOtherThreads()) {
            databaseAccess.close();
        }
    }

    private List<updateRecordFields> UpdateListData = new ArrayList<>();

    /**
     * Positions strictly between the first and last visible rows return the on-screen child view.
     * Any other position gets a fresh view from the adapter, not attached to the list. Example:
     * first visible 5 and 4 children give last 8; pos 6 returns child 1, while pos 5 or 8 calls
     * getView.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos <= firstListItemPosition || pos >= lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }
}
