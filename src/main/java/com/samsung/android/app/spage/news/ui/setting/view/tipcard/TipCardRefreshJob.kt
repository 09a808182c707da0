/*
 * Makes the same fetchSettings call as loadTipCard and waits for it.
 */
package com.samsung.android.app.spage.news.ui.setting.view.tipcard

internal suspend fun TipCardSettingsItem.refreshTipCard() {
    ppRepo.fetchSettings()
}
