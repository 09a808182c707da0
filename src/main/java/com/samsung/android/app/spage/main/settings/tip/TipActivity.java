/*
 * Hosts a single TipFragment on a screen topped by a toolbar. The fragment is added only on a
 * fresh start. The content layout is looked up in onCreate and passed to the inherited
 * updateContentLayout there and again on every configuration change. Analytics are sent on each
 * resume and when the up arrow is pressed; the up-arrow event is keyed by the page that the first
 * attached fragment reports.
 */
package com.samsung.android.app.spage.main.settings.tip;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.main.analytics.ScreenIds;
import com.samsung.android.app.spage.main.base.BaseActivity;

import java.util.List;

public class TipActivity extends BaseActivity {
    /**
     * Set in onCreate and reused by onConfigurationChanged, so the layout is found only once.
     */
    private RelativeLayout mContentLayout;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateContentLayout(mContentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tips_activity_layout);

        setupToolbar();

        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the fragment by itself; adding another here would put two TipFragments in the
        // same container.
        if (savedInstanceState == null) {
            showTipFragment();
        }
        mContentLayout = (RelativeLayout) findViewById(R.id.tip_activity_content_layout);
        updateContentLayout(mContentLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The first attached fragment is cast to TipFragment, and its getPosition() indexes
            // SCREEN_IDS, so it must stay inside that array's bounds. On an empty list no event is
            // sent, and the press still reaches super.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                int currentPos = ((TipFragment) fragments.get(0)).getPosition();
                AnalyticsLogger.sendEvent("2611", ScreenIds.SCREEN_IDS[currentPos]);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Logged before super.onResume(), with the first screen id whichever page the fragment
        // currently shows.
        AnalyticsLogger.logScreen(ScreenIds.SCREEN_IDS[0]);
        super.onResume();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow, whose press arrives in onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showTipFragment() {
        TipFragment fragment = new TipFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The container is the same view that onCreate stores as mContentLayout.
        ft.add(R.id.tip_activity_content_layout, fragment);
        ft.commit();
    }
}
