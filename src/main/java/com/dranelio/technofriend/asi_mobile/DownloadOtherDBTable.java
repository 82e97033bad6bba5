/*
 * Runs as a started service that brings the app's local tables in line with a remote database,
 * using two background tasks that run one after the other. onStartCommand launches CreateDatabase.
 * For each table listed by Connectivity.getTableName, it makes sure the table exists locally and
 * has a bookkeeping row in upload_download_master. Its onPostExecute then starts UpdateDatabase,
 * which opens sqlDatabaseO and compares the Version column of each table's bookkeeping row on the
 * server and on the device. It copies a table's rows unless the server row is missing or the two
 * versions are equal, then writes the new version, counts and date into the local row. Progress
 * appears in an ongoing notification driven by the message field and doProgress, and the service
 * stops itself when the second task finishes.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RemoteViews;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DownloadOtherDBTable extends Service {

    /**
     * Application context captured on each start and handed to CreateDatabase; it stays null until
     * onStartCommand runs.
     */
    Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface, so the service is driven only through start commands and
        // ends itself with stopSelf in UpdateDatabase.onPostExecute.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        // Only the first task is started here. The second is launched from its onPostExecute, so
        // table creation and bookkeeping rows are in place before any data is copied.
        CreateDatabase createDatabase = new CreateDatabase(context);
        createDatabase.execute();
        return super.onStartCommand(intent, flags, startId);
    }

    public class CreateDatabase extends AsyncTask<Void, Boolean, String> {

        DatabaseAccess databaseAccess;
        Context context;

        public CreateDatabase(Context co) {
            context = co;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opened on the UI thread before doInBackground runs, so the loop has a usable handle;
            // the open call is skipped when the helper's database is already open.
            databaseAccess = new DatabaseAccess(context);
            if (!databaseAccess.database.isOpen()) {
                databaseAccess.open();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            int j = 0;
            List<tableNameWithStructure> tableNameWithStructureList = Connectivity.getTableName();

            for (tableNameWithStructure tb : tableNameWithStructureList) {

                // A table missing from the cached dictionary of local tables is created from its
                // create statement. The dictionary is reloaded right after, so later lookups see
                // the new table.
                if(DatabaseDictionaries.otherDatabaseTable.get(tb.getTableName()) == null)
                {
                    String msg = databaseAccess.ExecuteNonQuery(tb.getSqlServerCreateQuery());

                    DatabaseDictionaries.otherDatabaseTable = databaseAccess.getOtherDatabaseTablenames();

                    // "S" from ExecuteNonQuery marks a successful create, so a fresh row with
                    // version 0 is added. Any server version above 0 then triggers a download in
                    // UpdateDatabase.
                    if(msg.equals("S")) {
                        databaseAccess.ExecuteNonQuery("insert into upload_download_master(TableName, Version, Old_Data_Count, New_Data_Count, Uploading_status, Start_date, End_Date, UserId)  values('" + tb.LocalDBTableName +"', 0, 0, 0, 0, '', '', '' )");
                    }
                    else
                    {
                        // When the create did not report success, the table may already have a
                        // bookkeeping row. A row is inserted only when the count is 0, which keeps
                        // a table from getting two rows.
                        int cnt = databaseAccess.getCountupload_download_master("Select Count(*) as count from upload_download_master where TableName = '" + tb.LocalDBTableName +"'");
                        if(cnt == 0)
                        {
                            databaseAccess.ExecuteNonQuery("insert into upload_download_master(TableName, Version, Old_Data_Count, New_Data_Count, Uploading_status, Start_date, End_Date, UserId)  values('" + tb.LocalDBTableName +"', 0, 0, 0, 0, '', '', '' )");
                        }
                    }
                }
                else
                {
                    // For a table already known locally, an existing bookkeeping row is passed to
                    // updateRowInUploadDownloadMasterifNecessary; a table without one gets the
                    // same version-0 row as a new table.
                    if(databaseAccess.checkTablenameInuploadDownloadMaster(tb.LocalDBTableName)) {
                        //update row in upload_download_master
                        databaseAccess.updateRowInUploadDownloadMasterifNecessary(tb.LocalDBTableName, "upload_download_master");
                    }
                    else
                    {
                        databaseAccess.ExecuteNonQuery("insert into upload_download_master(TableName, Version, Old_Data_Count, New_Data_Count, Uploading_status, Start_date, End_Date, UserId)  values('" + tb.LocalDBTableName +"', 0, 0, 0, 0, '', '', '' )");
                    }
                }

                j++;
            }

            return "";
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            // The local database is closed only when no other thread holds a lock on it; otherwise
            // it stays open for that thread.
            if (databaseAccess.database.isOpen()) {
                if (!databaseAccess.database.isDbLockedByOtherThreads()) {
                    databaseAccess.close();
                }
            }
            UpdateDatabase updateDatabase = new UpdateDatabase();
            updateDatabase.execute();
        }
    }


    /**
     * Compares versions and copies data for each table, and reports each step through the shared
     * notification.
     */
    public class UpdateDatabase extends AsyncTask<Void, Integer, Void>{

        DatabaseAccess databaseAccess;
        String tbl;
        int j = 0;
        View view;
        ProgressDialog progressDialog;
        Notification notification;
        /**
         * One fixed ID is used for every post, so each progress update replaces the same
         * notification and the cancel in onPostExecute removes it.
         */
        int NOTIFICATION_ID = 0;
        /**
         * Notification text, set by the table methods just before each doProgress call so that the
         * next update shows it.
         */
        String message;
        NotificationManager notificationManager;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            databaseAccess = new DatabaseAccess(getApplicationContext());
            if (!databaseAccess.database.isOpen()) {
                databaseAccess.open();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The remote connection is opened once for the whole loop and closed in onPostExecute.
            sqlDatabaseO.Open();
            List<tableNameWithStructure> tableNameWithStructureList = Connectivity.getTableName();

            // One-based position of the table in the list, passed to updateTableDatawithVersion as
            // j.
            int k = 1;
            for (tableNameWithStructure tb : tableNameWithStructureList) {
                // update data unless source and destination versions are equal
                if (CheckVersionOldSQLStructureToSQL(tb, databaseAccess, UpdateDatabase.this)) {
                    updateTableDatawithVersion(tb, k, databaseAccess, UpdateDatabase.this);
                }
                k++;
            }

            return null;
        }

        public void doProgress(int progress) {
            // Public so that helper methods and code holding this task can report progress;
            // publishProgress delivers the value to onProgressUpdate on the UI thread.
            publishProgress(progress);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            Intent intent = new Intent();

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, 0);
            // A new notification object is built for each update; FLAG_ONGOING_EVENT keeps it from
            // being swiped away while the download runs.
            notification = new Notification(android.R.drawable.stat_sys_download,
                    "Downloading data", System.currentTimeMillis());
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.contentView = new RemoteViews(getApplicationContext()
                    .getPackageName(), R.layout.upload_progress_bar);
            notification.contentIntent = pendingIntent;
            notification.contentView.setTextViewText(R.id.status_text, message);
            // The bar's maximum is 100, so values act as percentages; the callers in this class
            // pass only 0 or 100.
            notification.contentView.setProgressBar(R.id.progressBar1, 100, values[0],
                    false);
            notification.contentView.setImageViewResource(R.id.notificationImage, R.raw.asilogo);

            notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);

            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        private void updateTableDatawithVersion(tableNameWithStructure tb, int j, DatabaseAccess databaseAccess, final UpdateDatabase upload) {

            upload.message = "Updating " + getMessageString(tb.getTableName());
            // get(0) relies on the server row that CheckVersionOldSQLStructureToSQL found just
            // before in the same loop pass.
            List<Connectivity.VersionClass> SourceTable = sqlDatabaseO.getVersionData("Select  [Version], New_Data_Count from upload_download_master where tableName =  '" + tb.LocalDBTableName + "'");
            Connectivity.VersionClass versionSource = new Connectivity.VersionClass(tb.LocalDBTableName, String.valueOf(SourceTable.get(0).getVersion()), String.valueOf(SourceTable.get(0).getNewDataCount()));
            List<Connectivity.VersionClass> DestinationTableCount = databaseAccess.getVersionData("Select  [Version], New_Data_Count from upload_download_master where tableName =  '" + tb.LocalDBTableName +"'");
            int insrtCnt = 0;
            try {
                // On an exception the bookkeeping keeps the local version, so the next run fetches
                // this table again.
                insrtCnt = sqlDatabaseO.getSetDataSqliteOther("Select * from " + tb.LocalDBTableName, upload, databaseAccess, tb.LocalDBTableName, versionSource.newDataCount);
            }
            catch (Exception ex)
            {
                upload.message = "connection error";
                upload.doProgress(100);
                return;
            }
            //start and end date
            Date c = Calendar.getInstance().getTime();
            System.out.println("Current time => " + c);
            // yyyyMMdd gives an eight-digit year-month-day string, which is stored as both
            // Start_date and End_Date.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            String formattedDate = df.format(c);

            System.out.println(tb.getTableName() + "  done");
            // Version takes the server value, so the next check finds both sides equal and skips
            // the table. New_Data_Count records the rows actually inserted, and Uploading_Status
            // receives the server's New_Data_Count. For example, a server row with Version 4 and
            // New_Data_Count 120, with 118 rows inserted, becomes Version 4, New_Data_Count 118
            // and Uploading_Status 120 locally.
            String DestinationcommandUploadDownloadMaterQuery = "update upload_download_master set  Version = " + versionSource.Version + ", [Old_Data_Count] = 0, " +
                    "[New_Data_Count] = " + insrtCnt +", [Uploading_Status] = " + versionSource.newDataCount + ", [Start_date] = '" +
                    formattedDate + "', [End_Date] = '" + formattedDate + "', [UserId] = '' where tableName =  '" +
                    tb.LocalDBTableName + "'";

            databaseAccess.updateDestinationUploadDownloadtable(DestinationcommandUploadDownloadMaterQuery);
            upload.doProgress(100);
        }

        public void UpdatedestinationDatabaseTable(List<HashMap<String, String>> rows, String tbl) {

            // Writes the given rows into table tbl through this task's open local handle.
            databaseAccess.updateLocalDBtable(rows, tbl);
        }

        public SpectListModel createSpecObject(HashMap<String, String> hsitem)
        {
            // Copies the named columns from one row map; a key absent from the map leaves that
            // field null, because HashMap.get returns null for it.
            SpectListModel spec = new SpectListModel();
            spec.setHeading_Row( hsitem.get("Heading_Row"));
            spec.setOther1(hsitem.get("Other1"));
            spec.setOther2(hsitem.get("Other2"));
            spec.setOther3(hsitem.get("Other3"));
            spec.setOther4(hsitem.get("Other4"));
            spec.setOther5(hsitem.get("Other5"));
            spec.setOther6(hsitem.get("Other6"));
            spec.setOther7(hsitem.get("Other7"));
            spec.setOther8(hsitem.get("Other8"));
            spec.setOther9(hsitem.get("Other9"));
            spec.setOther10(hsitem.get("Other10"));
            spec.setOther0(hsitem.get("Other0"));
            return spec;
        }

        private boolean CheckVersionOldSQLStructureToSQL(tableNameWithStructure tb, DatabaseAccess databaseAccess, UpdateDatabase upload) {
            // Starts true, so a table with no local bookkeeping row is still downloaded, and so is
            // one whose server version is lower than the local one. Examples: server 5 against
            // local 3 gives true with progress 0; 3 against 3 gives false with progress 100; 2
            // against 3 keeps true without any progress call.
            boolean updateIt = true;

            upload.message = "Updating  " + getMessageString(tb.getTableName());
            List<Connectivity.VersionClass> SourceTable = sqlDatabaseO.getVersionData("Select  Version, New_Data_Count from upload_download_master where tableName =  '" + tb.LocalDBTableName + "'");
            // No server row, e.g. when the server cannot be reached: the table keeps its local data
            if (SourceTable.isEmpty()) {
                upload.message = "connection error";
                upload.doProgress(100);
                return false;
            }
            Connectivity.VersionClass versionSource = new Connectivity.VersionClass(tb.LocalDBTableName, String.valueOf(SourceTable.get(0).getVersion()), String.valueOf(SourceTable.get(0).getNewDataCount()));
            List<Connectivity.VersionClass> DestinationTable = databaseAccess.getVersionData("Select  Version, New_Data_Count from upload_download_master where tableName =  '" + tb.LocalDBTableName +"'");
            Connectivity.VersionClass versionDestination = null;
            if(DestinationTable.size() > 0) {
                versionDestination = new Connectivity.VersionClass(tb.LocalDBTableName, String.valueOf(DestinationTable.get(0).getVersion()), String.valueOf(DestinationTable.get(0).getNewDataCount()));
            }

            if(versionSource != null && versionDestination != null) {
                if (versionSource.Version > versionDestination.Version) {
                    updateIt = true;
                    upload.doProgress(0);
                } else if (versionSource.Version == versionDestination.Version) {
                    updateIt = false;
                    upload.message = getMessageString(tb.getTableName()) + " already updated";
                    upload.doProgress(100);
                }
            }
            return updateIt;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (databaseAccess.database.isOpen()) {
                if (!databaseAccess.database.isDbLockedByOtherThreads()) {
                    databaseAccess.close();
                }
            }
            try {
                // A SQLException while closing the remote connection is only printed, so the
                // notification cleanup and stopSelf below still run.
                sqlDatabaseO.Close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            notification.contentView.setTextViewText(R.id.status_text, "Completed");
            notification.contentView.setProgressBar(R.id.progressBar1, 100, 100,
                    false);

            NotificationManager notificationManager;
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling the shared ID removes the progress notification, and stopSelf then ends
            // the service once both tasks are done.
            notificationManager.cancel(NOTIFICATION_ID);
            stopSelf();
        }
    }

    /**
     * Maps a table name to the label shown in the notification; for example, "hitlist" gives "Hit
     * List data", and any name not listed gives "other data".
     */
    private String getMessageString(String tbl) {
        String msg = "other data";
        switch (tbl){
            case "c_name_n": msg = "Company data"; break;
            case "AuthorizedMail": msg = "Authorized E-Mails data"; break;
            case "calltypedisplay": msg = "Call Type Data"; break;
            case "call_type_mapping": msg = "Call type mappings data"; break;
            case "circle_name_n": msg = "Circle data";break;
            case "hitlist": msg = "Hit List data"; break;
            case "mcc_mnc": msg = "mcc mnc data"; break;
            case "mnc_code": msg = "mnc data"; break;
            case "name_address": msg = "name address data"; break;
            case "speclist": msg = "Specs data"; break;
            case "typeofservice": msg = "Service type data"; break;
            case "roamingnw_map_circle": msg = "roaming network circle data"; break;
            case "roamingnw_map_company": msg = "roaming network company data"; break;
        }
        return msg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
