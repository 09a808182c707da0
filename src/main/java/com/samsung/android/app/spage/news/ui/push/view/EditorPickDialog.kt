/*
 * Editor's-pick push dialog, built the same way as the breaking-news one: only the name, title and
 * body strings differ, and newInstance passes the request key through the "key_requester"
 * argument.
 */
package com.samsung.android.app.spage.news.ui.push.view

import androidx.core.os.bundleOf
import com.samsung.android.app.spage.SpageStringIds

class EditorPickDialog: PushDialogFragment() {
    override fun getName(): String {
        return "EditorPickDialog"
    }

    override val titleResId = SpageStringIds.editor_pick_news_dialog_title
    override val messageResId = SpageStringIds.editor_pick_news_dialog_body

    companion object {
        fun newInstance(requestKey: String) = EditorPickDialog().apply {
            arguments = bundleOf("key_requester" to requestKey)
        }
    }
}
