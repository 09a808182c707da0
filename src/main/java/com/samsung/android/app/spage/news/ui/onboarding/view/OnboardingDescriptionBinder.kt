/*
 * Turns an onboarding description TextView's placeholder text into underlined bold links and
 * reports each link tap to analytics for the consent source the binder was built with.
 * applyClickableLinks fills the format placeholders with HTML tags, picks one or two spans and
 * passes them to appendClickableSpans. The terms span opens a terms URL in a custom tab. The
 * privacy span goes through showMarketingMessage, which asks the view model to save the consent
 * option and then opens the URL it returns. The view model is first resolved on the first privacy
 * tap, so the fragment must be attached to an activity by then.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.common.ktx.view.appendClickableSpans
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.util.TermsUrlBuilder
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnboardingDescriptionBinder(
    private val fragment: Fragment,
    private val viewType: ConsentSource,
) {
    /**
     * Lazy, so requireActivity is only called on first use and not while the binder is being
     * constructed.
     */
    private val viewModel: OnBoardingViewModel by lazy {
        fragment.requireActivity().obtainOnboardingViewModel()
    }

    private val termsSpan =
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val context: Context = widget.context
                context.openCustomTab(TermsUrlBuilder.buildTermsUrl())
                logTermsClick()
            }
        }

    private val privacySpan =
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val context: Context = widget.context
                showMarketingMessage(context, ConsentType.PN)
                logPrivacyClick()
            }
        }

    fun withAlpha(
        context: Context,
        alpha: Float,
    ): Int {
        val color =
            context.resources.getString(
                ColorRes.oobe_desc_color,
            )
        // Replace the alpha byte of "#AARRGGBB" with the given alpha
        val subColor = color.substring(1, 3)
        // For alpha 0.5, 127.5 truncates to 127, which gives "7f". For alpha 0.02, the value is 5,
        // and padStart turns it into "05".
        val newColor = Integer.toHexString((alpha * 255).toInt()).padStart(2, '0')
        val replaced = color.replace(subColor, newColor, false)
        return Color.parseColor(replaced)
    }

    /**
     * Maps each consent source to the screen that is sent with every click event.
     */
    private fun getScreen(): AnalyticsScreen3 =
        when (viewType) {
            ConsentSource.OOBE -> AnalyticsScreen3.FULLSCREEN_ON_BOARDING
            ConsentSource.POPUP -> AnalyticsScreen3.ON_BOARDING_OPTIONS
            ConsentSource.SETTINGS -> AnalyticsScreen3.SETTINGS
            ConsentSource.SETTINGS_GET_MARKETING_INFO -> AnalyticsScreen3.SETTINGS_GET_MARKETING_INFO
        }

    private fun logPrivacyClick() {
        val event =
            when (viewType) {
                // OOBE and POPUP share one event and are told apart only by the screen from
                // getScreen.
                ConsentSource.OOBE,
                ConsentSource.POPUP,
                -> SaEvent.OOBE_PN

                ConsentSource.SETTINGS -> SaEvent.SETTINGS_ABOUT_PN
                ConsentSource.SETTINGS_GET_MARKETING_INFO -> SaEvent.SETTINGS_MARKETING_PN
            }
        SaLogger.log(getScreen(), event)
    }

    private fun logTermsClick() {
        val event =
            when (viewType) {
                ConsentSource.OOBE,
                ConsentSource.POPUP,
                -> SaEvent.OOBE_TNC

                ConsentSource.SETTINGS -> SaEvent.SETTINGS_ABOUT_TNC
                // Terms taps from the marketing-info settings screen return here, so nothing is
                // logged for them.
                ConsentSource.SETTINGS_GET_MARKETING_INFO -> return
            }
        SaLogger.log(getScreen(), event)
    }

    fun showMarketingMessage(
        context: Context,
        type: ConsentType,
    ) {
        // If consent is already checked, nothing is saved and no tab opens, but the privacy span
        // still logs its click afterwards.
        if (viewModel.consentCheckedState.value) return

        fragment.lifecycleScope.launch {
            // first() suspends until the flow emits. When the value is true, the session state
            // stays true through the save and the open, and resets to false 200 ms later.
            if (viewModel.permissionFlow.first()) {
                viewModel.updateSessionState(true)
            }
            val url = viewModel.saveOption(type = type, source = viewType)
            // If the fragment is no longer resumed when saveOption returns, the URL is not opened,
            // but the session state is still reset.
            if (fragment.isResumed) {
                withContext(Dispatchers.Main) {
                    context.openCustomTab(url)
                }
            }
            delay(200L)
            viewModel.updateSessionState(false)
        }
    }

    fun applyClickableLinks(target: TextView) {
        val linkText = target.text.toString()
        val spans: List<ClickableSpan>
        val formattedText: String

        // A third placeholder means two links: "%1$sTerms%2$s and %3$sPrivacy%4$s" becomes
        // "<u><b>Terms</b></u> and <u><b>Privacy</b></u>", and the spans are listed terms first,
        // then privacy.
        if (linkText.contains("%3\$s")) {
            spans = listOf(termsSpan, privacySpan)
            formattedText =
                String.format(
                    linkText,
                    "<u><b>",
                    "</b></u>",
                    "<u><b>",
                    "</b></u>",
                )
        } else {
            // Without a third placeholder, only the first pair is wrapped, and only the privacy
            // span is supplied.
            spans = listOf(privacySpan)
            formattedText =
                String.format(linkText, "<u><b>", "</b></u>")
        }

        // The link color follows the view's current alpha. For example, an alpha of 1.0 gives the
        // resource color with its alpha byte set to "ff".
        target.setLinkTextColor(withAlpha(target.context, target.alpha))
        // The text is set from one HTML parse, while a second parse goes to appendClickableSpans
        // along with the resource color without any alpha change.
        target.text = Html.fromHtml(formattedText, 0)
        target.appendClickableSpans(
            Html.fromHtml(formattedText, 0),
            spans,
            target.context.resources.getColor(ColorRes.oobe_desc_color, null),
        )
    }
}
