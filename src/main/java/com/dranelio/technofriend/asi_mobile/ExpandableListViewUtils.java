/*
 * Attaches to an expandable list as both its touch and its scroll listener. Two touch-downs less
 * than 250 ms apart open a bottom-sheet menu whose two entries expand or collapse every group.
 * Each scroll-state change sets flags telling idle, finger-drag and fling apart, and hides the
 * floating button on idle when one was given. Each scroll event passes those flags, the previous
 * first-visible position and the toolbar held in OpencdrActivity to
 * Common_Functions.showHideToolbar, and keeps the position it returns for the next event. Only the
 * four-argument constructor stores a button; with the other two, the idle step skips the hide.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ExpandableListViewUtils implements View.OnTouchListener, AbsListView.OnScrollListener {


    /**
     * Time in ms of the last touch-down not yet paired into a double tap; -1 means none, because
     * the current time minus -1 is never below 250.
     */
    private long lastTouchTime = -1;
    /**
     * Value returned by showHideToolbar on the previous scroll event, fed back on the next one; it
     * starts at 0.
     */
    private int mLastFirstVisibleItem;
    private boolean isScrolling = false;
    /**
     * Starts true, so scroll events that arrive before the first state change are passed to
     * showHideToolbar as fast scrolling.
     */
    private boolean isFastScrolling = true;
    private boolean isScrollCompleted = false;
    private android.support.design.widget.FloatingActionButton fab;
    private FrameLayout framelayout_scrollImmediatly = null;
    private Context context;
    private LinearLayout linearLayout;
    ExpandableListView listView;

    public ExpandableListViewUtils(ExpandableListView listView, Context cxt) {
        this.listView = listView;
        this.context = cxt;
    }

    public ExpandableListViewUtils(ExpandableListView listView, Context cxt, LinearLayout layout) {
        this.listView = listView;
        this.context = cxt;
    }

    public ExpandableListViewUtils(ExpandableListView listView, Context cxt, boolean isImmediateScrollNeed, android.support.design.widget.FloatingActionButton fb) {
        this.listView = listView;
        this.context = cxt;
        this.fab = fb;
    }

    /**
     * collapse all the parent groups of the expandable list view
     */

    public void collapsAllGroups() {
        // An adapter must be set before this runs, because the group count is read from it on each
        // pass; collapsing a group does not change that count.
        for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {
            if (listView.isGroupExpanded(i)) {
                listView.collapseGroup(i);
            }
        }
    }

    /**
     * expand all the parent groups of the expandable list view
     */

    public void expandAllGroups() {
        // Only groups that are collapsed are expanded, so running this twice has no further
        // effect.
        for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {
            if (!listView.isGroupExpanded(i)) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * menu for the expand and collapse of all the parent groups of the expandable list view
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Example: downs at 1000 and 1200 ms differ by 200, which is under 250, so the menu
            // opens; downs at 1000 and 1300 differ by 300, so 1300 becomes the new first tap.
            case MotionEvent.ACTION_DOWN: {
                long thisTime = System.currentTimeMillis();
                if (thisTime - lastTouchTime < 250) {
                    // Double tap
                    showExpandCollapseMenu(listView);
                    // Reset after a double tap, so a third quick tap starts a new pair rather than
                    // opening a second menu.
                    lastTouchTime = -1;
                } else {
                    // Too slow
                    lastTouchTime = thisTime;
                }
                break;
            }
        }
        // Returning false leaves the event to the list, so scrolling and group clicks keep working
        // while taps are counted.
        return false;
    }

    private void showExpandCollapseMenu(ExpandableListView listView) {

        // The layout from Common_Functions.getMenuView must contain a ListView with the id
        // customlstmenu.
        View view = Common_Functions.getMenuView(context);
        final ListView menuList = view.findViewById(R.id.customlstmenu);
        String[] arrStrings = {"Expand All", "Collapse All"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, arrStrings);

        menuList.setAdapter(arrayAdapter);

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.show();

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The clicked text is matched against the same literals as arrStrings, so renaming
                // a menu entry means changing both places.
                switch (menuList.getItemAtPosition(position).toString()) {
                    case "Expand All":
                        expandAllGroups();
                        break;
                    case "Collapse All":
                        collapsAllGroups();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    ///////////================ operations for Toolbar and floating action button ========///////////........................

    /**
     * set the scrolling stats like fling speed,fast scrolling and stopped scrolling
     * @param scrollState
     */
    private void setScrollingValues(int scrollState) {
        isScrolling = true;
        Log.w("scrollState", String.valueOf(scrollState));

        // SCROLL_STATE_IDLE marks the scroll as finished; touch scroll means a finger is dragging;
        // the remaining state is a fling, which counts as fast.
        if (scrollState == SCROLL_STATE_IDLE) {
            isFastScrolling = false;
            isScrollCompleted = true;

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
        // Runs on every scroll frame; the returned position is stored so the next call can compare
        // against it.
        mLastFirstVisibleItem = Common_Functions.showHideToolbar(context, mLastFirstVisibleItem, firstVisibleItem, isFastScrolling, isScrollCompleted, OpencdrActivity.toolbar, fab);
    }
}
