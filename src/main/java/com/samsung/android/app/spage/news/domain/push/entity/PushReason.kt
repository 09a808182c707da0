/*
 * Names why a push is sent; each data object carries a short label that differs from the object's
 * own name.
 */
package com.samsung.android.app.spage.news.domain.push.entity

sealed class PushReason(val label: String) {
    data object BreakingNewsReason : PushReason("BreakingNews")
    data object EditorPickReason : PushReason("EditorPick")
    data object NotUsedReason : PushReason("NotUsed")
    data object OtherContentsReason : PushReason("OtherContents")
}
