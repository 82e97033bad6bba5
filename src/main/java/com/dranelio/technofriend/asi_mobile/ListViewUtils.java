/*
 * Scroll listener for a plain ListView. It tracks whether the list is idle, being dragged or
 * flinging, and hides the floating button when scrolling stops. Each scroll event passes those
 * flags, the previous first-visible position and the toolbar held in OpencdrActivity to
 * Common_Functions.showHideToolbar, and stores the position it returns for the next event.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

class ListViewUtils implements AbsListView.OnScrollListener {


    private long lastTouchTime = -1;
    /**
     * Value returned by showHideToolbar on the previous scroll event; it starts at 0.
     */
    private int mLastFirstVisibleItem;
    private boolean isScrolling = false;
    /**
     * Starts true, so scroll events before the first state change count as fast scrolling.
     */
    private boolean isFastScrolling = true;
    private boolean isScrollCompleted = false;
    private FloatingActionButton fab;
    private FrameLayout framelayout_scrollImmediatly = null;
    private Context context;
    private LinearLayout linearLayout;
    private ListView listView;

    public ListViewUtils(ListView listView, Context cxt, boolean isImmediateScrollNeed, FloatingActionButton fb) {
        this.listView = listView;
        this.context = cxt;
        this.fab = fb;
    }



    ///////////================ operations for Toolbar and floating action button ========///////////........................

    /**
     * set the scrolling stats like fling speed,fast scrolling and stopped scrolling
     * @param scrollState
     */
    private void setScrollingValues(int scrollState) {
        isScrolling = true;
        Log.w("scrollState", String.valueOf(scrollState));

        // The constants come from AbsListView.OnScrollListener. Idle means done, touch scroll
        // means a finger drag, and the remaining state, fling, counts as fast.
        if (scrollState == SCROLL_STATE_IDLE) {
            isFastScrolling = false;
            isScrollCompleted = true;

            // The button is hidden only on idle; this class never shows it again.
            if (fab != null) {
                fab.setVisibility(View.GONE);
            }
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            isFastScrolling = false;
            isScrollCompleted = false;
        } else {
            isFastScrolling = true;
            isScrollCompleted = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        setScrollingValues(scrollState);

    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Runs on every scroll frame, and the result is kept for the next comparison.
        mLastFirstVisibleItem = Common_Functions.showHideToolbar(context, mLastFirstVisibleItem, firstVisibleItem, isFastScrolling, isScrollCompleted, OpencdrActivity.toolbar, fab);
    }

    ///////////============== end =====================================////////......................
}
