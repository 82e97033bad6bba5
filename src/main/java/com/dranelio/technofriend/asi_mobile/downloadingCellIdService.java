/*
 * Copies cell-id data for selected company and circle pairs from the store reached through
 * sqlDatabaseO into the local store behind DatabaseAccess, as a started service with an ongoing
 * progress notification. onStartCommand reads the two extras and starts a CreateCellIdDatabase
 * task. Its background step lists the matching company and circle names and handles each pair in
 * turn: first CreateCellIdTableandVersion makes sure the table and its master row exist, then
 * UpdateCellIdTable compares versions and copies rows when the source is newer. Both helpers write
 * the task's msg field and call doProgress, and onProgressUpdate shows that text in the
 * notification. onPostExecute closes both stores, removes the notification and stops the service.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class downloadingCellIdService extends Service {
    private String company;
    private String circle;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Each start command launches its own task with that intent's company and circle, so two
     * starts close together run two tasks that share the same notification id.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Either extra may be the literal "all" in any letter case; doInBackground reads that as
        // "no filter".
        company = intent.getExtras().getString("company");
        circle = intent.getExtras().getString("circle");

        // The arguments go in as company first, then circle, which is the order doInBackground
        // reads from strings[0] and strings[1].
        downloadingCellIdService.CreateCellIdDatabase createDatabase = new downloadingCellIdService.CreateCellIdDatabase();
        createDatabase.execute(company, circle);

        // A restart after the system killed the service brings this intent back, with its extras.
        return START_REDELIVER_INTENT;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * An inner class, so it can call the outer service's getApplicationContext, stopSelf and
     * private helpers; the helpers get the task passed back in so they can set msg and report
     * progress.
     */
    public class CreateCellIdDatabase extends AsyncTask<String, Integer, Void>
    {
        /**
         * One fixed id, so each progress update replaces the same notification and onPostExecute
         * can cancel it by that id.
         */
        int NOTIFICATION_ID = 0;
        Notification notification;
        NotificationManager notificationManager;
        /**
         * Status text shared with the outer helper methods: they assign it before calling
         * doProgress, and onProgressUpdate reads whatever value it holds when it runs on the UI
         * thread.
         */
        String msg;
        /**
         * Created together with the task, which means inside onStartCommand on the main thread,
         * before any background work begins.
         */
        DatabaseAccess databaseAccess = new DatabaseAccess(getApplicationContext());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {
            // Both stores are opened here, off the main thread; onPostExecute closes them once
            // every pair is done.
            sqlDatabaseO.Open();
            if (databaseAccess.database.isOpen()== false) {databaseAccess.open(); }
            List<String> dtCompany = new ArrayList<String>();
            List<String> dtCircle = new ArrayList<String>();
            int k = 0;
            boolean drop;
            String tablename;
            String circle = strings[1];
            String company = strings[0];
            String addingcircle="",addingcompany="";

            // With a filter, a single quote inside the name is doubled, so a circle written as
            // it's ends up in the clause as 'it''s'.
            if (!circle.toLowerCase().equals("all"))
            {
                addingcircle = "where Circle_Name = '"+ circle.replace("'", "''") +"'";
            }

            if (!company.toLowerCase().equals("all"))
            {
                addingcompany = "where C_Name = '"+ company.replace("'", "''") +"'";
            }

            // The second argument tells getCompanyCircleName which kind of name it is reading; an
            // empty list on either side means the loops below do nothing and the task goes
            // straight to onPostExecute.
            dtCompany = databaseAccess.getCompanyCircleName("Select distinct C_Name from C_Name_N "+ addingcompany,"company");
            dtCircle = databaseAccess.getCompanyCircleName("Select distinct Circle_Name from Circle_Name_N "+ addingcircle,"circle");

            // Every company is paired with every circle, so 3 companies and 4 circles give 12
            // tables, numbered k = 0 to 11.
            for (String itemcompany : dtCompany)
            {
                for (String itemCircle : dtCircle)
                {
                    // Table names may not contain spaces, '&' or parentheses
                    tablename = "TbCellId_"+itemCircle+"_"+itemcompany;
                    // A circle "A & B (East)" with company "X Y" becomes
                    // "TbCellId_A___B_East_X_Y": each space and each '&' turns into '_', and the
                    // parentheses are dropped.
                    tablename = tablename.replaceAll(" ","_");
                    tablename = tablename.replaceAll("[&]","_");
                    tablename = tablename.replaceAll("[(]","");
                    tablename = tablename.replaceAll("[)]","");
                    drop = false;

                    // The drop and update arguments are both false here, so no table is dropped
                    // and the version with a primary key is the one created; k makes the
                    // constraint names different for each pair.
                    CreateCellIdTableandVersion(k, drop, false,tablename,itemCircle,itemcompany, CreateCellIdDatabase.this, databaseAccess, itemCircle, itemcompany);
                    // A false result means the source has no new rows or the local copy is not
                    // older, so the pair is reported as already up to date.
                    if (UpdateCellIdTable(tablename,CreateCellIdDatabase.this,databaseAccess, itemCircle, itemcompany) == false) { msg = itemcompany + " " + itemCircle + " data is already updated"; }

                    k++;
                }
            }

            return null;
        }
        /**
         * publishProgress is protected inside AsyncTask, so this public wrapper is how the outer
         * service methods report progress from the background thread.
         */
        public void doProgress(int value) {
            publishProgress(value);
        }

        /**
         * Runs on the UI thread and builds a new notification every time; the text is the current
         * msg and the bar shows values[0] out of 100.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            Intent notificationIntent = new Intent();
            // The empty intent names no activity, so touching the notification opens nothing.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(),
                    0,
                    notificationIntent,
                    0);
            notification = new Notification(android.R.drawable.stat_sys_download,
                    "Downloading data", System.currentTimeMillis());


            // Marks the notification as ongoing so it stays up during the copy; onPostExecute
            // removes it.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.upload_progress_bar);
            notification.contentIntent = pendingIntent;

            notification.contentView.setTextViewText(R.id.status_text, msg);
            notification.contentView.setProgressBar(R.id.progressBar1, 100, values[0], false);
            notification.contentView.setImageViewResource(R.id.notificationImage, R.raw.asilogo);
            getApplicationContext();
            notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(NOTIFICATION_ID, notification);


        }

        /**
         * Runs on the UI thread after doInBackground returns, which ends the service's only piece
         * of work.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The local store is closed only when no other thread holds its lock; if one does, it
            // is left open.
            if (databaseAccess.database.isDbLockedByOtherThreads() == false) {
                databaseAccess.close();
            }
            try {
                sqlDatabaseO.Close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
            // Stops the service as a whole, not just this start id, so a task still running from a
            // later start goes on without its service.
            stopSelf();
        }
    }
    /**
     * Returns false only in the two "nothing to do" cases, no new source rows or a local version
     * at least as new as the source; every other path, including an exception, sets the bar to 100
     * and returns true.
     */
    private boolean UpdateCellIdTable(String tableName, final CreateCellIdDatabase createCellIdDatabase, DatabaseAccess databaseAccess, String itemCircle, String itemcompany)
    {
        createCellIdDatabase.msg = "Updating "+ itemcompany + " " + itemCircle + " data";
        createCellIdDatabase.doProgress(0);
        try {
            // If the source has no master row for this table, get(0) throws, and the outer catch
            // turns that into a plain true result.
            List<Connectivity.VersionClass> SourceTableversion = sqlDatabaseO.getVersionData("Select  [Version], New_Data_Count from upload_download_master_cellId where tableName =  " + quoteLiteral(tableName));

            Connectivity.VersionClass versionSource;
            versionSource = new Connectivity.VersionClass(tableName,String.valueOf(SourceTableversion.get(0).getVersion()),String.valueOf(SourceTableversion.get(0).getNewDataCount()));

            // A source row with New_Data_Count 0 skips everything else, including the final
            // doProgress(100) call.
            if (versionSource.newDataCount == 0) {
                return false;
            } else {

                List<Connectivity.VersionClass> DestinationTableversion = databaseAccess.getVersionData("Select  [Version], New_Data_Count from upload_download_master_cellId where tableName =  " + quoteLiteral(tableName));

                Connectivity.VersionClass versionDestination;
                versionDestination = new Connectivity.VersionClass(tableName,String.valueOf(DestinationTableversion.get(0).getVersion()), String.valueOf(DestinationTableversion.get(0).getNewDataCount()));

                // Example: a local version of 3 and a source version of 4 lead to a download; a
                // local version of 4 or 5 does not.
                if (versionDestination.Version >= versionSource.Version)
                {
                    createCellIdDatabase.msg = itemcompany + " " + itemCircle + " data is already updated";
                    return false;
                }
                else
                {
                    int countNumberofData = 0;
                    List<String> CellId_downloaded = new ArrayList<>();
                    try {
                        // The expected row count and the task are passed along with the table
                        // name; if this call throws, the count stays 0.
                        countNumberofData = sqlDatabaseO.getSetDataCellID("Select * from " + quoteIdentifier(tableName), databaseAccess,createCellIdDatabase,tableName,versionSource.newDataCount);
                    } catch (Exception e) {
                        // The error is shown as the status text, and the master row is left as it
                        // was.
                        createCellIdDatabase.msg = "connection error";
                        e.printStackTrace();
                    }


                    Date c = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + c);
                    // Start_date and End_Date use the eight-digit day stamp, while
                    // LastUpdatedMonth gets the four-digit year and the full month name.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                    String date = df.format(c);
                    df = new SimpleDateFormat("yyyy MMMM");
                    String mon = df.format(c);

                    // The local master row takes the source version only when the number of rows
                    // copied equals the expected count. A partial copy leaves the older version,
                    // so the comparison above sees the table as behind on the next run and copies
                    // it again.
                    if (countNumberofData == versionSource.newDataCount) {
                        DatabaseAccess.ExecuteNonQuery("update upload_download_master_cellid " +
                                "set  Version = '" + versionSource.Version + "',LastUpdatedMonth = '" + mon + "', " +
                                "Old_Data_Count = 0, New_Data_Count = " + countNumberofData + ", Uploading_Status = " + countNumberofData + ", Start_date = '" + date + "', End_Date = '" + date + "', " +
                                "UserId = ''  " +
                                "where tableName =  " + quoteLiteral(tableName));
                        createCellIdDatabase.msg = "Downloading Completed!";
                    }

                    Log.w(tableName, "Downloading Completed!");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        createCellIdDatabase.doProgress(100);

        return true;
    }
    /**
     * Wraps a name in square brackets and doubles any ']' inside it, so "a]b" becomes "[a]]b]".
     */
    private static String quoteIdentifier(String name)
    {
        return "[" + name.replace("]", "]]") + "]";
    }
    /**
     * Wraps a value in single quotes and doubles any inside it, so it's becomes 'it''s'; a null
     * value becomes ''.
     */
    private static String quoteLiteral(String value)
    {
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }
    /**
     * The check passes if either the mobile or the Wi-Fi network reports CONNECTED, since && binds
     * tighter than ||.
     */
    private void checkInternetConnectionMsg() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without mobile radio has no info for that type
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

            //we are connected to a network

        } else {
            // The dialog is built and shown from a Runnable posted to the main looper, because
            // dialogs have to be created on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable;
            runnable = new Runnable() {
                @Override
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(getApplicationContext()).create();
                    alertDialog.setTitle("Connection error");
                    alertDialog.setMessage("Check internet connection...");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });

                    alertDialog.show();
                }
            };
            handler.post(runnable);

        }
    }
    /**
     * Takes i to keep the constraint and index names different for each table. Exceptions in the
     * table step are swallowed, so the master-row step below still runs whether or not the CREATE
     * worked, for example when the table already exists.
     */
    private void CreateCellIdTableandVersion(final int i, boolean drop, boolean update, final String tableName, String CircleName, String CompanyName, final CreateCellIdDatabase createCellIdDatabase, DatabaseAccess databaseAccess, String itemCircle, String itemcompany)
    {

        createCellIdDatabase.msg = "Creating "+ itemcompany + " " + itemCircle + " data";
        createCellIdDatabase.doProgress(0);
        try {
            // Unless drop is true, an existing table is kept with its rows.
            if (drop == true) {
                DatabaseAccess.ExecuteNonQuery("drop table " + quoteIdentifier(tableName));
            }
            boolean creatingTable;
            // A result of "S" counts as success, but creatingTable is never read afterwards.
            if (update == false) {
                creatingTable = DatabaseAccess.ExecuteNonQuery("CREATE TABLE " + quoteIdentifier(tableName) + "(" +
                        "    [id]                  INT            NOT NULL," +
                        "    [Circle]              NVARCHAR (255) NULL," +
                        "    [Company]             NVARCHAR (255) NULL," +
                        "    [lac]                 NVARCHAR (255) NULL," +
                        "    [CellId]              NVARCHAR (255) NULL," +
                        "    [Address]             NVARCHAR (255) NULL," +
                        "    [Address_Short]       NVARCHAR (255) NULL," +
                        "    [lat]                 NVARCHAR (255) NULL," +
                        "    [long1]               NVARCHAR (255) NULL," +
                        "    [azimooth]            NVARCHAR (255) NULL," +
                        "    [CompanyLicenceCode]  NVARCHAR (50)  NULL," +
                        "    [typeOfService]       NVARCHAR (50)  NULL," +
                        "    [SpecialMappedCellId] NVARCHAR (50)  NULL," +

                        "    CONSTRAINT " + quoteIdentifier("pk" + tableName + String.valueOf(i)) + " PRIMARY KEY CLUSTERED ([id] ASC)" +
                        ");").equals("S");
            } else {
                // Here the table has no primary key, and three separate nonclustered indexes are
                // added on CellId, lac and SpecialMappedCellId.
                creatingTable = DatabaseAccess.ExecuteNonQuery("CREATE TABLE " + quoteIdentifier(tableName) + "(" +
                        "    [id]                  INT            NOT NULL," +
                        "    [Circle]              NVARCHAR (255) NULL," +
                        "    [Company]             NVARCHAR (255) NULL," +
                        "    [lac]                 NVARCHAR (255) NULL," +
                        "    [CellId]              NVARCHAR (255) NULL," +
                        "    [Address]             NVARCHAR (255) NULL," +
                        "    [Address_Short]       NVARCHAR (255) NULL," +
                        "    [lat]                 NVARCHAR (255) NULL," +
                        "    [long1]               NVARCHAR (255) NULL," +
                        "    [azimooth]            NVARCHAR (255) NULL," +
                        "    [CompanyLicenceCode]  NVARCHAR (50)  NULL," +
                        "    [typeOfService]       NVARCHAR (50)  NULL," +
                        "    [SpecialMappedCellId] NVARCHAR (50)  NULL" +
                        "    " +
                        ");").equals("S");

                // With i = 2 the three index names end in "_Column_2", "_Column_2+2" and
                // "_Column_222". A result of "S" logs "Index Updation", and anything else logs
                // "Indexed".
                boolean IndexedCellid = DatabaseAccess.ExecuteNonQuery("CREATE NONCLUSTERED INDEX " + quoteIdentifier(tableName + "_Column_" + String.valueOf(i)) + " ON " + quoteIdentifier(tableName) + "([CellId] ASC);").equals("S");
                if (IndexedCellid == true)
                {
                    Log.w(tableName, "Index Updation");
                }else {
                    Log.w(tableName, "Indexed");
                }
                IndexedCellid = DatabaseAccess.ExecuteNonQuery("CREATE NONCLUSTERED INDEX" + quoteIdentifier(tableName + "_Column_" + String.valueOf(i) + "+" + String.valueOf(i)) +
                        " ON " + quoteIdentifier(tableName) + "([lac] ASC);").equals("S");
                if (IndexedCellid == true)
                {
                    Log.w(tableName, "Index Updation");
                }else {
                    Log.w(tableName, "Indexed");
                }

                IndexedCellid = DatabaseAccess.ExecuteNonQuery("CREATE NONCLUSTERED INDEX" + quoteIdentifier(tableName + "_Column_" + String.valueOf(i) +
                        String.valueOf(i) + String.valueOf(i)) + " ON " + quoteIdentifier(tableName) + "([SpecialMappedCellId] ASC);").equals("S");
                if (IndexedCellid == true)
                {
                    Log.w(tableName, "Index Updation");
                }else {
                    Log.w(tableName, "Indexed");
                }

            }

        } catch (Exception ex) {
        }

        // Runs even if the table step above failed, so each pair still gets a master row.
        try {
            Date c = Calendar.getInstance().getTime();
            System.out.println("Current time => " + c);
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            String date = df.format(c);

            int countupdaownloadmaster = databaseAccess.getCountupdaownloadmasterCellId(tableName);
                boolean flag;
            // A new master row starts with version 0 and all counts at 0, so any source version
            // above 0 makes UpdateCellIdTable copy the table. Here LastUpdatedMonth holds the
            // eight-digit day stamp.
            if (countupdaownloadmaster == 0) {
                String query = "insert into upload_download_master_CellId(TableName, CircleName, CompanyName, LastUpdatedMonth, Version, Old_Data_Count, New_Data_Count, Uploading_status, Start_date, End_Date, UserId) " +

                        "values(" + quoteLiteral(tableName) + ", " + quoteLiteral(CircleName) + ", " + quoteLiteral(CompanyName) + ", '" + date + "', 0, 0, 0, 0, '', '', '' )";

                flag = DatabaseAccess.ExecuteNonQuery(query).equals("S");
                if (flag == true)
                {
                    Log.w(tableName, "Inserted");
                }else {
                    Log.w(tableName, "Already Added");
                }

            } else {
                // If the table already has a master row, DatabaseAccess decides whether that row
                // needs changing.
                databaseAccess.updateRowInUploadDownloadMasterifNecessary(tableName,"upload_download_master_CellId");
            }
        } catch (Exception ex) {
        }
    }

}
