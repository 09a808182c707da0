package com.samsung.android.app.spage.news.ui.setting.view.privacy

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.ui.setting.view.SettingsFragment

sealed class PrivacyNavigator {

    /**
     * Inside SettingsFragment the destination opens in the settings navigation graph; any other fragment launches a new
     * settings intent. requireContext throws if the fragment is not attached.
     */
    protected fun Fragment.navigate(destination: Int) {
        if (this is SettingsFragment) {
            findNavController().navigate(destination)
        } else {
            val accountMarketingIntent = IntentUtil.settingsIntent(destination, null)
            requireContext().startActivity(accountMarketingIntent)
        }
    }

    abstract fun navigateToDestination()

    private class AccountMarketingNavigator(private val fragment: Fragment) : PrivacyNavigator() {
        override fun navigateToDestination() {
            fragment.navigate(ViewIdResources.account_marketing_consent_fragment_dest)
        }
    }

    companion object Factory {
        /**
         * Always returns the account marketing navigator, whatever fragment is given.
         */
        fun create(fragment: Fragment): PrivacyNavigator {
            return AccountMarketingNavigator(fragment)
        }
    }
}
