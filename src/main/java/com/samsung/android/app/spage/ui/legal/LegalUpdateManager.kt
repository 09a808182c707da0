/*
 * Drives a legal-consent update dialog for an AppCompatActivity. It reacts to state from the
 * LegalViewModelProvider and OobeViewModelProvider view models, builds the dialog through
 * LegalDialogHelper, and writes the user's option choices back into the OOBE view model. The main
 * path runs like this: c registers callbacks, a loads legal state or reopens the dialog, a SUCCESS
 * request state fills updateType and optionList and calls showDialog, and the agree click applies
 * the options and calls onAgreeClicked. The reAgreeFinished or updateFailure callbacks then
 * dismiss the dialog. needToShowAgain and reshowOnDismiss carry the wish to reopen across
 * dismissals, opened links and configuration changes.
 */
package com.samsung.android.app.spage.ui.legal

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.h
import androidx.lifecycle.u
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.AnalyticsLogger
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.consent.ConsentOption
import com.samsung.android.app.spage.consent.OptionType
import com.samsung.android.app.spage.consent.UpdateType
import com.samsung.android.app.spage.legal.link.LegalLinkType
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.navigation.ActivityNavigator
import com.samsung.android.app.spage.ui.legal.provider.LegalViewModelProvider
import com.samsung.android.app.spage.ui.legal.viewmodel.LegalPage
import com.samsung.android.app.spage.ui.legal.viewmodel.LegalRequestState
import com.samsung.android.app.spage.ui.main.IMainActivity
import com.samsung.android.app.spage.ui.oobe.provider.OobeViewModelProvider
import com.samsung.android.app.spage.util.AppContext
import com.samsung.android.app.spage.util.AppNameHolder
import com.samsung.android.app.spage.util.BuildInfo

/**
 * Registers itself as the cancel, dismiss and show listener of every dialog created in showDialog,
 * so those callbacks and the view-model callbacks share the fields below.
 */
