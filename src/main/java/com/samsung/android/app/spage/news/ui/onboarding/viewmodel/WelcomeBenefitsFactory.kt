/*
 * Builds the welcome screen's benefit list as three title and description pairs read from string
 * resources, in a fixed order: first, second, third.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import android.content.Context
import com.samsung.android.app.spage.SpageStringIds

object WelcomeBenefitsFactory {
    /**
     * Strings are looked up through the given context at call time, so the result follows that
     * context's current configuration; the view model calls this once through its lazy benefits
     * property.
     */
    fun create(context: Context): List<WelcomeBodyContent> = mutableListOf<WelcomeBodyContent>().apply {
        add(
            WelcomeBodyContent(
                title = context.getString(SpageStringIds.on_boarding_welcome_benefit_title_1),
                description = context.getString(SpageStringIds.on_boarding_welcome_benefit_description_1)
            )
        )
        add(
            WelcomeBodyContent(
                title = context.getString(SpageStringIds.on_boarding_welcome_benefit_title_2),
                description = context.getString(SpageStringIds.on_boarding_welcome_benefit_description_2)
            )
        )
        add(
            WelcomeBodyContent(
                title = context.getString(SpageStringIds.on_boarding_welcome_benefit_title_3),
                description = context.getString(SpageStringIds.on_boarding_welcome_benefit_description_3)
            )
        )
    }
}
