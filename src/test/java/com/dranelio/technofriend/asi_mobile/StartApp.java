/*
 * Drives the app under Robolectric much as a user would. start() builds an intent from system
 * properties and hands it to follow(). follow() launches the activity, then in rounds of 250 ms of
 * looper time grants each new permission request, moves on to any activity the app starts in its
 * own package, and prints each screen not seen before. Screenshots are written only by the
 * instance JUnit creates; run() gives tests the same loop without files. The shown, screens and
 * granted fields carry state across the rounds of one follow() call.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as a user starts it and prints each screen it reaches.
 * mvn test -Dtest=StartApp                                    from the launcher (splash)
 * mvn test -Dtest=StartApp -Dstart.activity=homepage -Dstart.extras=type=N   another activity with extras
 * Screenshots go to target/screens. Not a test of the suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    /**
     * Signatures of screens already printed (activity name plus visible texts), so each distinct
     * screen is printed and saved once.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * False only for instances made by run(), so tests write no image files.
     */
    private final boolean screenshots;
    /**
     * Numbers the image files in the order they are written: 01, 02 and so on.
     */
    private int screens;
    /**
     * getLastRequestedPermission keeps returning the same request object, so comparing by identity
     * answers each request only once.
     */
    private ShadowActivity.PermissionsRequest granted;

    public StartApp()
    {
        // The public constructor is the one JUnit uses, so a run of start() saves screenshots.
        this(true);
    }

    private StartApp(boolean screenshots)
    {
        this.screenshots = screenshots;
    }

    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty())
        {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        else
        {
            // The property holds a simple class name in this package. For example, "homepage"
            // becomes com.dranelio.technofriend.asi_mobile.homepage.
            intent = new Intent(app, Class.forName(getClass().getPackage().getName() + "." + name));
            // For example, "type=N,a=b" gives the string extras type="N" and a="b". The limit of 2
            // keeps any later '=' in the value, so "a=b=c" gives a="b=c". Entries without '=',
            // such as the empty string when the property is unset, are skipped.
            for (String extra : System.getProperty("start.extras", "").split(","))
            {
                String[] kv = extra.split("=", 2);
                if (kv.length == 2)
                    intent.putExtra(kv[0], kv[1]);
            }
        }
        // Defaults to 20 seconds of looper time.
        Activity activity = follow(intent, Integer.getInteger("start.seconds", 20));
        System.out.println("Ended on " + activity.getClass().getSimpleName());
    }

    /** Starts the intent's activity and follows the app for the given seconds of app time; returns the last activity. */
    static Activity run(Intent intent, int seconds) throws Exception
    {
        return new StartApp(false).follow(intent, seconds);
    }

    private Activity follow(Intent intent, int seconds) throws Exception
    {
        Activity activity = launch(intent);
        // Four rounds per second: 8 seconds gives 32 rounds.
        for (int i = 0; i < seconds * 4; i++)
        {
            // idleFor advances the paused main looper's clock and runs the tasks that fall due
            // within it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // A real pause in which AsyncTask work on background threads can progress before the
            // next round.
            Thread.sleep(50);
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != granted)
            {
                // the user grants what the app asks for
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                granted = request;
                // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for
                // every permission asked for.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            // Taking the next started intent consumes it. Intents for other packages, or without a
            // component, are dropped, and the loop stays on the current activity.
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName()))
            {
                // The previous activity is not destroyed; from here on, only the new activity is
                // watched.
                activity = launch(next);
            }
            print(activity);
        }
        return activity;
    }

    private Activity launch(Intent intent) throws Exception
    {
        // Needs an explicit component. The launcher intent and the intents follow() passes on both
        // have one.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void print(Activity activity)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog's own window is used as a second root; otherwise only the activity's
        // window is read.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        // The activity's texts are read first, then the dialog's after a "| dialog:" marker.
        texts(activity.getWindow().getDecorView(), texts);
        if (root != activity.getWindow().getDecorView())
        {
            texts.add("| dialog:");
            texts(root, texts);
        }
        // The list's toString makes the signature, so a change in any visible text makes a new
        // screen.
        String screen = activity.getClass().getSimpleName() + " " + texts;
        if (shown.contains(screen))
            return;
        shown.add(screen);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + String.join(" / ", texts));
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        if (root != activity.getWindow().getDecorView())
            save(root, activity.getClass().getSimpleName() + "-dialog");
    }

    private static void texts(View view, List<String> out)
    {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons and EditTexts are TextViews, so their non-empty text is collected too,
        // depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    private void save(View view, String name)
    {
        if (!screenshots)
            return;
        // Width AT_MOST the screen width with an UNSPECIFIED height lets the view size itself to
        // its content.
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
        {
            // a dialog's window is not laid out under Robolectric: lay it out at the screen's width
            int width = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // If it is still empty after layout there is nothing to draw, so no file is written.
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
            return;
        try
        {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(System.getProperty("start.screens", "target/screens"));
            dir.mkdirs();
            // The counter is raised before the write, so a failed write still uses up a number.
            // For example, the third image of splash is "03-splash.png".
            File file = new File(dir, String.format("%02d-%s.png", ++screens, name));
            try (FileOutputStream out = new FileOutputStream(file))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot " + file);
        }
        catch (Exception e)
        {
            // Any failure is only printed, so a screenshot problem never stops the run.
            System.out.println("  no screenshot: " + e);
        }
    }
}
