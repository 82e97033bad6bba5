/*
 * Tests the jobs that reach the remote SQL server, with SqlServerStandIn running on a free local
 * port. Before each test the app is pointed at that port. Each test that needs the server starts
 * it there, and after each test it is stopped. The licence request, the licence status check and
 * the renewal are all expected to be refused. The MNC search goes through
 * searchMncCodeLocallyThenOnServer, which builds the local database, runs a search, and answers
 * the offer of a server search. With the server started the row is found; with it never started
 * nothing is found.
 */
package com.dranelio.technofriend.asi_mobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.SqlServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that go through the remote SQL Server, against the stand-in from stubs/ on a free port of this
 * machine (started by each test that needs it).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServerTest
{
    /**
     * Chosen afresh before each test; mncSearchWithServerDownFindsNothing never starts the server
     * on it, so the app's connection attempt to this port fails.
     */
    private int port;

    @Before
    public void pointAtThisMachine() throws Exception
    {
        port = TestServer.pointAtThisMachine();
    }

    /**
     * Runs after every test, including the one that never starts the server.
     */
    @After
    public void stopServer() throws Exception
    {
        // asi.server stays on this machine: no later test may reach the address written in the code
        SqlServerStandIn.stop();
    }

    @Test
    public void licenceRequestIsRefused() throws Exception
    {
        SqlServerStandIn.start(port);
        // Granted at application level before the activity is set up, so the test can go straight
        // to filling the form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(RequestoLicenseActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_name)).setText("Asha Verma");
        ((EditText) activity.findViewById(R.id.input_email)).setText("asha@example.com");
        ((EditText) activity.findViewById(R.id.input_MobileNumber)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.input_Address)).setText("Connaught Place, New Delhi");

        // The request is sent off the main thread, so the result only shows once the main looper
        // is run.
        activity.findViewById(R.id.btnRequestLicense).performClick();

        // waitFor idles the main looper in rounds of 25 ms, up to 400 rounds (about 10 s), until a
        // toast exists, and fails the test if none appears.
        TestServer.waitFor(() -> ShadowToast.getLatestToast());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A refused request must leave no licence file behind.
        assertFalse(new File(activity.getFilesDir(), "licence.xml").exists());
    }

    @Test
    public void licenceStatusAndRenewalAreRefused() throws Exception
    {
        SqlServerStandIn.start(port);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a user whose request was recorded: details in the licence file, no licence code
        licenceFileUtils utils = new licenceFileUtils(app);
        // Creates the licence file first, so that updateLicenceFile has a file to write into.
        utils.checkAndCreateLicenceFile(app);
        liscenceModelSqlite details = new liscenceModelSqlite();
        details.setName("Asha Verma");
        details.setEmail("asha@example.com");
        details.setPhoneNum("9876543210");
        details.setPlace("New Delhi");
        // The empty first argument is the licence code, so the file holds user details but no
        // code.
        utils.updateLicenceFile("", details);

        // Follows the app from the launcher for 8 seconds of looper time, granting permissions and
        // moving to each activity it starts. Splash must still be the last activity, and it must
        // be finishing.
        Activity last = StartApp.run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 8);

        assertEquals(splash.class, last.getClass());
        assertTrue(last.isFinishing());
        assertEquals("Your licence status not found", ShadowToast.getTextOfLatestToast());
        // Called directly on the utility rather than through a screen. The server's refusal comes
        // back as the string "failed".
        assertEquals("failed", utils.SendRenewRequestToServer("02:00:00:00:00:00", "350000000000001", "guid"));
    }

    @Test
    public void mncCodeOnlyTheServerHoldsIsFound() throws Exception
    {
        SqlServerStandIn.start(port);
        Activity activity = searchMncCodeLocallyThenOnServer("98921");

        // The count text is set when the server search ends; one row is expected for this code.
        assertEquals("Total Result found 1", ((TextView) activity.findViewById(R.id.txttotalResultFoundMNC)).getText().toString());
        MNCCodeFields row = (MNCCodeFields) ((ListView) activity.findViewById(R.id.lstMNCdetails)).getAdapter().getItem(0);
        assertEquals("98921", row.getCode());
        assertEquals("Airtel", row.getCompany());
    }

    @Test
    public void mncSearchWithServerDownFindsNothing() throws Exception
    {
        // The server is not started here, so the search fails. The count stays 0 and the screen
        // stays open.
        Activity activity = searchMncCodeLocallyThenOnServer("98921");

        assertEquals("Total Result found 0", ((TextView) activity.findViewById(R.id.txttotalResultFoundMNC)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /** An MNC code search that finds nothing locally, answered "Yes" to the offer of a server search. */
    private static Activity searchMncCodeLocallyThenOnServer(String code) throws Exception
    {
        // Builds a fresh local database, so the local search sees only the rows the shipped script
        // inserts.
        TestDatabase.build();
        // as homepage sets it from its "type" extra before the search screens open
        homepage.licencetype = "N";
        Activity activity = Robolectric.buildActivity(MNCCodeSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtMNCCode)).setText(code);
        activity.findViewById(R.id.btnMNCCodeSearch).performClick();

        // ProgressDialog extends AlertDialog, so progress dialogs are skipped; only the showing
        // offer dialog is matched.
        AlertDialog offer = TestServer.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
        });
        assertEquals(activity.getString(R.string.data_not_found_from_local), shadowOf(offer).getMessage().toString());
        // The positive button starts the server search.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TextView total = activity.findViewById(R.id.txttotalResultFoundMNC);
        // The count view becoming visible marks the end of the search, whether or not the server
        // answered.
        TestServer.waitFor(() -> total.getVisibility() == View.VISIBLE ? total : null);
        return activity;
    }
}