class LegalUpdateManager(
    private val activity: AppCompatActivity,
) : h,
    DialogInterface.OnDismissListener,
    DialogInterface.OnCancelListener,
    DialogInterface.OnShowListener {
    val logger: AppLogger by lazy {
        AppLogger().apply {
            setTag("LegalUpdateManager")
        }
    }
    /**
     * Lazy, so the provider is resolved from the activity only at first use rather than during
     * construction.
     */
    private val viewModel by lazy { LegalViewModelProvider[activity] }
    private val oobeViewModel by lazy { OobeViewModelProvider[activity] }
    /**
     * Null means no dialog is built; onDismiss clears it, so the next showDialog creates a new
     * helper and dialog.
     */
    private var dialog: AlertDialog? = null
    private var dialogHelper: LegalDialogHelper? = null
    private var updateType = UpdateType.NONE
    /**
     * Holds option value strings, compared against OptionType values rather than enum constants.
     */
    private var optionList: ArrayList<String> = arrayListOf()
    /**
     * Set when the dialog is left without finishing (PN cancel, opened link, update failure), so
     * that a reopens it instead of calling loadLegalState.
     */
    private var needToShowAgain: Boolean = false
    /**
     * Consumed once by onDismiss to rebuild the dialog right after it closes.
     */
    private var reshowOnDismiss: Boolean = false
    private var agreeButtonGate = false // apply button state depending on gate
    /**
     * Switched to LEGAL_UPDATE_SINGLE_OPTION by checkSingleOptionType and passed to every
     * analytics call and option update.
     */
    private var source: AnalyticsScreen = AnalyticsScreen.LEGAL_UPDATE

    /**
     * Check the gate condition is enabled and update type is related to PN
     * @return PN단독, PN 추가 true
     */
    private fun isPnCase(): Boolean {
        // Example: with PN enabled, PN_OPTION gives true; with PN disabled, or any other update
        // type, the result is false.
        return viewModel.isPnEnabled() &&
            ((updateType == UpdateType.PN) ||
                (updateType == UpdateType.PN_OPTION))
    }

    /** All -> all checked, none -> all unchecked */
    private fun updateOptionCheckedStates(isAll: Boolean) {
        // With two or more options, the helper toggles all boxes at once; with one option, it is
        // mapped to a log event and updated alone; an empty list does nothing.
        if (optionList.size > 1) {
            dialogHelper?.setAllOptionsChecked(isAll)
        } else {
            optionList.forEach { optionType ->
                val optionEvent =
                    when (optionType) {
                        OptionType.WATCH.value -> LogEvent.OOBE_WATCH_OPT
                        OptionType.LISTEN.value -> LogEvent.OOBE_LISTEN_OPT
                        OptionType.READ.value -> LogEvent.OOBE_READ_OPT
                        OptionType.PUSH.value -> LogEvent.OOBE_PUSH_OPT
                        else -> LogEvent.NONE
                    }

                // Option strings that match no OptionType value map to NONE and are skipped.
                if (optionEvent != LogEvent.NONE) {
                    // Passes !isAll and isAll side by side, so for isAll true the two flags are
                    // false then true.
                    dialogHelper?.updateOption(
                        optionEvent,
                        !isAll,
                        isAll,
                        source,
                    )
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        logger.i { "cancel. updateType : $updateType" }
        // In the PN case, the dialog stays pending: needToShowAgain makes the next call to a
        // reopen it after the previous screen is shown.
        if (viewModel.isPnCase(updateType)) {
            needToShowAgain = true
            (activity as IMainActivity).showPreviousScreen()
        } else {
            logger.i { "onCancel list : $optionList" }
            // Outside the PN case, the dialog's boxes are set checked while each option is written
            // to the view model as unchecked, and then the legal state is reset.
            updateOptionCheckedStates(true)
            applyOptionStates(false)
            viewModel.resetLegalState()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        logger.i { "dismiss" }
        // Clearing the reference before showDialog forces a freshly built dialog, not a reuse of
        // the dismissed one.
        this.dialog = null
        if (reshowOnDismiss) {
            showDialog()
            // The flag is cleared only after the reshow, so a dismissal caused by showDialog
            // itself cannot trigger a second rebuild.
            reshowOnDismiss = false
        }
    }

    override fun onShow(dialog: DialogInterface) {
        // Replacing the positive button's click listener after show means a tap does not close the
        // dialog by itself; dismissal comes later from the reAgreeFinished or updateFailure
        // callbacks.
        this.dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setOnClickListener {
                val isPnCase = viewModel.isPnCase(updateType)
                logger.i { "click agree. updateType : $updateType, isPnCase : $isPnCase" }

                // The agree event is logged only when isSingleOption is false.
                if (!viewModel.isSingleOption(updateType, optionList)) {
                    AnalyticsLogger.log(
                        source,
                        LogEvent.LEGAL_POPUP_PN_AGREE,
                    )
                }

                // Options are written as checked first; the dialog's boxes are then cleared,
                // directly through the helper in the PN case, otherwise through
                // updateOptionCheckedStates.
                applyOptionStates(true)
                if (isPnCase) {
                    dialogHelper?.setAllOptionsChecked(false)
                } else {
                    updateOptionCheckedStates(false)
                }
                // The progress view replaces the agree button while onAgreeClicked is processed,
                // so it cannot be tapped again.
                addProgressView()
                oobeViewModel.onAgreeClicked()
            }
        }
    }

    /**
     * This function is to check Option UpdateType
     * Option UpdateType
     * 1.WATCH, 2.LISTEN, 3.READ, 4.PUSH
     */
    private fun checkSingleOptionType() {
        if (viewModel.isSingleOption(updateType, optionList)) {
            source = AnalyticsScreen.LEGAL_UPDATE_SINGLE_OPTION
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Only SUCCESS is acted on; a resulting updateType of NONE shows nothing.
            requestState().g(activity) { legalRequstState ->
                logger.i { "legalRequstState=$legalRequstState" }
                if (legalRequstState == LegalRequestState.SUCCESS) {
                    updateType = viewModel.currentUpdateType()
                    logger.i { "updateType=$updateType" }

                    // Must follow the updateType assignment, because isPnCase reads it, and must
                    // precede showDialog, because the helper is built with this gate.
                    agreeButtonGate = isPnCase()
                    if (updateType != UpdateType.NONE) {
                        optionList = viewModel.currentOptionList()
                        // Needs optionList assigned first, since isSingleOption reads it.
                        checkSingleOptionType()
                        showDialog()

                        val buildInfo = BuildInfo.create()
                        logger.i {
                            "UpdatedOptionList : $optionList" +
                                ", dev mode : ${buildInfo.isDevMode()}" +
                                ", config : ${buildInfo.config()}" +
                                ", csc : ${AppNameHolder.csc()}"
                        }
                    }
                }
            }

            // A non-NONE page opens its link; showLegalPage resets the page to NONE, which this
            // callback then ignores.
            legalPage().g(activity) {
                logger.d { "legalPage=$it" }
                if (it != LegalPage.NONE) {
                    showLegalPage(it)
                }
            }

            buttonEnabled().g(activity) {
                logger.d { "enableButton=$it" }
                // The callback's value is only logged; updateAgreeButton reads buttonEnabled()
                // again itself.
                updateAgreeButton()
            }
        }
    }

    private fun observeOobeViewModel() {
        oobeViewModel.apply {
            reAgreeFinished().g(activity) { isReAgree ->
                if (!isReAgree) {
                    logger.i { "finish re-agree mode=${!isReAgree}" }
                    if (optionList.contains(OptionType.LISTEN.value)) {
                        oobeViewModel.setListenChecked(true)
                    }
                    if (viewModel.hasPnCase()) {
                        oobeViewModel.setPushChecked()
                    }

                    dialog?.dismiss()
                }
            }

            updateFailure().g(activity) { isFailure ->
                if (isFailure) {
                    logger.e { "failed legal update" }
                    // Calls setUpdateFailed(false) before handling, then marks the dialog for
                    // reshow and returns to the previous screen.
                    oobeViewModel.setUpdateFailed(false)
                    needToShowAgain = true
                    dialog?.dismiss()
                    (activity as IMainActivity).showPreviousScreen()
                }
            }
        }
    }

    private fun applyOptionCheckedState(
        type: ConsentOption,
        isChecked: Boolean,
    ) {
        // Nothing is forwarded when the helper is null or setOptionChecked returns null; otherwise
        // the returned value, not isChecked, goes to the view model.
        dialogHelper?.setOptionChecked(type, isChecked)?.let {
            logger.i { "setOptionCheckedState. type : $type, isChecked : $it" }
            oobeViewModel.setOptionChecked(type, it)
        }
    }

    private fun showDialog() {
        logger.i { "showDialog. ${dialog?.isShowing}, needToShowAgain : $needToShowAgain" }
        // Returns early so a dialog that is already visible is not shown twice.
        if (dialog?.isShowing == true) {
            return
        }

        // Showing a window for a finishing or destroyed activity fails, so those cases only log.
        if (!activity.isFinishing && !activity.isDestroyed &&
            updateType != UpdateType.NONE
        ) {
            needToShowAgain = false
            if (dialog == null) {
                dialogHelper =
                    LegalDialogHelper(
                        activity,
                        viewModel,
                        updateType,
                        optionList,
                        agreeButtonGate,
                    )
                dialog =
                    dialogHelper?.createDialog()?.apply {
                        setOnCancelListener(this@LegalUpdateManager)
                        setOnDismissListener(this@LegalUpdateManager)
                        setOnShowListener(this@LegalUpdateManager)
                    }
            }
        } else {
            logger.e { "invalid case. isFinishing : ${activity.isFinishing}, isDestroyed : ${activity.isDestroyed}, updateType : $updateType" }
            return
        }

        dialog?.show()
        // Runs after show because AlertDialog creates its buttons when shown, so getButton returns
        // null before that.
        updateAgreeButton()
    }

    private fun showLegalPage(legalPage: LegalPage) {
        logger.d { "showLegalPage" }
        val legalLinkType: LegalLinkType
        val logEvent: LogEvent
        // Maps each page to its link and analytics event; NONE returns without touching the view
        // model.
        when (legalPage) {
            LegalPage.PN -> {
                legalLinkType = LegalLinkType.LATEST_PRIVACY_NOTICE
                logEvent = LogEvent.LEGAL_POPUP_PN
            }

            LegalPage.WATCH -> {
                legalLinkType = LegalLinkType.WATCH_DETAILS
                logEvent = LogEvent.OOBE_WATCH_DETAIL
            }

            LegalPage.LISTEN -> {
                legalLinkType = LegalLinkType.LISTEN_DETAILS
                logEvent = LogEvent.OOBE_LISTEN_DETAIL
            }

            LegalPage.READ -> {
                legalLinkType = LegalLinkType.READ_DETAILS
                logEvent = LogEvent.OOBE_READ_DETAIL
            }

            LegalPage.PUSH -> {
                legalLinkType = LegalLinkType.USEFUL_INFORMATION
                logEvent = LogEvent.OOBE_PUSH_DETAIL
            }

            LegalPage.NONE -> return
        }

        val url = viewModel.getLegalUrl(legalLinkType)
        // Resetting before the link opens keeps the same page from being handled again.
        viewModel.setLegalPage(LegalPage.NONE)

        // A blank URL only logs, and the dialog stays open.
        if (url.isNotBlank()) {
            AnalyticsLogger.log(source, logEvent)
            // Set before the dismiss, so a later call to a reopens the dialog when the user
            // returns from the link.
            needToShowAgain = true
            dialog?.dismiss()
            ActivityNavigator.openUrl(activity, url)
        } else {
            val buildInfo = BuildInfo.create()
            logger.e {
                "empty url. type : $legalPage" +
                    ", dev mode : ${buildInfo.isDevMode()}" +
                    ", config : ${buildInfo.config()}" +
                    ", csc : ${AppNameHolder.csc()}"
            }
        }

        viewModel.setLegalPage(LegalPage.NONE)
    }

    @SuppressLint("InflateParams")
    private fun addProgressView() {
        // The button's parent is cast to LinearLayout, so another parent type would throw here.
        dialog?.let { dialog ->
            val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val progressBar =
                layoutInflater.inflate(R.layout.legal_update_dialog_progress, null)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
                visibility = View.GONE
                val parentLayout = parent as LinearLayout
                parentLayout.addView(progressBar)
                // Copies the hidden button's width and height so the progress view takes its exact
                // place in the row.
                progressBar.layoutParams.width = width
                progressBar.layoutParams.height = height
            }
        }
    }

    private fun updateAgreeButton() {
        // Without the gate, the button's enabled state is left as the helper created it.
        if (agreeButtonGate) {
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                // Enabled only when buttonEnabled().d() is exactly true; null counts as disabled.
                isEnabled = viewModel.buttonEnabled().d() == true
            }
        }
    }

    // isChecked -> true : checked, false : unchecked
    private fun applyOptionStates(isChecked: Boolean) {
        // LISTEN and PUSH also call setListenChecked(true) and setPushChecked regardless of
        // isChecked; unrecognised strings are ignored.
        optionList.forEach { option ->
            when (option) {
                OptionType.WATCH.value -> applyOptionCheckedState(ConsentOption.WATCH, isChecked)
                OptionType.LISTEN.value -> {
                    oobeViewModel.setListenChecked(true)
                    applyOptionCheckedState(ConsentOption.LISTEN, isChecked)
                }

                OptionType.READ.value -> applyOptionCheckedState(ConsentOption.READ, isChecked)
                OptionType.PUSH.value -> {
                    oobeViewModel.setPushChecked()
                    applyOptionCheckedState(ConsentOption.PUSH, isChecked)
                }
            }
        }
    }

    /**
     * On each call, sets the age condition outside re-agree mode, then takes one of three paths:
     * rebuild after a gate change, reshow, or load legal state.
     */
    override fun a(owner: u) {
        super<h>.a(owner)

        // initialize age condition
        if (oobeViewModel.isReAgreeMode().d() == false) {
            viewModel.setAgeCondition(ActivityNavigator.getLegalPageType(AppContext.get()))
        }

        // gate changed: dismiss the dialog so it is shown again on dismiss
        if (agreeButtonGate && !isPnCase() && dialog?.isShowing == true) {
            logger.i { "change age condition" }
            agreeButtonGate = false
            reshowOnDismiss = true
            dialog?.dismiss()
        } else if (needToShowAgain) {
            showDialog()
        } else {
            viewModel.loadLegalState()
        }
    }

    override fun c(owner: u) {
        super<h>.c(owner)

        // Callbacks are registered only when isReAgreeMode().d() is false; null or true registers
        // none.
        if (oobeViewModel.isReAgreeMode().d() == false) {
            observeViewModel()
            observeOobeViewModel()
        }
    }

    fun onConfigChanged() {
        logger.i { "configChanged" }
        // A visible dialog is dismissed and rebuilt through onDismiss, so it is recreated under
        // the new configuration.
        if (dialog?.isShowing == true) {
            reshowOnDismiss = true
            dialog?.dismiss()
        }
    }
}
