/*
 * Turns app update callbacks into tip card state. onDismiss and onShow set the tip type to NONE
 * and clear the dismissed flag. onHide, onRetry and setVisible set UPDATE_TIP and set the flag.
 * Each callback sets the tip type before the flag.
 */
package com.samsung.android.app.spage.news.ui.setting.view.tipcard

import com.samsung.android.app.spage.news.ui.appupdate.UpdateCallbacks
import com.samsung.android.app.spage.news.ui.setting.view.tipcard.TipCardSettingsItem.TipType

class TipCardUpdateListener(private val item: TipCardSettingsItem) : UpdateCallbacks {

    override fun onDismiss() {
        item.setTipType(TipType.NONE)
        item.tipCardViewModel.setDismissed(false)
    }

    override fun onHide() {
        item.setTipType(TipType.UPDATE_TIP)
        item.tipCardViewModel.setDismissed(true)
    }

    override fun onRetry() {
        item.setTipType(TipType.UPDATE_TIP)
        item.tipCardViewModel.setDismissed(true)
    }

    override fun onShow() {
        item.setTipType(TipType.NONE)
        item.tipCardViewModel.setDismissed(false)
    }

    override fun setVisible(visible: Boolean) {
        item.setTipType(TipType.UPDATE_TIP)
        item.tipCardViewModel.setDismissed(true)
    }
}
