/*
 * Hosts the call-record analysis screen: a toolbar, an orientation toggle and a seven-tab pager
 * backed by cdrViewPagerAdaptor. onCreate reads the file path, extension, licence type and flags
 * from the Intent extras. It opens the shared DatabaseAccess with write-ahead logging, sets up ads
 * only for licence types "T" and "F", and passes the file details to summaryFragment before the
 * pager is built. Static fields expose the pager, toolbar, database, ads, licence type and trial
 * counters to other classes, so selectTab works only while an instance holds the pager. onDestroy
 * closes the database and ads and clears the static views that still belong to this instance.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

public class OpencdrActivity extends AppCompatActivity implements
        summaryFragment.OnFragmentInteractionListener,
        cdrTab1.OnFragmentInteractionListener,
        cdrTab2.OnFragmentInteractionListener,
        cdrTab3.OnFragmentInteractionListener,
        cdrTab4.OnFragmentInteractionListener,
        com.dranelio.technofriend.asi_mobile.OffReport.OnFragmentInteractionListener,
        com.dranelio.technofriend.asi_mobile.IMEI_Detailed_Fragment.OnFragmentInteractionListener,
        com.dranelio.technofriend.asi_mobile.IMEI_Pattern_Fragment.OnFragmentInteractionListener, View.OnClickListener{

    /**
     * Static so that selectTab and other classes can reach the pager and toolbar; they hold the
     * views of the most recently created instance until it is destroyed.
     */
    static ViewPager viewPager;
    TabLayout tabLayout;
    public static Toolbar toolbar;
    Dialog dialog;
    /**
     * Written together only through setCurrentTrialCountAndID.
     */
    public static int trialCountID,currentTrialCount;
    /**
     * Starts false and is changed only through setInCreaseTrialCount.
     */
    public static boolean increaseTrialCount = false;
    private ImageButton btnChangeOrientation;
    /**
     * Set from the "byHomePage" extra; decides in onBackPressed whether the home page is started
     * again.
     */
    static boolean activityByHomePage;
    public static boolean isInExpandableList;
    /**
     * One DatabaseAccess instance shared by this screen and anything that reads the static field;
     * onDestroy closes it.
     */
    static  DatabaseAccess databaseAccess;
    String pp = "";
    public static Advertisements advertisements;
    public static void setInCreaseTrialCount(boolean inCreaseTrialCount) {
        increaseTrialCount = inCreaseTrialCount;
    }
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
    public static String licencetype;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.opencdrlayout);
        super.onCreate(savedInstanceState);
        // Every key read here must be in the extras: getExtras() is dereferenced directly, and
        // licencetype is compared with equals below.
        String filepath = getIntent().getExtras().getString("filepath");
        String filePhysicalPath = getIntent().getExtras().getString("FilePhysicalPath");
        activityByHomePage = getIntent().getExtras().getBoolean("byHomePage");
        String extension = getIntent().getExtras().getString("ext");
        isInExpandableList = getIntent().getExtras().getBoolean("isExpandable");
        licencetype = getIntent().getExtras().getString("type");
        databaseAccess = DatabaseAccess.getInstance(this);
        // DatabaseAccess is a shared instance, so it is opened only when an earlier user has left
        // it closed.
        if (!databaseAccess.database.isOpen()) {
            databaseAccess.open();
        }
        // Write-ahead logging lets readers proceed while a write is in progress, which the tabs'
        // concurrent queries can rely on.
        if (!databaseAccess.database.isWriteAheadLoggingEnabled()) {
            databaseAccess.database.enableWriteAheadLogging();
        }
        // Ads are loaded only for licence types "T" and "F". Any other type leaves advertisements
        // null, and onDestroy checks for that.
        if (licencetype.equals("T") || licencetype.equals("F")) {
            advertisements = new Advertisements(this);
            advertisements.initializeMobileAds();
            advertisements.loadInterstitialAd();
            advertisements.loadRewardedVideoAd();
        }else{
            advertisements = null;
        }
        // The file details are handed over before the pager exists, so the summary tab can read
        // them when the adaptor first creates it.
        summaryFragment.getdataFromActivity(filepath,filePhysicalPath,extension);
        toolbar = findViewById(R.id.cdrtoolbar);
        btnChangeOrientation = findViewById(R.id.btnChangeOrientation);
        btnChangeOrientation.setOnClickListener(this);
        tabLayout = findViewById(R.id.cdrtablayout);
        viewPager = findViewById(R.id.cdrpager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary));
        tabLayout.addTab(tabLayout.newTab().setText("SUMMARY"));
        tabLayout.addTab(tabLayout.newTab().setText("CDR"));
        tabLayout.addTab(tabLayout.newTab().setText("CALLER"));
        tabLayout.addTab(tabLayout.newTab().setText("IMEI"));
        tabLayout.addTab(tabLayout.newTab().setText("CELL ID"));
        tabLayout.addTab(tabLayout.newTab().setText("Off(Days)"));
        tabLayout.addTab(tabLayout.newTab().setText("IMEI(pattern)"));
        // The adaptor is given the tab count, 7 here, so a new tab above also needs a matching
        // page in cdrViewPagerAdaptor.
        cdrViewPagerAdaptor adaptor = new cdrViewPagerAdaptor(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adaptor);
        // The page-change listener and the tab listener below keep the tabs and the pager in step
        // whichever one the user moves.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Positions follow the tab order above: 0 is SUMMARY and 6 is IMEI(pattern). The call fails if
     * viewPager has already been cleared by onDestroy.
     */
    public static void selectTab(int position){
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. When it was not opened from the home
        // page, the home page is started with the same licence type so it is not lost.
        super.onBackPressed();
        if (!activityByHomePage){
            Intent intent = new Intent(OpencdrActivity.this,homepage.class);
            intent.putExtra("type",licencetype);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is closed only when no other thread holds its lock. Otherwise it stays open
        // for that thread.
        if (!databaseAccess.database.isDbLockedByOtherThreads()) {
            databaseAccess.close();
        }
        if (advertisements != null) {
            advertisements.destroyAds();
        }
        // The static views and ads are let go only while they are still this instance's.
        if (toolbar == findViewById(R.id.cdrtoolbar)) {
            viewPager = null;
            toolbar = null;
            advertisements = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangeOrientation:
                // Any requested orientation other than portrait, including the default unspecified
                // one, switches to portrait. So the first press on a fresh screen requests
                // portrait, and the next press requests landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    OpencdrActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    OpencdrActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }
    public static void setCurrentTrialCountAndID(int cu, int id) {
        currentTrialCount = cu;
        trialCountID = id;
    }
}
