package com.samsung.android.app.spage.main.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.samsung.android.app.spage.R;

/**
 * The notification settings: the cards' notifications (pref.notification.cards, which the breaking
 * news receiver reads) and the edge alerts (pref.notification.edge_alert, which SpageProvider
 * reads), each a switch kept in the default shared preferences.
 */
public final class NotificationSettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_notification);
    }
}
