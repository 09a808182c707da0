/*
 * Shows NotificationSettingFragment in the window's content area, under an action bar with up
 * navigation enabled and the home icon hidden.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.os.Bundle;

/**
 * Notification Settings activity class
 *
 *
 */
public final class NotificationSettingActivity extends SettingsBaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            showNotificationSettings();
        }
    }

    /**
     * Show notification settings
     */
    private void showNotificationSettings() {
        NotificationSettingFragment fragment = new NotificationSettingFragment();
        getFragmentManager()
        .beginTransaction()
        .replace(android.R.id.content, fragment, "NotificationSettingFragment")
        .commit();
    }

    /**
     * Enables the up navigation on the action bar.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }
}
