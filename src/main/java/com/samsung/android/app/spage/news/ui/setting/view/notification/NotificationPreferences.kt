/*
 * Groups the notification settings entries so they can be passed around as one value, and every
 * field except newEpisodePref can be reassigned after construction.
 */
package com.samsung.android.app.spage.news.ui.setting.view.notification

import androidx.preference.Preference
import androidx.preference.SeslSwitchPreferenceScreen
import androidx.preference.SwitchPreferenceCompat

data class NotificationPreferences(
    var notificationPref: Preference?,
    var breakingNewsPref: SwitchPreferenceCompat?,
    var editorPickPref: SwitchPreferenceCompat?,
    var interactiveContentPref: SwitchPreferenceCompat?,
    val newEpisodePref: SeslSwitchPreferenceScreen?,
)
