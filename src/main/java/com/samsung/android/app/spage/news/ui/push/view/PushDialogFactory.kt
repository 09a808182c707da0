/*
 * Maps each push action to its dialog and to the request key that dialog will report its result
 * under. The when is an expression, so it must cover every PushAction value. These keys must match
 * the ones PushDialogManager registers listeners for, or the results are never handled.
 */
package com.samsung.android.app.spage.news.ui.push.view

import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.ui.today.view.InteractiveContentConsentDialog

object PushDialogFactory {
    fun createDialog(dialogType: PushAction): PushDialogFragment {
        return when(dialogType) {
            PushAction.AfterReadBreaking -> {
                 BreakingNewsDialog.newInstance("AFTER_READ_BREAKING")
            }
            PushAction.AfterReadEditor -> {
                EditorPickDialog.newInstance("AFTER_READ_EDITOR")
            }
            PushAction.InteractiveMenuClicked -> {
                InteractiveContentConsentDialog.newInstance("USER_CLICK_INTERACTIVE_MENU")
            }
        }
    }
}
