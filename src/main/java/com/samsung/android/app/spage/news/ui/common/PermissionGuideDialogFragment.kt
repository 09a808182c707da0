/*
 * Shows a dialog that explains why one or more permissions are needed, with one row per permission
 * and Cancel and Settings buttons. onCreateDialog reads the arguments set by newInstance and fills
 * permissions. Each way out of the dialog calls sendResult, which posts an is_positive flag to the
 * parent fragment manager under the requester key and logs analytics. Settings also opens the
 * app's notification settings. Callers use showIfNotShown so that a duplicate show, or a show
 * after state is saved, is skipped.
 */
package com.samsung.android.app.spage.news.ui.common

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.permission.PermissionHelper
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment

class PermissionGuideDialogFragment : BaseDialogFragment() {
    /**
     * The tag is the same for every instance, so findFragmentByTag in showIfNotShown finds any
     * copy already shown through the same manager.
     */
    private val tag: String = PermissionGuideDialogFragment::class.java.name
    /**
     * Stays empty until onCreateDialog runs, and sendPermissionAnalytics reads it, so analytics
     * depend on the dialog having been created.
     */
    private var permissions = listOf<String>()

    /**
     * Builds one row whose icon, group label and rationale text are each looked up from the
     * permission string through PermissionHelper.
     */
    private fun createPermissionItemView(
        layoutInflater: LayoutInflater,
        permission: String,
    ): View {
        val view = layoutInflater.inflate(LayoutResources.permission_guide_dialog_item, null)

        view.findViewById<ImageView>(ViewIdResources.item_icon).setImageDrawable(
            view.resources.getDrawable(
                PermissionHelper.getPermissionGroupResId(permission),
                null,
            ),
        )

        view.findViewById<TextView>(ViewIdResources.item_title).setText(
            PermissionHelper.getPermissionGroupLabel(
                view.context,
                permission,
            ),
        )

        view.findViewById<TextView>(ViewIdResources.item_body).setText(
            PermissionHelper.getPermissionRationaleResId(
                permission,
            ),
        )

        return view
    }

    private fun sendPermissionAnalytics(isPositive: Boolean) {
        // Logs only when the notification permission is in the list; other permissions log
        // nothing.
        if (permissions.contains(PermissionHelper.getNotificationPermission())) {
            SaLogger.logEvent(
                AnalyticsScreen3.POPUP_NOTIFICATION_PERMISSION,
                if (isPositive) SaEvent.POPUP_PERMISSION_GOTO_SETTINGS else SaEvent.POPUP_PERMISSION_CANCEL,
            )
        }
    }

    private fun sendResult(isPositive: Boolean) {
        val requester = arguments?.getString("REQUESTER") ?: ""

        val result = Bundle().apply {
            putBoolean("is_positive", isPositive)
        }

        // PermissionRequester shows this dialog in its fragment's childFragmentManager and listens
        // there under the same requester key, so parentFragmentManager reaches that listener.
        parentFragmentManager.setFragmentResult(requester, result)
        sendPermissionAnalytics(isPositive)
    }

    /**
     * Both checks return silently, so the caller gets no result when the dialog is not shown.
     */
    fun showIfNotShown(fm: FragmentManager) {
        if (fm.findFragmentByTag(tag) != null) {
            // Do not show if exist.
            return
        }

        if (fm.isStateSaved) {
            // Don't show if saveInstanceState is called.
            return
        }

        show(fm, tag)
    }

    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        sendResult(false)
    }

    private fun onSettingsClick(dialog: DialogInterface, which: Int) {
        // The result is posted before settings open, and settings open only if the fragment still
        // has an activity.
        sendResult(true)

        activity?.let { IntentUtil.openAppNotificationSettings(it) }
    }

    /**
     * A back press or a touch outside cancels the dialog and ends here; the two buttons go through
     * their own handlers, so each way out sends one result.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        logTag.i { "onCancel" }
        sendResult(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val permission = arguments?.getString("permission") ?: ""
        // permission_list takes priority, and the single permission key is only a fallback wrapped
        // as a one-item list; newInstance always sets the list.
        permissions = arguments?.getStringArrayList("permission_list") ?: listOf(permission)

        if (permissions.contains(PermissionHelper.getNotificationPermission())) {
            SaLogger.logScreen(AnalyticsScreen3.POPUP_NOTIFICATION_PERMISSION)
        }

        val builder = AlertDialog.Builder(requireActivity()).apply {
            setNegativeButton(SpageStringIds.cancel, ::onCancelClick)
            setPositiveButton(SpageStringIds.main_common_settings_menu_item
            ) { dialog, which ->
                onSettingsClick(dialog, which)
            }
        }

        val inflater = builder.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE,
        ) as LayoutInflater
        val view = inflater.inflate(LayoutResources.permission_guide_dialog_view, null)

        view.findViewById<ViewGroup>(ViewIdResources.permission_guide_popup_item_container).run {
            view.findViewById<TextView>(ViewIdResources.permission_guide_popup_body).apply {
                setText(
                    if (permissions.size > 1) {
                        context.getString(SpageStringIds.permission_guide_dialog_body_multiple)
                    } else {
                        context.getString(SpageStringIds.permission_guide_dialog_body)
                    },
                )
            }
            permissions.forEach {
                addView(createPermissionItemView(inflater, it))
            }
        }

        builder.setView(view)
        return builder.create()
    }

    companion object {
        /**
         * The requester string becomes the fragment-result key that sendResult posts under.
         */
        fun newInstance(permissions: ArrayList<String>, requester: String) =
            PermissionGuideDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("permission_list", permissions)
                    putString("REQUESTER", requester)
                }
            }
    }
}
