/*
 * Each test starts SqlServerStandIn on a port, builds the local test database and fills the lookup
 * maps. It then imports a CDR file through OpenCdr and answers the alert dialogs in the order the
 * import raises them. Finally it reads the server's tables over JDBC to check what was sent. The
 * port and the activity controller are shared between setup, the tests and teardown.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import standin.SqlServerStandIn;

import static com.dranelio.technofriend.asi_mobile.OpenCdr.SAMPLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that go through the remote SQL Server after a CDR import, against the stand-in from stubs/:
 * the report of unmapped data, and the cell-id update from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CdrServerJobsTest
{
    private int port;
    private ActivityController<OpencdrActivity> controller;

    @Before
    public void startServerAndDatabase() throws Exception
    {
        // The same port is used to start the server and to build the JDBC URL in server().
        port = TestServer.pointAtThisMachine();
        SqlServerStandIn.start(port);
        TestDatabase.build();
        // The maps are filled after the database is built, so they hold that database's rows.
        new DatabaseDictionaries(RuntimeEnvironment.getApplication()).filllDatas();
    }

    @After
    public void stopServer() throws Exception
    {
        // The controller is null when a test fails before starting an import.
        if (controller != null)
            controller.pause().stop().destroy();
        SqlServerStandIn.stop();
    }

    @Test
    public void unmappedDataIsReportedToTheServer() throws Exception
    {
        // a title line, an unknown heading, call types, an MNC code and two cells neither database knows
        List<String> lines = new ArrayList<>();
        // Adding this title line first moves the sample's heading to index 1 and its first data
        // row to index 2.
        lines.add("Subscriber: Unknown");
        // Each replacement plants one unmapped item: the heading "Exchange", the call type GPRS,
        // the number prefix 98930 and two cell ids.
        for (String line : Files.readAllLines(Paths.get(SAMPLE)))
            lines.add(line.replace("Switch ID", "Exchange").replace("SMSMT", "GPRS").replace("9892012345", "9893012345")
                    .replace("404101234523457", "404101234599999").replace("404101234631001", "404101234688888"));
        // Index 2 is the first data row because of the title line added above.
        lines.set(2, lines.get(2).replace(",MOC,", ",MOC_VIDEO,"));
        // a device without mobile radio, on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        controller = OpenCdr.start(write("Download/unmapped_cdr.csv", lines), "csv", false);

        // Each dialog() call waits until the matching alert shows, so the clicks follow the order
        // in which the import raises its prompts.
        dialog("Some fields of this file").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sent();
        dialog("50% Cell ID").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog("Cell id's not updated from server").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sent();

        // Each table is checked through server(), which joins the first column of every row with
        // commas.
        assertEquals("Exchange", server("select FieldValueNotMapped from tb_NotMappedFields"));
        // Call types reach the server in lower case when they come from the file as GPRS.
        assertEquals("gprs,MOC_VIDEO", server("select Call_type_In_RDC_not_found from Tbl_Call_Type_Not_Found order by 1"));
        assertEquals("DL//Delhi,MB//Mumbai", server("select Roaming_network || '/' || Comapny || '/' || Circle from Roaming_Network_not_Mapped order by 1"));
        // The code 98930 comes from the number prefix planted in the file.
        assertEquals("98930/C", server("select mnc_code || '/' || type from mnc_code_not_found"));
        // The title line "Subscriber: Unknown" is stored as two words.
        assertEquals("Subscriber,Unknown", server("select header_word from header_fields_in_cdr order by 1"));
        // the circle comes with the space before "Circle" in the address; SQL Server compares it padded
        assertEquals("Airtel/Delhi/DL", server("select company || '/' || rtrim(circle) || '/' || roaming_network from cellid_not_found_inCDR"));
        // the server's mapping of a call type it knows is copied into the local database
        try (Cursor mapped = DatabaseAccess.database.rawQuery("select Call_type_Common from Call_type_Mapping where Call_type_In_RDC = ?", new String[]{"moc_video"}))
        {
            assertTrue(mapped.moveToFirst());
            assertEquals("CALL_OUT", mapped.getString(0));
        }
    }

    @Test
    public void unmappedMncCodesOfAnEarlierFileAreNotReportedAgain() throws Exception
    {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(SAMPLE)))
            lines.add(line.replace("9892012345", "9893012345"));
        controller = OpenCdr.start(write("Download/unmapped_mnc_cdr.csv", lines), "csv", false);
        // The negative button declines the report for the first file.
        dialog("Some fields of this file").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The first activity is torn down here, because @After only tears down the controller that
        // is current at the end.
        controller.pause().stop().destroy();

        // The second file is the unmodified sample, whose report is accepted.
        controller = OpenCdr.start(OpenCdr.copySample("Download/sample_cdr.csv"), "csv", false);
        dialog("Some fields of this file").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sent();

        assertEquals("DL//Delhi,MB//Mumbai", server("select Roaming_network || '/' || Comapny || '/' || Circle from Roaming_Network_not_Mapped order by 1"));
        // An empty string means no rows, so the 98930 code from the declined first file does not
        // reach the second report.
        assertEquals("", server("select mnc_code from mnc_code_not_found"));
    }

    @Test
    public void cellsTheServerHoldsAreDownloadedForTheirCompanyAndCircle() throws Exception
    {
        // two of the three cells are only on the server (Hauz Khas)
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(SAMPLE)))
            lines.add(line.replace("404101234523457", "404101234631002").replace("404101234631001", "404101234631002"));
        controller = OpenCdr.start(write("Download/server_cells_cdr.csv", lines), "csv", false);

        dialog("33% Cell ID").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog("100% of Cell ID").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // waitFor keeps polling while the supplier returns null, and returns the first non-null
        // value.
        Intent intent = TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(downloadingCellIdService.class.getName(), intent.getComponent().getClassName());
        assertEquals("Airtel", intent.getStringExtra("company"));
        assertEquals("Delhi", intent.getStringExtra("circle"));
        // No second start means one download job covered both server-only cells, which share a
        // company and circle.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Runs the service's start command directly under Robolectric, with the intent it was
        // started with.
        Robolectric.buildService(downloadingCellIdService.class, intent).create().startCommand(0, 1);
        // Waits until the service's work has left the local database closed.
        TestServer.waitFor(() -> DatabaseAccess.database.isOpen() ? null : true);

        // The address can only come from the rows that were just downloaded into the local
        // database.
        assertEquals("Hauz Khas, New Delhi", CellIdDecode.CellIddecodeCellIds("404101234631002", "", "", "",
                OpencdrActivity.databaseAccess, null, controller.get()).get("Cell_Address"));
    }

    private static File write(String path, List<String> lines) throws Exception
    {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the Download folder when it is missing, so the write below can succeed.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines);
        return file;
    }

    /** The showing alert whose message starts with the text, once it is there. */
    private static AlertDialog dialog(String message) throws Exception
    {
        return TestServer.waitFor(() -> {
            // String.valueOf turns a null message into "null", so startsWith never throws here.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(message))
                    return (AlertDialog) d;
            return null;
        });
    }

    /** Waits until the "Sending..." progress of a report has closed. */
    private static void sent() throws Exception
    {
        // Returns true once the latest dialog is a ProgressDialog that is no longer showing, and
        // null to keep waiting otherwise.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing() ? true : null);
    }

    /** The first column of the rows read from the stand-in's database over JDBC, comma-joined. */
    private String server(String sql) throws Exception
    {
        // The in-memory H2 database is reached over TCP. SCHEMA=dbo lets the queries name tables
        // without a schema.
        try (Connection con = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + port + "/mem:" + SqlServerStandIn.DATABASE + ";SCHEMA=dbo", "sa", "");
             ResultSet rs = con.createStatement().executeQuery(sql))
        {
            // No rows give an empty string, which the assertions use to mean nothing was sent.
            StringJoiner rows = new StringJoiner(",");
            while (rs.next())
                rows.add(rs.getString(1));
            return rows.toString();
        }
    }
}
