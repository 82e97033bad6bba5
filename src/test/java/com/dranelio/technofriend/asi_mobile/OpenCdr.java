package com.dranelio.technofriend.asi_mobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a CDR file in OpencdrActivity behind the licence, as FileIntent starts it (licence type N),
 * for the tests that read CDR files. The database and its lookup maps must be in place.
 */
public class OpenCdr
{
    public static final String SAMPLE = "src/test/resources/sample_cdr.csv";

    /** Copies the sample CSV to the path under external storage. */
    public static File copySample(String path) throws Exception
    {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.copy(Paths.get(SAMPLE), file.toPath());
        return file;
    }

    /** Starts OpencdrActivity as FileIntent does and waits for the read to end. */
    public static ActivityController<OpencdrActivity> start(File file, String ext, boolean expandable) throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpencdrActivity.class)
                .putExtra("filepath", Uri.fromFile(file).toString()).putExtra("cdr_type", "")
                .putExtra("FilePhysicalPath", file.getPath()).putExtra("byHomePage", true)
                .putExtra("ext", ext).putExtra("type", "N").putExtra("isExpandable", expandable);
        ActivityController<OpencdrActivity> controller = Robolectric.buildActivity(OpencdrActivity.class, intent).setup();
        Dialog d = null;
        for (int i = 0; i < 300 && (d == null || d instanceof ProgressDialog); i++)
        {
            idle();
            d = ShadowDialog.getLatestDialog();
            d = d != null && d.isShowing() ? d : null;
        }
        assertFalse(d instanceof ProgressDialog);
        return controller;
    }

    public static void idle() throws InterruptedException
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(30);
    }
}
