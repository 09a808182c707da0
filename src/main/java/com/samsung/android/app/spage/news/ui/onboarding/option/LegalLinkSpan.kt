/*
 * Makes the details text clickable for one onboarding option: it runs the option's details handler
 * and then logs analytics.
 */
package com.samsung.android.app.spage.news.ui.onboarding.option

import android.text.style.ClickableSpan
import android.view.View
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger

internal class LegalLinkSpan(private val option: OnboardingOption) : ClickableSpan() {
    override fun onClick(widget: View) {
        option.detailsClickHandler?.invoke(widget)
        // The event is logged only when the entry point maps to a screen and the option defines a
        // secondaryEvent.
        option.agreementEvent?.let { optionEvent ->
            option.secondaryEvent?.let { event ->
                SaLogger.logEvent(optionEvent, event)
            }
        }
    }
}
