/*
 * Sorts a display outcome into two sealed families, do-not-show and show, so a when over
 * DisplayDecision can be exhaustive; each object passes its own name as label.
 */
package com.samsung.android.app.spage.news.domain.push.entity

sealed class DisplayDecision(val label: String) {
    sealed class DoNotShowDecision(label: String) : DisplayDecision(label)
    object DoNotShowDueReason : DoNotShowDecision("DoNotShowDueReason")
    object DoNotShowDisabled : DoNotShowDecision("DoNotShowDisabled")
    object DoNotShowAlreadyOptIn : DoNotShowDecision("DoNotShowAlreadyOptIn")
    object DoNotShowPromotionNotAvailable :
        DoNotShowDecision("DoNotShowPromotionNotAvailable")

    sealed class ShowDecision(label: String) : DisplayDecision(label)
    object ShowLastUsed : ShowDecision("ShowLastUsed")
}
