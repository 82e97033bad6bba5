/*
 * Drives the home screen's search pages and its list of last opened CDRs under Robolectric,
 * against a database that is rebuilt before every test with its lookup maps filled again. A test
 * reaches its screen through press, which clicks real buttons and builds each started activity
 * from the intent it left behind. It then fills fields with type and reads the result back with
 * text or texts. Searches finish off the main thread, so waitFor alternates main-looper time with
 * real sleeps until the result view appears. Map checks capture the GoogleMap from the fragment's
 * getMapAsync callback and read it straight away.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local searches of the search page and the list of last opened CDRs, run from the home screen
 * (behind the licence, as splash leaves it: shipped database in place, lookup maps filled).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest
{
    /**
     * The order matters: the static connection an earlier test left open is closed before the
     * database is built again, and the lookup maps are only filled once the new tables exist.
     */
    @Before
    public void database() throws Exception
    {
        DatabaseAccess.close();
        TestDatabase.build();
        new DatabaseDictionaries(RuntimeEnvironment.getApplication()).filllDatas();
    }

    /**
     * Searches MCC 404, MNC 10, LAC 12345, cell 23456 and expects exactly one row, shown as those
     * four values joined by hyphens with the network type after them. The row menu's map item is
     * then expected to start MapsActivity on the cell's latitude, and its share item to build an
     * sms_body from the company and circle, the cell key and the address.
     */
    @Test
    public void cellIdSearchByMccMncFindsShippedCellAndShowsItOnMap() throws Exception
    {
        Activity search = press(home(), R.id.btnopensearchpage, R.id.btnopenCellIDSearchpage);
        type(search, R.id.input_mcc, "404");
        type(search, R.id.input_mnc, "10");
        type(search, R.id.input_lac, "12345");
        type(search, R.id.input_cellid, "23456");
        search.findViewById(R.id.btnSearch).performClick();
        // The result layout only turns visible after the background search reports back, so it is
        // polled through waitFor rather than read right after the click.
        waitFor(() -> search.findViewById(R.id.totalResultFoundLinearlayout).getVisibility() == View.VISIBLE);

        assertEquals("1", ((TextView) search.findViewById(R.id.totalResultFound)).getText().toString());
        assertEquals("404-10-12345-23456   2G", text(search, R.id.listview_inflate_mcc_mnc_lac_cell_id));
        assertEquals("Airtel, Delhi", text(search, R.id.listview_inflate_company_with_circle));
        assertTrue(text(search, R.id.listview_inflate_address_with_latlong_azimuth).startsWith("Connaught Place, New Delhi"));

        search.findViewById(R.id.btnMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.show_on_map).isEnabled());
        // The popup's views are not clicked; the shadow's listener is called directly with the
        // menu item, as a tap on it would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.show_on_map));
        Intent map = shadowOf(search).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("28.6315", map.getStringExtra("lattitude1"));
        FragmentActivity maps = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
        // The one-element array lets the lambda hand the map out. shown[0] is read on the next
        // line, so the test depends on the callback having run inside getMapAsync; otherwise that
        // line throws NullPointerException.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        assertEquals("Connaught Place", shown[0].getMarkers().get(0).getTitle());
        assertEquals(28.6315, shown[0].getCameraPosition().target.latitude, 1e-9);

        // getNextStartedActivity removes the intent it returns, so the map intent read above
        // cannot come back here; the next one is the share intent.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.msgshare));
        Intent share = shadowOf(search).getNextStartedActivity();
        assertTrue(share.getStringExtra("sms_body").startsWith("Airtel, Delhi\n404-10-12345-23456\nConnaught Place, New Delhi"));
    }

    /**
     * Only the cell id is typed, so the company and circle dropdowns take the place of MCC and
     * MNC. The two name checks confirm that position 1 of each list holds the expected entry
     * before the search depends on it.
     */
    @Test
    public void cellIdSearchByCompanyAndCircle() throws Exception
    {
        Activity search = press(home(), R.id.btnopensearchpage, R.id.btnopenCellIDSearchpage);
        Spinner company = search.findViewById(R.id.spnCompany);
        Spinner circle = search.findViewById(R.id.spnCircle);
        company.setSelection(1);
        circle.setSelection(1);
        assertEquals("Airtel", company.getSelectedItem());
        assertEquals("Delhi", circle.getSelectedItem());
        type(search, R.id.input_cellid, "23457");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> search.findViewById(R.id.totalResultFoundLinearlayout).getVisibility() == View.VISIBLE);
        assertEquals("Airtel, Delhi", text(search, R.id.listview_inflate_company_with_circle));
        assertTrue(text(search, R.id.listview_inflate_address_with_latlong_azimuth).startsWith("Karol Bagh, New Delhi"));
    }

    /**
     * Once MCC and MNC are both typed, the company dropdown is expected to fall back to position 0
     * and be disabled. Clearing MNC alone enables it again.
     */
    @Test
    public void mccAndMncTakeOverFromTheDropdowns() throws Exception
    {
        Activity search = press(home(), R.id.btnopensearchpage, R.id.btnopenCellIDSearchpage);
        Spinner company = search.findViewById(R.id.spnCompany);
        company.setSelection(2);
        type(search, R.id.input_mcc, "404");
        type(search, R.id.input_mnc, "92");
        assertEquals(0, company.getSelectedItemPosition());
        assertFalse(company.isEnabled());
        type(search, R.id.input_mnc, "");
        assertTrue(company.isEnabled());

        // The search has no cell id, so a toast is expected instead of a search. The GONE check
        // runs without any looper time, so it only shows that nothing made the results visible
        // during the click.
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("Enter Cell Id", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.totalResultFoundLinearlayout).getVisibility());
    }

    /**
     * Searches MCC 404 with MNC 92 and expects a single row. texts flattens the row's text views
     * in layout order, separator view included.
     */
    @Test
    public void mccMncSearchListsLocalRows() throws Exception
    {
        Activity search = press(home(), R.id.btnopensearchpage, R.id.btnopenMCCMNCSearch);
        type(search, R.id.txt_mcc_in_mccmncSearch, "404");
        type(search, R.id.txt_mnc_in_mccmncSearch, "92");
        search.findViewById(R.id.btnMCCMNCSearch).performClick();
        TextView total = search.findViewById(R.id.txtTotalResultFoundMCCMNC);
        waitFor(() -> total.getVisibility() == View.VISIBLE);
        assertEquals("Total Result found 1", total.getText().toString());
        ListView list = search.findViewById(R.id.lstMCCMNCDetail);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[404,  - , 92, Airtel, Mumbai]", texts(row).toString());

        // the second search reads in the background: the rows shown stay until its result replaces them
        type(search, R.id.txt_mnc_in_mccmncSearch, "10");
        // This second search, for MNC 10, is started without idling the main looper.
        search.findViewById(R.id.btnMCCMNCSearch).performClick();
        // Polls for up to 40 × 25 ms = 1 s without running the main looper, so a background result
        // cannot reach the adapter. The row count staying at 1 therefore shows that starting a
        // search leaves the old rows in place.
        for (int i = 0; i < 40 && list.getAdapter().getCount() == 1; i++)
            Thread.sleep(25);
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * The code is typed with a leading zero, "098110", and the row is expected to show it without
     * that zero, "98110".
     */
    @Test
    public void mncCodeSearchGivesCompanyAndCircle() throws Exception
    {
        Activity search = press(home(), R.id.btnopensearchpage, R.id.btnopenMNCSearchpage);
        type(search, R.id.txtMNCCode, "098110");
        search.findViewById(R.id.btnMNCCodeSearch).performClick();
        TextView total = search.findViewById(R.id.txttotalResultFoundMNC);
        waitFor(() -> total.getVisibility() == View.VISIBLE);
        assertEquals("Total Result found 1", total.getText().toString());
        ListView list = search.findViewById(R.id.lstMNCdetails);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[98110, Vodafone, Delhi, India]", texts(row).toString());
    }

    /**
     * Writes 3072 zero bytes so the confirmation can show a size of 3072 / 1024 = 3 KB.
     * DatabaseAccess is opened first because its static connection was closed in the setup.
     */
    @Test
    public void lastOpenedListShowsRowOpensAndRemovesIt() throws Exception
    {
        File cdr = new File(Environment.getExternalStorageDirectory(), "ASI/calls.csv");
        Files.write(cdr.toPath(), new byte[3072]);
        DatabaseAccess.open();
        new DatabaseAccess(RuntimeEnvironment.getApplication()).AddToLastOpenedCdr(Uri.fromFile(cdr).toString(), cdr.getPath(), RuntimeEnvironment.getApplication());

        Activity last = press(home(), R.id.btnlastopencdr);
        ListView list = last.findViewById(R.id.lst_last_opened_cdr_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("calls.csv", ((TextView) row.findViewById(R.id.txt_inflate_last_opened_cdr_filename)).getText().toString());

        // Tapping the row raises a confirmation with the file size. Its positive button is
        // expected to start OpencdrActivity with the stored physical path and the licence type "N"
        // carried over from the home intent.
        list.performItemClick(row, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("3 KB", ((TextView) confirm.findViewById(R.id.dialog_file_size)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity start is only looked for after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(last).getNextStartedActivity();
        assertEquals(OpencdrActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(cdr.getPath(), open.getStringExtra("FilePhysicalPath"));
        assertEquals("N", open.getStringExtra("type"));

        // The long-press menu is checked twice. Item 0 should raise the same confirmation, and
        // item 1 should empty the adapter and the LastOpenedCDRs table, read back through a fresh
        // DatabaseAccess.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.customlstmenu);
        menu.performItemClick(null, 0, 0); // Open: the same confirmation
        assertEquals("3 KB", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_file_size)).getText().toString());

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        menu = ShadowDialog.getLatestDialog().findViewById(R.id.customlstmenu);
        menu.performItemClick(null, 1, 0); // Remove from list
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new DatabaseAccess(last).getLastOpenedCDRData().size());
    }

    /**
     * Records a file that has no physical path, only a content URI. The app's FileProvider is
     * registered under its authority first so the URI can be resolved, and the stored filename is
     * expected to be "shared.csv", the URI's last path segment.
     */
    @Test
    public void fileOpenedWithoutAPhysicalPathIsRecorded() throws Exception
    {
        String authority = "com.dranelio.technofriend.asi_mobile.fileProvider";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.grantUriPermissions = true; // as the manifest declares it
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        // a content URI of the app's file provider (its "asi" root), as a file shared with the app comes
        String uri = "content://" + authority + "/asi/shared.csv";
        DatabaseAccess.open();
        new DatabaseAccess(RuntimeEnvironment.getApplication()).AddToLastOpenedCdr(uri, null, RuntimeEnvironment.getApplication());

        // Reads the table through the static database field directly. try-with-resources closes
        // the cursor even when an assertion fails.
        try (Cursor row = DatabaseAccess.database.rawQuery("select filename from LastOpenedCDRs where URI = ?", new String[]{uri}))
        {
            assertTrue(row.moveToFirst());
            assertEquals("shared.csv", row.getString(0));
        }
    }

    /**
     * Starts the home screen with licence type "N", the value the screens it opens are expected to
     * pass on.
     */
    private static Activity home()
    {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), homepage.class).putExtra("type", "N");
        return Robolectric.buildActivity(homepage.class, home).setup().get();
    }

    /** Presses each button in turn, each on the screen the one before opened; returns the last screen. */
    private static Activity press(Activity activity, int... buttons) throws Exception
    {
        // Each click must start an activity. Otherwise getNextStartedActivity returns null and the
        // next line throws, which is how a wrong button id shows up. asSubclass makes the cast to
        // an Activity type checked.
        for (int button : buttons)
        {
            activity.findViewById(button).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        return activity;
    }

    private static void type(Activity activity, int id, String text)
    {
        EditText edit = activity.findViewById(id);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit); // Robolectric's getCurrentFocus reads only this
        edit.setText(text);
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first and parent before children, so a row comes out in layout order. For example, the
     * MCC-MNC row gives "[404,  - , 92, ...]".
     */
    private static List<String> texts(View view)
    {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /**
     * Polled by waitFor until it returns true.
     */
    interface Check
    {
        boolean done();
    }

    /** Runs the main looper while an AsyncTask works in the background, until check holds. */
    private static void waitFor(Check check) throws InterruptedException
    {
        // Runs up to 200 rounds of 10 ms looper time and 20 ms real sleep, about 4 s of wall time.
        // The sleep lets the background thread work, and the idle delivers its result to the main
        // thread.
        for (int i = 0; i < 200 && !check.done(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        // Checks the condition once more after the loop, so a result that arrives in the last
        // round still passes.
        assertTrue("timed out", check.done());
    }

    /**
     * Runs in two steps: location granted before the map opens, then denied and granted afterwards
     * through the permission callback.
     */
    @Test
    public void mapOfACellWithoutCoordinatesShowsTheDeviceLocation() throws Exception
    {
        // location already granted: the layer is on as soon as the map is ready
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(map(mapOfCellWithoutCoordinates()).isMyLocationEnabled());

        // not granted yet: the layer comes on when the user grants it in the prompt
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity maps = mapOfCellWithoutCoordinates();
        assertFalse(map(maps).isMyLocationEnabled());
        // The grant is set on the application before the callback is delivered, so the result
        // array and the permission state the activity can query agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        maps.onRequestPermissionsResult(7, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(map(maps).isMyLocationEnabled());
    }

    /** MapsActivity started as the cell id search starts it, for a cell whose coordinates are 0. */
    private static FragmentActivity mapOfCellWithoutCoordinates()
    {
        // A cell whose coordinate fields are "0", started with matching "0" latitude and longitude
        // extras.
        CellIdModel cell = new CellIdModel("23456", "Delhi", "Airtel", "12345", "Connaught Place, New Delhi",
                "Connaught Place", "0", "0", "120", "", "2G", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("lattitude1", "0").putExtra("longitude", "0").putExtra("model", cell);
        return Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
    }

    private static GoogleMap map(FragmentActivity maps)
    {
        // Same capture as in the search test. The returned map is null if the callback has not run
        // by the time getMapAsync returns.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        return shown[0];
    }

    /**
     * Calls the ad listener methods directly, with no ad loaded, to check that the showing flag is
     * set on open and cleared on close.
     */
    @Test
    public void interstitialAdClosedByTheUserNoLongerCountsAsShowing()
    {
        // Google Mobile Ads calls the listener as the user opens the ad and then closes it
        Advertisements ads = new Advertisements(RuntimeEnvironment.getApplication());
        ads.onAdOpened();
        assertTrue(ads.isInterstitialAdShowing());
        ads.onAdClosed();
        assertFalse(ads.isInterstitialAdShowing());
    }
}
