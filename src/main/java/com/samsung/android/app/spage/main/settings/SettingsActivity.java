/*
 * Hosts the settings list. On a fresh start it places MainSettingsFragment in
 * setting_list_activity_content, and it builds a GoToTopHelper around the go-to-top image. A list
 * view passed to attachToListView is attached to the helper and gets a scroll listener that
 * reports scroll state and pixel offset to it. The helper is released in onDestroy.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;

/**
 * Settings activity class
 *
 *
 */
public final class SettingsActivity extends SettingsBaseActivity {

    private GoToTopHelper goToTopHelper;

    /**
     * Holds the last state from onScrollStateChanged; onScroll forwards positions only while this
     * is not idle.
     */
    private int scrollState;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_list_activity_layout);

        AppLog2.debug("SettingsActivity", "onCreate()");

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            showMainFragment();
        }

        goToTopHelper = new GoToTopHelper(this, (ImageView) findViewById(R.id.setting_list_view_go_to_top), "9010");
    }

    /**
     * @param listView The {@link ListView} object which needs to add go to top functionality.
     */
    public void attachToListView(ListView listView) {
        // A null list is ignored. Otherwise setOnScrollListener replaces any scroll listener the
        // list already had.
        if (listView != null) {
            goToTopHelper.attach(listView);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int scrollPosition = 0;
                    View currentFirstChild = view.getChildAt(0);
                    if (currentFirstChild != null) {
                        // The pixel offset assumes every row is as tall as the first visible
                        // child. For example, first visible position 3, row height 100 and top -40
                        // give 40 + 300 = 340.
                        scrollPosition = -currentFirstChild.getTop() + view.getFirstVisiblePosition() * currentFirstChild.getHeight();
                    }
                    SettingsActivity.this.scrollState = scrollState;
                    goToTopHelper.updateState(SettingsActivity.this.scrollState, scrollPosition);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int scrollPosition = 0;
                    // Idle callbacks are skipped, so the helper receives positions only while the
                    // list is moving.
                    if (SettingsActivity.this.scrollState != SCROLL_STATE_IDLE) {
                        View currentFirstChild = view.getChildAt(0);
                        if (currentFirstChild != null) {
                            scrollPosition = -currentFirstChild.getTop() + view.getFirstVisiblePosition() * currentFirstChild.getHeight();
                        }
                        goToTopHelper.updateScroll(SettingsActivity.this.scrollState, scrollPosition);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is null only if onCreate ended before creating it.
        if (goToTopHelper != null) {
            goToTopHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Show main settings
     */
    private void showMainFragment() {
        replaceFragment(new MainSettingsFragment());
    }

    /**
     * Replace fragment.
     *
     * @param fragment {@link Fragment} object.
     */
    private void replaceFragment(final Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The tag is the fragment's simple class name, for example "MainSettingsFragment".
        transaction.replace(R.id.setting_list_activity_content, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }
}
