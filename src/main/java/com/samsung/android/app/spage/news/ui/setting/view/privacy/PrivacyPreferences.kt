/*
 * Holds nullable, reassignable references to the privacy screen's preferences, so any entry can be
 * absent or replaced after the object is built.
 */
package com.samsung.android.app.spage.news.ui.setting.view.privacy

import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat

data class PrivacyPreferences(
    var prefPrivacyNotice: Preference?,
    var prefLeaveService: Preference?,
    var prefListen: SwitchPreferenceCompat?,
    var prefReadDetail: SwitchPreferenceCompat?,
    var prefDns: Preference?,
    var prefPermission: Preference?,
    var prefCustomizationService: Preference?,
    var prefIntegratedMarketing: Preference?
)
