/*
 * Settings screen that hosts a SettingsFragment chosen by the TYPE extra. It also drives a
 * scroll-to-top control and logs scroll and navigation analytics. A list passed to
 * setScrollListener feeds scroll state and an estimated offset to ScrollToTopController. On a
 * fling it compares the current position with the one captured when the scroll began, to log
 * whether the user scrolled up or down. The lock type skips the settings-session exit and the
 * fragment's back notification, and uses a different analytics category.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.analytics.Analytics;
import com.samsung.android.app.spage.common.internal.MainActivityMonitor;

public final class SettingsListActivity extends SettingsBaseActivity {

    /**
     * Read from the TYPE extra and passed on to the fragment. The value "TYPE_LOCK" changes back
     * handling and the analytics IDs.
     */
    private String fragmentType;
    private ScrollToTopController scrollToTop;
    /**
     * These fields are shared by the scroll listener's callbacks. savedY and savedPosition hold
     * the first visible row's Y and adapter position captured early in a scroll, and
     * positionCaptured ensures they are captured only once per gesture.
     */
    private int scrollState;
    private float savedY;
    private float savedPosition;
    private boolean positionCaptured;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list_activity_layout);

        fragmentType = getIntent().getStringExtra("TYPE");

        AppLog2.debug("SettingsListActivity", "onCreate", fragmentType);
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the existing fragment under the same tag.
        if (savedInstanceState == null) {
            addFragment(fragmentType);
        }

        int topPadding = getResources().getDimensionPixelSize(R.dimen.refresh_card_default_position);
        // The scroll-to-top controller gets category 9035 for the lock type and 9028 for every
        // other type.
        String categoryID = isLockType() ? "9035" : "9028";
        scrollToTop = new ScrollToTopController(this, (ImageView) findViewById(R.id.setting_list_view_go_to_top), categoryID, topPadding);
    }

    @Override
    public void onBackPressed() {
        if (!isLockType()) {
            onBackNavigated();
        }
        super.onBackPressed();
    }

    /**
     * Looks up the fragment by its simple class name, which is the tag addFragment uses; the two
     * must stay in step. A missing fragment is skipped.
     */
    private void onBackNavigated() {
        SettingsSession.getInstance().onSettingsExit();
        Fragment fragment = getFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName());
        if (fragment != null && fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).onNavigateBack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button logs 902 or 903 depending on the type, then still goes on to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            if (!isLockType()) {
                onBackNavigated();
                Analytics.logEvent("9001", "902");
            } else {
                Analytics.logEvent("9001", "903");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void addFragment(String fragmentType) {
        Fragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", fragmentType);
        fragment.setArguments(bundle);

        getFragmentManager().beginTransaction()
                .replace(R.id.setting_list_activity_content, fragment, fragment.getClass().getSimpleName()).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog2.debug("SettingsListActivity", "onActivityResult", requestCode, resultCode);

        // The result goes to MainActivityMonitor first, and the fragment's list is refreshed after
        // it.
        MainActivityMonitor.getInstance().notifyActivityResult(requestCode, resultCode, data);

        Fragment fragment = getFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName());
        if (fragment != null && fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).refreshList();
        }
    }

    @Override
    public void onDestroy() {
        // The controller is released before the base class is destroyed.
        if (scrollToTop != null) {
            scrollToTop.release();
        }
        super.onDestroy();
    }

    /**
     * scrollToTop is used here, so this must be called after onCreate. A null list is ignored.
     */
    public void setScrollListener(ListView listView) {
        if (listView != null) {
            scrollToTop.setListView(listView);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int scrollY = 0;
                    View c = view.getChildAt(0);

                    if (c != null) {
                        int firstVisiblePos = view.getFirstVisiblePosition();
                        int top = c.getTop();
                        // Estimates the pixel offset by assuming every row has the first child's
                        // height. For example, position 3, row height 100 and top -40 give 40 +
                        // 300 = 340.
                        scrollY = -top + firstVisiblePos * c.getHeight();
                    }
                    SettingsListActivity.this.scrollState = scrollState;
                    // Idle passes the offset to the controller and clears the captured position so
                    // the next gesture captures a new one. A fling logs the scroll direction
                    // instead.
                    if (SCROLL_STATE_IDLE == scrollState) {
                        SettingsListActivity.this.scrollToTop.onScrollStateChanged(SettingsListActivity.this.scrollState, scrollY);
                        positionCaptured = false;
                    } else if (SCROLL_STATE_FLING == scrollState) {
                        reportScrollDirection(view);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int scrollY = 0;
                    // Scroll callbacks that arrive while idle are ignored. This includes calls
                    // caused by layout rather than by a gesture.
                    if (SettingsListActivity.this.scrollState != SCROLL_STATE_IDLE) {
                        final View c = view.getChildAt(0);
                        if (c != null) {
                            int firstVisiblePos = view.getFirstVisiblePosition();
                            int top = c.getTop();
                            scrollY = -top + firstVisiblePos * c.getHeight();
                        }
                        SettingsListActivity.this.scrollToTop.onScroll(SettingsListActivity.this.scrollState, scrollY);
                        captureScrollPosition(view);
                    }
                }

                private void captureScrollPosition(AbsListView view) {
                    if (!positionCaptured) {
                        final View c = view.getChildAt(0);
                        savedY = c.getY();
                        SettingsListActivity.this.savedPosition = view.getPositionForView(c);
                        positionCaptured = true;
                    }
                }

                // The list counts as scrolled up when the first visible position is greater than
                // the saved one, or equal but with a smaller Y; this logs 2001, and anything else
                // logs 2002. If nothing was captured since the last reset, the comparison uses
                // older values, which start at 0.
                private void reportScrollDirection(AbsListView view) {
                    final View c = view.getChildAt(0);
                    int currentFirstVisPos = view.getPositionForView(c);
                    boolean isScrolledUp = (currentFirstVisPos > savedPosition)
                            || (currentFirstVisPos == savedPosition && (c.getY() < savedY));
                    if (isScrolledUp) {
                        Analytics.logEvent("2001", null);
                    } else {
                        Analytics.logEvent("2002", null);
                    }
                    positionCaptured = false;
                }
            });
        }
    }

    /**
     * Calling equals on the literal makes a null fragmentType count as not the lock type.
     */
    private boolean isLockType() {
        return "TYPE_LOCK".equals(fragmentType);
    }
}
