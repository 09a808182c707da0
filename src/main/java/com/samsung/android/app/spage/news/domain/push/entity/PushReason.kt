package com.samsung.android.app.spage.news.domain.push.entity

/**
 * Labels are literals, independent of the names the data objects' toString produces.
 */
sealed class PushReason(val label: String) {
    data object BreakingNews : PushReason("BreakingNews")
    data object EditorPick : PushReason("EditorPick")
    data object NotUsed : PushReason("NotUsed")
    data object OtherContents : PushReason("OtherContents")
}
