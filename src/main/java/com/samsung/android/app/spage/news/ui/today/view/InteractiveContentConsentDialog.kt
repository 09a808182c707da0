package com.samsung.android.app.spage.news.ui.today.view

import androidx.core.os.bundleOf
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.push.view.PushDialogFragment

class InteractiveContentConsentDialog : PushDialogFragment() {
    override fun getTitleResId() = SpageStringIds.interactive_content_consent_dialog_title

    override fun getMessageResId() = SpageStringIds.interactive_content_consent_dialog_body

    override fun getDialogTag(): String = "InteractiveContentDialog"

    companion object {
        fun newInstance(requestKey: String): InteractiveContentConsentDialog =
            InteractiveContentConsentDialog().apply {
                arguments = bundleOf("key_requester" to requestKey)
            }
    }
}
