/*
 * Breaking-news push dialog: it supplies its own title and body strings to PushDialogFragment, and
 * newInstance stores the caller's request key in the arguments under "key_requester", where
 * onCreateDialog reads it back.
 */
package com.samsung.android.app.spage.news.ui.push.view

import androidx.core.os.bundleOf
import com.samsung.android.app.spage.SpageStringIds
import org.koin.core.component.KoinComponent

class BreakingNewsDialog: PushDialogFragment(), KoinComponent {
    override fun getName(): String {
        return "BreakingNewsDialog"
    }

    override val titleResId = SpageStringIds.breaking_news_dialog_title
    override val messageResId = SpageStringIds.breaking_news_dialog_body

    companion object {
        fun newInstance(requestKey: String) = BreakingNewsDialog().apply {
            arguments = bundleOf("key_requester" to requestKey)
        }
    }
}
