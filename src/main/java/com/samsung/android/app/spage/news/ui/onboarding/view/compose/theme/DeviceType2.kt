/*
 * Lists the five layout kinds from which the onboarding theme picks its dimension preset.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme

sealed class DeviceType2 {
    data object Tablet : DeviceType2()
    data object Phone : DeviceType2()
    data object PhoneLandscape : DeviceType2()
    data object Fold : DeviceType2()
    data object TabletLandscape : DeviceType2()
}
