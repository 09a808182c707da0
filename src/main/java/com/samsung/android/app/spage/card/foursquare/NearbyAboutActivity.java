/*
 * Shows a fixed about screen for nearby places with a titled action bar and an up arrow; pressing
 * up logs an analytics event and then goes back the same way the back key does.
 */
package com.samsung.android.app.spage.card.foursquare;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.BaseActivity;

public class NearbyAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nearby_about);
        setupActionBar();
    }

    /**
     * Sets the title on both the window and the action bar; if the theme has no action bar,
     * nothing is set up.
     */
    private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            setTitle(R.string.foursquare_about_nearby_places);
            actionBar.setTitle(R.string.foursquare_about_nearby_places);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;

        // The up item counts as handled even when going back throws; an IllegalStateException is
        // only logged. Other items go to the base activity.
        if (item.getItemId() == android.R.id.home) {
            try {
                AnalyticsLogger.logEvent("9001");
                onBackPressed();
            } catch (IllegalStateException ise) {
                AppLog2.error("NearbyAboutActivity", ise, "Unknown IllegalStateException");
            }
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }
}
