/*
 * Tests the update screen and its two download services against SqlServerStandIn on a local port,
 * with a freshly built local database before each test. Each test opens updateSoftwareActivity
 * through the home screen's button and clicks a download. It then builds the recorded service by
 * hand and waits until DatabaseAccess.database is closed, the sign that the service is done.
 * Results are read from the database file over a separate read-only connection. server() changes
 * the server's tables over JDBC to make downloads fail.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.DriverManager;

import standin.SqlServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data update behind the licence, against the SQL Server stand-in: the update screen compares the
 * local versions (shipped at 1) with the stand-in's (2), and its two downloads copy the stand-in's rows
 * into the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDataTest
{
    @Before
    public void startServerAndDatabase() throws Exception
    {
        // Points the app at a free port and starts the server there in one step, before the
        // database is built.
        SqlServerStandIn.start(TestServer.pointAtThisMachine());
        TestDatabase.build();
        // as splash gathers the lookup maps before the home screen
        new DatabaseDictionaries(RuntimeEnvironment.getApplication()).filllDatas();
    }

    @After
    public void stopServer() throws Exception
    {
        SqlServerStandIn.stop();
    }

    @Test
    public void updateScreenOffersTheServersUpdates() throws Exception
    {
        Activity screen = openUpdateScreen();

        // status() waits until the list holds the named row, then reads its status.
        assertEquals("update available", status(screen, "mnc data"));
        ((Spinner) screen.findViewById(R.id.cell_id_other_data_details_spinner)).setSelection(1);
        // Selecting item 1 of the spinner makes the list show the cell-id tables.
        assertEquals("update available", status(screen, "Delhi Airtel CellId data"));
    }

    @Test
    public void otherDataDownloadBringsServerRowsAndRaisesTheVersion() throws Exception
    {
        Activity screen = openUpdateScreen();
        screen.findViewById(R.id.btndownloadother).performClick();
        // Robolectric only records the service start, so runStartedService creates the service and
        // runs its start command.
        runStartedService(DownloadOtherDBTable.class);

        // Code 98921 is a row only the server holds, so a count of 1 shows it arrived.
        assertEquals("1", query("select count(*) from mnc_code where Code = ?", "98921"));
        // The local version is raised from 1 to the server's 2.
        assertEquals("2", query("select Version from Upload_download_Master where TableName = ?", "mnc_code"));
        // up to date now: the screen no longer offers it
        assertEquals("Updated", status(openUpdateScreen(), "mnc data"));
    }

    @Test
    public void cellIdDownloadFillsTheCellIdTable() throws Exception
    {
        Activity screen = openUpdateScreen();
        Spinner details = screen.findViewById(R.id.cell_id_other_data_details_spinner);
        details.setSelection(1);
        // the cell-id details are listed before the download starts
        status(screen, "Delhi Airtel CellId data");
        screen.findViewById(R.id.btndownloadCellid).performClick();
        // Listing the cell-id row before the click is needed for this download to start.
        runStartedService(downloadingCellIdService.class);

        // A row with lac 12346 and cell id 31002 comes only from the server.
        assertEquals("Hauz Khas", query("select Address_Short from TbCellId_Delhi_Airtel where lac = ? and CellId = ?", "12346", "31002"));
        assertEquals("2", query("select Version from Upload_download_Master_CellId where TableName = ?", "TbCellId_Delhi_Airtel"));
        // the download closed the shared database: the other tables' details still read the local
        // versions, and write no version-0 rows of their own
        details.setSelection(0);
        // The other tables were not downloaded, so mnc data still shows an update.
        assertEquals("update available", status(screen, "mnc data"));
        assertEquals("0", query("select count(*) from Upload_download_Master where Version = 0"));
    }

    @Test
    public void cellIdDownloadServiceGetsItsIntentBackWhenRestarted() throws Exception
    {
        Activity screen = openUpdateScreen();
        ((Spinner) screen.findViewById(R.id.cell_id_other_data_details_spinner)).setSelection(1);
        status(screen, "Delhi Airtel CellId data");
        screen.findViewById(R.id.btndownloadCellid).performClick();
        // Takes the started intent off Robolectric's record, so it is not picked up again.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only create() is run, so onStartCommand can be called directly and its return value
        // checked.
        Service service = Robolectric.buildService(downloadingCellIdService.class, intent).create().get();
        // a service the system restarts after killing it gets its company and circle again
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 1));
        // Waits for the service's work to end, so that it does not carry over into the next test.
        TestServer.waitFor(() -> DatabaseAccess.database.isOpen() ? null : true);
    }

    @Test
    public void tablesTheServerFailsToSendKeepTheirLocalRowsAndVersions() throws Exception
    {
        // Drops the table on the server side, so that table's download fails.
        server("drop table mnc_code");
        server("drop table TbCellId_Delhi_Airtel");
        // The local row count before the download, to compare with afterwards.
        String codes = query("select count(*) from mnc_code");
        Activity screen = openUpdateScreen();
        screen.findViewById(R.id.btndownloadother).performClick();
        runStartedService(DownloadOtherDBTable.class);

        assertEquals(codes, query("select count(*) from mnc_code"));
        // The failed table keeps the shipped version 1.
        assertEquals("1", query("select Version from Upload_download_Master where TableName = ?", "mnc_code"));
        // the other tables still arrive
        assertEquals("2", query("select Version from Upload_download_Master where TableName = ?", "mcc_mnc"));

        ((Spinner) screen.findViewById(R.id.cell_id_other_data_details_spinner)).setSelection(1);
        status(screen, "Delhi Airtel CellId data");
        screen.findViewById(R.id.btndownloadCellid).performClick();
        runStartedService(downloadingCellIdService.class);

        assertEquals("Connaught Place", query("select Address_Short from TbCellId_Delhi_Airtel where lac = ? and CellId = ?", "12345", "23456"));
        // The cell-id table keeps its local rows and its version 1.
        assertEquals("1", query("select Version from Upload_download_Master_CellId where TableName = ?", "TbCellId_Delhi_Airtel"));
    }

    @Test
    public void emptyColumnsOfAVersionRowAreFilledByTheirType()
    {
        DatabaseAccess.open();
        // Empties a text column and a number column of the version row.
        DatabaseAccess.database.execSQL("update Upload_download_Master_CellId set CircleName = null, Old_Data_Count = null where TableName = 'TbCellId_Delhi_Airtel'");
        // The table name is passed in lower case. Afterwards the text column reads as "" and the
        // number column as 0.
        new DatabaseAccess(RuntimeEnvironment.getApplication()).updateRowInUploadDownloadMasterifNecessary("TbCellId_Delhi_Airtel", "upload_download_master_CellId");

        assertEquals("", query("select CircleName from Upload_download_Master_CellId where TableName = ?", "TbCellId_Delhi_Airtel"));
        assertEquals("0", query("select Old_Data_Count from Upload_download_Master_CellId where TableName = ?", "TbCellId_Delhi_Airtel"));
    }

    @Test
    public void otherDataDownloadWithTheServerDownEndsAndKeepsTheLocalData() throws Exception
    {
        String codes = query("select count(*) from mnc_code");
        Activity screen = openUpdateScreen();
        // Stopped after the screen has read the server's versions, so only the download itself
        // meets a server that is down.
        SqlServerStandIn.stop();
        screen.findViewById(R.id.btndownloadother).performClick();
        runStartedService(DownloadOtherDBTable.class);

        assertEquals(codes, query("select count(*) from mnc_code"));
        assertEquals("1", query("select Version from Upload_download_Master where TableName = ?", "mnc_code"));
    }

    /** The update screen as the home screen's button opens it. */
    private static Activity openUpdateScreen() throws Exception
    {
        // The "type" extra is given as N, the value the home screen reads before its buttons are
        // used.
        Activity home = Robolectric.buildActivity(homepage.class, new Intent().putExtra("type", "N")).setup().get();
        home.findViewById(R.id.btnsoftwareupdate).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The button must start updateSoftwareActivity. That activity is then built from the same
        // intent, extras included.
        assertEquals(updateSoftwareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(updateSoftwareActivity.class, intent).setup().get();
    }

    /** Runs the service the screen started until it has closed the shared database. */
    private static void runStartedService(Class<? extends Service> service) throws Exception
    {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // Start flags 0 and start id 1, as for a first start.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        // The closing of the shared database is taken as the end of the service's work; waitFor
        // gives up after about 10 s.
        TestServer.waitFor(() -> DatabaseAccess.database.isOpen() ? null : true);
    }

    /** The update status of the named row, once the screen lists it. */
    private static String status(Activity screen, String name) throws Exception
    {
        ListView list = screen.findViewById(R.id.lstUpdatelistview);
        return TestServer.waitFor(() -> {
            ListAdapter adapter = list.getAdapter();
            // The adapter may still be null before the screen fills the list, so each round checks
            // it again.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            {
                if (name.equals(((updateRecordFields) adapter.getItem(i)).getName()))
                    return (updateRecordFields) adapter.getItem(i);
            }
            return null;
        }).getUpdate_status();
    }

    /** Runs one statement on the stand-in's database over JDBC. */
    private static void server(String sql) throws Exception
    {
        // Connects over H2's TCP protocol to the in-memory database named
        // SqlServerStandIn.DATABASE at sqlDatabaseO.ip, in schema dbo.
        try (Connection con = DriverManager.getConnection("jdbc:h2:tcp://" + sqlDatabaseO.ip + "/mem:" + SqlServerStandIn.DATABASE + ";SCHEMA=dbo", "sa", ""))
        {
            con.createStatement().execute(sql);
        }
    }

    /** One value read from the local database file on a connection of its own. */
    private static String query(String sql, String... args)
    {
        // A separate read-only connection, so reads do not depend on DatabaseAccess's shared
        // connection, which the services close.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TestDatabase.file().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args))
        {
            // Returns the first column of the first row as a string, or null when there are no
            // rows.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        finally
        {
            db.close();
        }
    }
}
