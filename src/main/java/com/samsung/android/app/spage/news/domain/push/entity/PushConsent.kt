/*
 * Pairs each push category with an agree or reject choice, giving six fixed objects. toAction
 * drops the choice and returns the PushAction for the same category, so agreeing and rejecting map
 * to the same action.
 */
package com.samsung.android.app.spage.news.domain.push.entity

sealed class PushConsent(val category: PushType, val agreed: Boolean) {
    data object BreakingNewsAgreement : PushConsent(PushType.BreakingNews, true)

    data object BreakingNewsReject : PushConsent(PushType.BreakingNews, false)

    data object EditorPickAgreement : PushConsent(PushType.EditorPick, true)

    data object EditorPickReject : PushConsent(PushType.EditorPick, false)

    data object InteractiveContentAgreement : PushConsent(PushType.Interactive, true)

    data object InteractiveContentReject : PushConsent(PushType.Interactive, false)

    fun toAction(): PushAction =
        when (this) {
            /**
             * Both choices for a category give one action, and its toCategory() returns the same
             * PushType as this consent's category.
             */
            BreakingNewsReject,
            BreakingNewsAgreement,
            -> PushAction.AfterReadBreaking

            EditorPickAgreement,
            EditorPickReject,
            -> PushAction.AfterReadEditor

            InteractiveContentAgreement,
            InteractiveContentReject,
            -> PushAction.InteractiveMenuClicked
        }
}
