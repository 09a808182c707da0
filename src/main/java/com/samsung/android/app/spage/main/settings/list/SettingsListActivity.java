/*
 * Hosts one settings list fragment, chosen by a device feature, and relays back presses, the
 * toolbar home button and activity results to it through SettingsFragmentInterface. The "TYPE"
 * intent extra becomes the fragment's argument, and isLockType uses it to pick both the go-to-top
 * helper's page id and the analytics event sent by the home button. A list passed to
 * attachScrollListener feeds scroll offsets to the go-to-top helper and logs the direction of each
 * fling against a saved anchor. The helper is created in onCreate and released in onDestroy, so
 * attachScrollListener must run between them.
 */
package com.samsung.android.app.spage.main.settings.list;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.ActivityResultDispatcher;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public final class SettingsListActivity extends SettingsBaseActivity {
    private String type;

    interface SettingsFragmentInterface {
        void handleActivityResult(int i, int i2, Intent intent);

        void onBack();
    }

    private com.samsung.android.app.spage.main.settings.GoToTopHelper goToTopController;

    /**
     * Null when the content fragment does not implement SettingsFragmentInterface; each use checks
     * for null.
     */
    private SettingsFragmentInterface contentCallback;

    /*
     * The variables for saving listview's state (position and scoll state)
     */
    private float savedY;
    /**
     * Adapter position of the first visible child when the current gesture started;
     * logScrollDirection compares against it.
     */
    private float savedPosition;
    /**
     * Set once an anchor is saved, and cleared when scrolling goes idle or after a fling is
     * logged, so each gesture saves one anchor.
     */
    private boolean positionRecorded;
    private int scrollState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list_activity_layout);
        this.type = getIntent().getStringExtra("TYPE");
        AppLog2.debug("SettingsListActivity", "onCreate", this.type);
        // After a recreation the FragmentManager restores the old fragment itself, so it is only
        // looked up to reattach the callback; replacing it here would discard the restored
        // instance and its state.
        if (savedInstanceState == null) {
            showFragment(this.type);
        } else {
            Fragment restored = getFragmentManager().findFragmentById(R.id.setting_list_activity_content);
            if (restored instanceof SettingsFragmentInterface) {
                this.contentCallback = (SettingsFragmentInterface) restored;
            }
        }

        String pageId;
        if (isLockType()) {
            pageId = "9035";
        } else {
            pageId = "9028";
        }
        goToTopController = new com.samsung.android.app.spage.main.settings.GoToTopHelper(this
                , (ImageView) findViewById(R.id.setting_list_view_go_to_top), pageId
        );
    }

    @Override
    public void onBackPressed() {
        // The fragment is told first, before super finishes the activity or pops the back stack.
        if (this.contentCallback != null) {
            this.contentCallback.onBack();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button gets the same onBack notification as the back key plus an
        // analytics event, and still falls through to super for the base class's handling.
        if (item.getItemId() == android.R.id.home) {
            if (this.contentCallback != null) {
                this.contentCallback.onBack();
            }
            eventLogging();
        }
        return super.onOptionsItemSelected(item);
    }

    private void eventLogging() {
        if (isLockType()) {
            AnalyticsLogger.sendEvent("9001", "903");
        } else {
            AnalyticsLogger.sendEvent("9001", "902");
        }
    }

    private void showFragment(String type) {
        Fragment fragment;
        if (DeviceFeatures.useAlternateSettingsList()) {
            fragment = new AlternateSettingsListFragment();
        } else {
            fragment = new SettingsListFragment();
        }
        Bundle data = new Bundle();
        data.putString("TYPE", type);
        fragment.setArguments(data);
        getFragmentManager().beginTransaction().replace(R.id.setting_list_activity_content, fragment, fragment.getClass().getSimpleName()).commit();
        // The cast fails if the chosen fragment does not implement SettingsFragmentInterface; the
        // error is logged and contentCallback is left unset, so callbacks are simply not
        // delivered.
        try {
            this.contentCallback = (SettingsFragmentInterface) fragment;
        } catch (ClassCastException e) {
            AppLog2.error("SettingsListActivity", e, "should check whether the fragment implements SettingsFragmentInterface");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog2.debug("SettingsListActivity", "onActivityResult", Integer.valueOf(requestCode), Integer.valueOf(resultCode));
        // The shared dispatcher sees the result first, then the fragment, so both receive every
        // result.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
        if (this.contentCallback != null) {
            this.contentCallback.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (goToTopController != null){
            goToTopController.release();
        }
        super.onDestroy();
    }

    /**
     * Called with the fragment's list; a null list is ignored. It needs goToTopController, which
     * exists only after onCreate.
     */
    public void attachScrollListener(ListView listView) {

        if (listView != null) {
            goToTopController.setListView(listView);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    /*
                     * Get the listview's top position to calculate the GO to TOP Buttons appearing.
                     */
                    View c = view.getChildAt(0);
                    int scroll = 0;
                    if (c != null) {
                        // Estimates the scroll offset as if every row had the first child's
                        // height: first visible position 3, row height 100 and child top -40 give
                        // 40 + 300 = 340.
                        scroll = -c.getTop() + view.getFirstVisiblePosition() * c.getHeight();
                    }

                    SettingsListActivity.this.scrollState = scrollState;
                    // Only when scrolling stops does the helper get the final offset and the
                    // anchor get cleared for the next gesture; a fling instead logs its direction
                    // against the anchor saved during the drag.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                        goToTopController.onScrollStateChanged(SettingsListActivity.this.scrollState, scroll);
                        SettingsListActivity.this.positionRecorded = false;
                    } else if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                        logScrollDirection(view);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    int scroll = 0;
                    // The last reported state is checked so callbacks arriving while idle, such as
                    // those from layout, neither move the helper nor record an anchor.
                    if (SettingsListActivity.this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                        View c = view.getChildAt(0);
                        if (c != null) {
                            scroll = -c.getTop() + view.getFirstVisiblePosition() * c.getHeight();
                        }

                        goToTopController.onScroll(SettingsListActivity.this.scrollState, scroll);

                        /*
                         * Save listview's position for Analytics sending
                         */

                        recordAnchor(view);
                    }
                }

                private void recordAnchor(AbsListView listView) {

                    if (!positionRecorded) {
                        View c = listView.getChildAt(0);
                        savedY = c.getY();
                        savedPosition = listView.getPositionForView(c);
                        positionRecorded = true;
                    }
                }

                private void logScrollDirection(AbsListView view) {

                    View c = view.getChildAt(0);
                    int position = view.getPositionForView(c);
                    // True when the list moved toward its end since the anchor: a later first
                    // position, or the same one shifted up. Saved position 2 at Y -10, now
                    // position 2 at Y -50, gives true and event "2001".
                    boolean nowTop = position > savedPosition || (position == savedPosition && c.getY() < savedY);
                    if (nowTop) {
                        AnalyticsLogger.sendEvent("2001", null);
                    } else {
                        AnalyticsLogger.sendEvent("2002", null);
                    }

                    positionRecorded = false;
                }
            });
        }
    }

    private boolean isLockType() {
        return "TYPE_LOCK".equals(this.type);
    }
}
