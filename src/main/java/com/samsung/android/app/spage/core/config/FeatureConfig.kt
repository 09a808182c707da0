package com.samsung.android.app.spage.core.config

import com.samsung.android.app.spage.news.common.setting.SettingsHelper
import com.samsung.android.app.spage.util.SpageFeature

/** The tabbed version's features that depend on the app and the device's country. */
object FeatureConfig {
    /** The string resource of the app's name, which screens format into their texts. */
    fun getServiceNameResId(): Int = SpageFeature.appName

    /**
     * The opt-out of TV Plus' viewing information (VIS) and the do-not-sell link are offered in
     * the United States, where the current privacy settings show that link.
     */
    fun isVisSupported(): Boolean = SettingsHelper.isSyncEnabled()

    fun isDontSellMyInfoSupported(): Boolean = SettingsHelper.isSyncEnabled()
}
