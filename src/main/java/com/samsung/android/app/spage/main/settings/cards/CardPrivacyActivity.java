/*
 * Shows the card privacy settings by placing a SettingsPrivacyFragment, built from the launch
 * intent's extras, into the setting_privacy_contents container. Activity results are forwarded to
 * the MainActivityMonitor singleton, the container's layout is updated on creation and on every
 * configuration change, and a screen view is logged on each resume.
 */
package com.samsung.android.app.spage.main.settings.cards;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.internal.MainActivityMonitor;
import com.samsung.android.app.spage.main.base.BaseActivity;
import com.samsung.android.app.spage.ui.settings.SettingsPrivacyFragment;

public final class CardPrivacyActivity extends BaseActivity {
    private LinearLayout contentLayout;
    private ProgressBar progressBar;

    /**
     * The arguments may be null when the intent carries no extras; the tag is the fragment's
     * simple class name, so the fragment can be found by tag.
     */
    private void setFragment(Bundle arguments) {
        Fragment fragment = new SettingsPrivacyFragment();
        fragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.setting_privacy_contents, fragment, SettingsPrivacyFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the monitor instead of the default handling; super is not called.
        MainActivityMonitor.getInstance().notifyActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateContentLayout(this.contentLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_cards_privacy);
        Bundle arguments = getIntent().getExtras();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Relies on the layout's toolbar having become the action bar; there is no null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing SettingsPrivacyFragment, and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            setFragment(arguments);
        }
        // This is the same container the fragment was added to; its layout is updated here and
        // again on each configuration change.
        this.contentLayout = (LinearLayout) findViewById(R.id.setting_privacy_contents);
        this.progressBar = (ProgressBar) findViewById(R.id.privacy_progress_bar);
        updateContentLayout(this.contentLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen id is sent on every resume, including returns from other screens, not only on
        // first display.
        AnalyticsLogger.logScreen("204");
    }
}
