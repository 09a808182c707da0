package com.samsung.android.app.spage.news.ui.setting.view.ads

class AdsSettingsItem {

    /**
     * Ad settings states. Declaration order fixes each constant's ordinal.
     */
    enum class AdsState {
        HIDDEN, GCF, TCF
    }

}
