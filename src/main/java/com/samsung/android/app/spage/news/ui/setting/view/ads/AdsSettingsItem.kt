package com.samsung.android.app.spage.news.ui.setting.view.ads

import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.domain.adservice.entity.AdConsentType
import com.samsung.android.app.spage.news.domain.adservice.usecase.GetAdsCFTUseCase
import com.samsung.android.app.spage.news.ui.ad.AdConsentManager
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The settings screen's ad privacy items. Under the GCF consent framework the ad privacy settings
 * and notice show; under TCF their privacy-chunk twins show instead; without an initialized ad
 * service that needs consent, none shows (the settings search indexes them by the same rules).
 * The settings items open the ad consent settings, the notices the consent platform's privacy page.
 */
class AdsSettingsItem(
    private var fragment: PreferenceFragmentCompat?,
) : SettingsLifecycleListener, KoinComponent {

    private val adsCftUseCase: GetAdsCFTUseCase by inject()

    /**
     * Ad settings states. Declaration order fixes each constant's ordinal.
     */
    enum class AdsState {
        HIDDEN, GCF, TCF
    }

    override fun onStart2() {
        val screen = fragment ?: return
        screen.lifecycleScope.launch {
            val adConsent = AdConsentManager.getInstance()
            val state =
                if (!adConsent.isMobileAdInitialized() || !adConsent.needsConsent()) {
                    AdsState.HIDDEN
                } else {
                    when (adsCftUseCase.getAdsCFTFlow().first()) {
                        AdConsentType.GCF -> AdsState.GCF
                        AdConsentType.TCF -> AdsState.TCF
                        else -> AdsState.HIDDEN
                    }
                }
            bind(screen, state)
        }
    }

    override fun onDestroy() {
        fragment = null
    }

    private fun bind(screen: PreferenceFragmentCompat, state: AdsState) {
        bindItem(screen, "pref.ads.privacy.settings", state == AdsState.GCF, ::openConsentSettings)
        bindItem(screen, "pref.ads.privacy.notice", state == AdsState.GCF, ::openPrivacyNotice)
        bindItem(screen, "pref.privacy_chunk.ad.privacy.settings", state == AdsState.TCF, ::openConsentSettings)
        bindItem(screen, "pref.privacy_chunk.ads.privacy.notice", state == AdsState.TCF, ::openPrivacyNotice)
    }

    private fun bindItem(
        screen: PreferenceFragmentCompat,
        key: String,
        visible: Boolean,
        onClick: (PreferenceFragmentCompat) -> Unit,
    ) {
        screen.findPreference<Preference>(key)?.apply {
            isVisible = visible
            setOnPreferenceClickListener {
                onClick(screen)
                true
            }
        }
    }

    private fun openConsentSettings(screen: PreferenceFragmentCompat) {
        AdConsentManager.getInstance().showConsentSettings(screen.requireActivity())
    }

    private fun openPrivacyNotice(screen: PreferenceFragmentCompat) {
        AdConsentManager.getInstance().showPrivacyNoticePage(screen.requireActivity())
    }
}
