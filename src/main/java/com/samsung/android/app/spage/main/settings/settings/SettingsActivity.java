/*
 * Hosts the settings screen. onCreate finishes at once with a toast when DexUtil reports that
 * mode; otherwise it loads the layout, puts the settings fragment in a rounded content container
 * and has the base class adjust that container. The same adjustment runs again on each
 * configuration change, and onResume logs the screen to analytics.
 */
package com.samsung.android.app.spage.main.settings.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.A;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.config.AppConfig;
import com.samsung.android.app.spage.common.util.DexUtil;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;
import com.samsung.android.app.spage.main.widget.CustomRoundedLinearLayout;

public final class SettingsActivity extends SettingsBaseActivity {
    private CustomRoundedLinearLayout contentLayout;

    private void addSettingsFragment() {
        // Places a new SettingsFragment in the content layout, tagged with its simple class name.
        SettingsFragment settingsFragment = new SettingsFragment();
        A beginTransaction = d().a();
        beginTransaction.a(R.id.settings_content_layout, settingsFragment, SettingsFragment.class.getSimpleName());
        beginTransaction.a();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        adjustContentLayout(this.contentLayout);
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (DexUtil.isDexMode()) {
            // The message depends on whether this activity is on that mode's display; the return
            // then skips setting up the layout.
            String message = DexUtil.isDexDisplay(this) ? getString(R.string.samsung_daily_cant_run_in_dex, new Object[]{getString(AppConfig.getAppNameResId())}) : getString(R.string.cant_use_samsung_daily_in_dex, new Object[]{getString(AppConfig.getAppNameResId())});
            DexUtil.showToast(message);
            finish();
            return;
        }
        setContentView(R.layout.settings_activity_layout);
        this.contentLayout = (CustomRoundedLinearLayout) findViewById(R.id.settings_content_layout);
        a((Toolbar) findViewById(R.id.toolbar));
        androidx.appcompat.app.a_2 actionBar = h();
        if (actionBar != null) {
            actionBar.d(true);
        }
        AppLog.debug("SettingsActivity", "onCreate()");
        // The fragment is added only on a fresh start, since after recreation the saved state
        // already restores it and adding it again would create a duplicate.
        if (bundle == null) {
            addSettingsFragment();
        }
        adjustContentLayout(this.contentLayout);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen("221");
    }
}
