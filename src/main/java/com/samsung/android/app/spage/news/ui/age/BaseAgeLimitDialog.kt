/*
 * Base dialog fragment for the age-limit popups. Subclasses supply the message, fragment tag and
 * age group, and may override the title and button settings. The base class builds a
 * non-cancelable alert with a close button and an optional go-to-account button. Callers use
 * showDialog, which shows the fragment and then logs analytics for the age group and account
 * result. Close finishes the activity's affinity, go-to-account opens the Samsung account
 * personal-info screen, and dismissal posts an empty fragment result keyed by this instance's hash
 * code.
 */
package com.samsung.android.app.spage.news.ui.age

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.account.util.SamsungAccountIntents
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment

internal abstract class BaseAgeLimitDialog : BaseDialogFragment() {
    /**
     * Should show negative button.
     *
     * Default is false, but can be changed by override attribute.
     */
    protected var showNegativeButton = false

    /**
     * Runs in init, so every subclass is non-cancelable before it is shown; onCreateDialog also
     * marks the AlertDialog itself non-cancelable, so back presses and outside touches do not
     * close it.
     */
    init {
        setCancelable(false)
    }

    /**
     * Title of dialog.
     */
    protected open val title: String
        get() = getString(SpageStringIds.kids_account_popup_title, getAppName())

    /**
     * Message of dialog.
     */
    protected abstract fun getMessage(): String

    /**
     * Tag of fragment, it is used for fragment manager.
     */
    protected abstract fun getFragmentTag(): String

    /**
     * Age limit type this dialog represents.
     */
    protected abstract val ageLimitType: AgeGroup

    /**
     * Whether the go-to-account button is shown.
     */
    protected open val controlYesButton: Boolean
        get() = showNegativeButton

    /**
     * String resource of yesButton text.
     */
    protected open val yesButtonRes: Int
        get() = SpageStringIds.kids_account_popup_go_to_account

    /**
     * The default title formats this name into its string; like any Fragment.getString call, it
     * needs the fragment to be attached.
     */
    protected fun getAppName(): String {
        return getString(SamsungNewsAppInfo.appNameRes)
    }

    /**
     * Open account settings. after click yesButton in NoAge dialog.
     */
    private fun openAccountSettings() {
        // Returns without opening settings or logging when the fragment is not attached to a
        // context.
        val context = context ?: return

        val info = SamsungAccountIntents.createPersonalInfoIntent(context)
        startActivity(info)

        // Logged after startActivity; logGoToAddEvent records an event only for EMPTY_AGE.
        logGoToAddEvent(ageLimitType)
    }

    /**
     * Finish activity. after click closeButton.
     */
    private fun onCloseClicked(
        di: DialogInterface,
        i: Int,
    ) {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, not just the dialog; when the fragment is detached the call is skipped, but
        // the close event is still logged.
        activity?.finishAffinity()
        logCloseEvent(ageLimitType)
    }

    /**
     * Open Samsung account settings. after click yesButton.
     */
    private fun onGoToAccountClicked(
        di: DialogInterface,
        i: Int,
    ) {
        openAccountSettings()
    }

    /**
     * Log close event to SA.
     */
    private fun logCloseEvent(ageLimitType: AgeGroup?) {
        // Only ACCOUNT_INFO_FAIL and EMPTY_AGE map to close events; LIMITED_AGE and null return
        // early, so closing the invalid-age dialog logs nothing.
        val saEvent =
            when (ageLimitType) {
                AgeGroup.ACCOUNT_INFO_FAIL -> SaEvent.ERR_AGE_SA_NO_RESPONSE_CLOSE
                AgeGroup.EMPTY_AGE -> SaEvent.ERR_AGE_SA_NO_BIRTH_DATA_CLOSE
                else -> return
            }
        SaLogger.logEvent(AnalyticsScreen3.ERROR_PAGE_AGE, saEvent)
    }

    /**
     * Log go to account event to SA.
     */
    private fun logGoToAddEvent(ageLimitType: AgeGroup?) {
        when (ageLimitType) {
            AgeGroup.EMPTY_AGE -> {
                SaLogger.logEvent(AnalyticsScreen3.ERROR_PAGE_AGE, SaEvent.ERR_AGE_SA_NO_BIRTH_DATA_GO_TO_ADD)
            }
            else -> {
            }
        }
    }

    /**
     * Log account error to SA.
     */
    private fun logAccountError(accountResult: AccountResult?) {
        // Only Failure results are logged, with the error's base exception code and message as
        // details; a null or any other result logs nothing.
        if (accountResult is AccountResult.Failure) {
            val details =
                mapOf(
                    "error_code" to accountResult.error.baseExceptionCode,
                    "error_msg" to accountResult.error.baseExceptionMessage,
                )
            SaLogger.logEvent("6000", details)
        }
    }

    /**
     * Log account info error to SA.
     */
    private fun logAccountInfoError(
        ageLimitType: AgeGroup?,
        accountResult: AccountResult?,
    ) {
        // For ACCOUNT_INFO_FAIL, the account error is logged before the no-response event, which
        // gives two events. EMPTY_AGE logs one no-birth-data event, and any other type logs
        // nothing.
        val saEvent =
            when (ageLimitType) {
                AgeGroup.ACCOUNT_INFO_FAIL -> {
                    logAccountError(accountResult)
                    SaEvent.ERR_AGE_SA_NO_RESPONSE
                }
                AgeGroup.EMPTY_AGE -> SaEvent.ERR_AGE_SA_NO_BIRTH_DATA
                else -> return
            }

        SaLogger.logEvent(AnalyticsScreen3.ERROR_PAGE_AGE, saEvent)
    }

    /**
     * Show dialog.
     *
     * @param childFragmentManager fragment manager to show the dialog in.
     * @param accountResult of account.
     */
    fun showDialog(
        childFragmentManager: FragmentManager,
        accountResult: AccountResult?,
    ) {
        // Showing a fragment after its manager has saved state throws, so in that case, or once
        // the manager is destroyed, the dialog is neither shown nor logged.
        if (childFragmentManager.isStateSaved || childFragmentManager.isDestroyed) {
            return
        }
        // The subclass tag names the fragment in the manager; logging comes after show, so error
        // events are recorded only for dialogs that were actually shown.
        show(childFragmentManager, getFragmentTag())
        logAccountInfoError(ageLimitType, accountResult)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The close action goes on the positive button and go-to-account on the negative button.
        val builder =
            AlertDialog
                .Builder(requireActivity(), AppStyleIds.CommonDialog)
                .setTitle(title)
                .setMessage(getMessage())
                .setPositiveButton(SpageStringIds.kids_account_popup_close, ::onCloseClicked)
                .setCancelable(false)

        // controlYesButton is read each time the dialog is built; subclasses override it to decide
        // whether the go-to-account button exists.
        if (controlYesButton) {
            builder.setNegativeButton(yesButtonRes, ::onGoToAccountClicked)
        }

        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        logTag.i { "dismissed" }
        // To learn that the dialog was dismissed, a listener must register on the parent fragment
        // manager with this instance's hashCode string as the request key; the bundle carries no
        // data.
        parentFragmentManager.setFragmentResult(hashCode().toString(), Bundle())
    }
}
