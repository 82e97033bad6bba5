package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import standin.FileHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First run behind the licence: no local database, the file host stand-in serving AsiCellDB.zip.
 * splash's database check offers the download, "Download" puts AsiCellDB.db in place, the lookup
 * maps are gathered and the home screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDownloadTest
{
    @Before
    public void startFileHost() throws Exception
    {
        int port = FileHostStandIn.start(0);
        System.setProperty("asi.file_url", "http://127.0.0.1:" + port + FileHostStandIn.PATH);
        // splash reads the setting when its class loads, which an earlier test in this JVM may have done
        ReflectionHelpers.setStaticField(splash.class, "file_url", System.getProperty("asi.file_url"));
        // DatabaseAccess keeps its connection in a static field; close one an earlier test left open
        DatabaseAccess.close();
    }

    @After
    public void stopFileHost()
    {
        FileHostStandIn.stop();
        System.clearProperty("asi.file_url");
    }

    @Test
    public void missingDatabaseIsDownloadedAndHomeScreenFollows() throws Exception
    {
        File db = TestDatabase.file();
        assertFalse(db.exists());
        splash activity = Robolectric.buildActivity(splash.class).setup().get();

        // as CheckLicencetaskFromFile starts it for a licence of type N
        activity.new checkDatabaseTask("N", "02:00:00:00:00:00", "350000000000001", "100000000000053", "01-03-2024 10:00").execute(activity);
        AlertDialog offer = (AlertDialog) waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
        });
        assertEquals("Database not found", shadowOf(offer).getTitle().toString());
        assertEquals("Download", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = (Intent) waitFor(() -> shadowOf(activity).getNextStartedActivity());

        assertTrue(db.length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ASI/database/AsiCellDB.zip").exists());
        assertEquals(homepage.class.getName(), next.getComponent().getClassName());
        assertEquals("N", next.getStringExtra("type"));
        assertTrue(activity.isFinishing());
        assertFalse(Robolectric.buildActivity(homepage.class, next).setup().get().isFinishing());
    }

    interface Check
    {
        Object get();
    }

    /** Runs the main looper (its clock stays short of splash's 2 s licence-check delay) until check gives a value. */
    private static Object waitFor(Check check) throws InterruptedException
    {
        for (int i = 0; i < 300; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
            Object value = check.get();
            if (value != null)
                return value;
            Thread.sleep(50);
        }
        assertNotNull("timed out", null);
        return null;
    }

    @Test
    public void failedDownloadIsReportedAndHomeScreenDoesNotFollow() throws Exception
    {
        // the file host does not answer
        FileHostStandIn.stop();
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        activity.new checkDatabaseTask("N", "02:00:00:00:00:00", "350000000000001", "100000000000053", "01-03-2024 10:00").execute(activity);
        AlertDialog offer = (AlertDialog) waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
        });
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog failed = (AlertDialog) waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d != offer && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
        });

        assertEquals("Download failed", String.valueOf(shadowOf(failed).getTitle()));
        assertFalse(TestDatabase.file().exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
