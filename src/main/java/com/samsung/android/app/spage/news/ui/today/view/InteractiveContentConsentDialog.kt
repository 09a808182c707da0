/*
 * Declares a consent dialog built on PushDialogFragment, supplying its title and body string ids
 * and a fixed name. newInstance places the requester key in the arguments bundle under
 * "key_requester", so each instance carries it.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.core.os.bundleOf
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.push.view.PushDialogFragment

class InteractiveContentConsentDialog : PushDialogFragment() {
    override val titleResId = SpageStringIds.interactive_content_consent_dialog_title

    override val messageResId = SpageStringIds.interactive_content_consent_dialog_body

    override fun getName(): String = "InteractiveContentDialog"

    companion object {
        fun newInstance(requestKey: String): InteractiveContentConsentDialog =
            InteractiveContentConsentDialog().apply {
                arguments = bundleOf("key_requester" to requestKey)
            }
    }
}
