/*
 * Supplies the CDR screen's pager pages, creating a new fragment for each position from 0 to 6,
 * with cdrTab4 at position 4; the page count is whatever number the constructor receives.
 */
package com.dranelio.technofriend.asi_mobile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class cdrViewPagerAdaptor extends FragmentPagerAdapter {
    int mNoOfTabs;
    public cdrViewPagerAdaptor(FragmentManager fragmentManager,int NumberOfTabs) {
        super(fragmentManager);
        this.mNoOfTabs=NumberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // A position outside 0 to 6 returns null, so the tab count passed in must not exceed 7.
        switch (position){
            case 0: fragment = new summaryFragment();break;
            case 1: fragment = new cdrTab1();break;
            case 2: fragment = new cdrTab2();break;
            case 3: fragment = new IMEI_Detailed_Fragment();break;
            case 4: fragment = new cdrTab4();break;
            case 5: fragment = new OffReport(); break;
            case 6: fragment = new IMEI_Pattern_Fragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNoOfTabs;
    }
}
