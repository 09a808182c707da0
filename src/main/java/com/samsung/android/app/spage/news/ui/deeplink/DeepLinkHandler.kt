/*
 * Decides how incoming deep links are opened. It builds the news detail intent and checks
 * agreement and a support flag through injected use cases. It also tells whether a link may skip
 * the main screen: canOpenDirectly joins a known-source or skip-main test with an onboarding check
 * that blocks the calling thread.
 */
package com.samsung.android.app.spage.news.ui.deeplink

import android.content.Intent
import com.samsung.android.app.spage.news.common.data.BundleAndUri
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkKey
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.config.usecase.SamsungNewsSupportUseCase
import com.samsung.android.app.spage.news.domain.onboarding.usecase.CheckAgreementUseCase
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeepLinkHandler : KoinComponent {

    private val onboardingUseCase by inject<CheckAgreementUseCase>()
    private val configUseCase by inject<SamsungNewsSupportUseCase>()

    /**
     * Builds an intent to open the NewsDetailActivity.
     *
     * @param intent target NewsIntent
     * @param clearTask true, when open NewsDetailActivity only (not with StartPage nor others)
     * @return an intent to open the NewsDetailActivity
     */
    fun buildNewsDetailIntent(
        intent: Intent,
        clearTask: Boolean = false
    ): Intent {
        // The incoming extras and data are carried over unchanged, and isL2Direct is set to match
        // clearTask.
        val newsIntentInfo = IntentUtil.newsDetailIntent(
            NewsDetailInfo(
                bundleAndUri = BundleAndUri(intent.extras, intent.data),
                isL2Direct = clearTask
            )
        )
        // Flags are ORed so that any flags IntentUtil set are kept; NEW_TASK with CLEAR_TASK
        // empties the existing task, so the detail screen starts alone.
        if (clearTask) {
            newsIntentInfo.flags = newsIntentInfo.flags or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        return newsIntentInfo
    }

    /**
     * Checks if the onboarding state is valid.
     *
     * @return true if the onboarding state is valid, false otherwise
     */
    fun checkOnboardingState(): Boolean {
        // Blocks the calling thread until the use cases return; the result is true when the user
        // has agreed, and otherwise true only when the support check reports unsupported.
        return runBlocking {
            val isAgree = onboardingUseCase.checkAgreement()
            if (isAgree) {
                return@runBlocking true
            }
            !configUseCase.isSamsungNewsSupported()
        }
    }

    /**
     * Returns the agreement result itself and blocks the thread in the same way as
     * checkOnboardingState.
     */
    fun checkOnboardingRequired(): Boolean {
        return runBlocking { onboardingUseCase.checkAgreement() }
    }

    fun isKnownDeepLink(uri: String?): Boolean {
        return uri == DeeplinkSource.WeatherApp.value ||
            uri == DeeplinkSource.WeatherWidget.value ||
            uri == DeeplinkSource.NewsWidgetListCover.value ||
            uri == DeeplinkSource.NewsWidget4X2Cover.value ||
            uri == DeeplinkSource.NewsWidget2X2Cover.value ||
            uri == DeeplinkSource.AiBrief.value
    }

    fun canOpenDirectly(
        param: Map<String, String>,
        uri: String?
    ): Boolean {
        // For example, a null uri with SkipMain set to "true" passes here; because of
        // short-circuiting, the blocking onboarding check runs only when this is true.
        val run = (isKnownDeepLink(uri) || param[DeepLinkKey.SkipMain.key] == "true")
        return run && checkOnboardingState()
    }
}
