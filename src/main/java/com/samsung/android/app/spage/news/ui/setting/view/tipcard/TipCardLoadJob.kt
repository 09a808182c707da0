/*
 * Suspends until the item's ppRepo finishes fetching settings.
 */
package com.samsung.android.app.spage.news.ui.setting.view.tipcard

internal suspend fun TipCardSettingsItem.loadTipCard() {
    ppRepo.fetchSettings()
}
