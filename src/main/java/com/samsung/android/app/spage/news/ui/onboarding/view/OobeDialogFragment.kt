/*
 * Shows onboarding consent options in an AlertDialog, hosting an OptionsFragment in its layout and
 * wiring buttons to the shared onboarding view model. The entry point is stored by ordinal in the
 * arguments and read back on each access. It picks the title, the description text, which OK
 * button is used and which view-model flows are collected. createDialog builds the view and
 * buttons, and applyDimAmount adds the child fragment and starts collecting against the dialog's
 * lifecycle. Continue saves consent and requests a reload; cancel, back and dismiss report back
 * through fragment results under the requester key.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.databinding.OobeDialogLayoutBinding
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsManager
import com.samsung.android.app.spage.news.common.indexsearch.IndexSearchHelper
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment
import com.samsung.android.app.spage.news.ui.common.ext.viewLifecycleProperty
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.util.RegionChecker
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.LegalOptionInfo
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.launch
import androidx.appcompat.app.AlertDialog

class OobeDialogFragment : BaseDialogFragment() {
    private var isPolicyUpdate = false

    private var binding: OobeDialogLayoutBinding by viewLifecycleProperty()

    /**
     * Resolved on first use through requireActivity(), so it must not be read before the fragment
     * is attached; NONE means the lazy does no locking.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel()
    }

    private val popupController by lazy(LazyThreadSafetyMode.NONE) {
        createPopupController()
    }

    private val appName by lazy {
        getString(SpageStringIds.app_name_samsung_news)
    }

    /**
     * Example: PN_UPDATE_POPUP or RE_AGREE_FROM_SAMSUNG_FREE gives ON_BOARDING_RE_AGREE;
     * OPTIONAL_ITEMS_POPUP or a null entry point gives ON_BOARDING_OPTIONS.
     */
    private val screenId
        get() =
            if (isPnOrReAgreeFlow) {
                AnalyticsScreen3.ON_BOARDING_RE_AGREE
            } else {
                AnalyticsScreen3.ON_BOARDING_OPTIONS
            }

    private fun createPopupController(): OnboardingDescriptionBinder =
        OnboardingDescriptionBinder(fragment = this, viewType = ConsentSource.POPUP)

    private fun obtainViewModel(): OnBoardingViewModel = requireActivity().obtainOnboardingViewModel()

    private val isOptionalItemsPopup: Boolean
        get() = optionViewType == OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP

    private val isPnOrReAgreeFlow: Boolean
        get() =
            optionViewType == OnboardingEntryPoint.PN_UPDATE_POPUP || optionViewType == OnboardingEntryPoint.RE_AGREE_FROM_SAMSUNG_FREE

    private fun logAllCheckClick() {
        SaLogger.logEvent(screenId, SaEvent.OOBE_OPTION_ALL_CHECK_BOX)
    }

    private fun logAgreeClick(isPnUpdateCase: Boolean) {
        SaLogger.logEvent(screenId, if (isPnUpdateCase) SaEvent.OOBE_OPTION_RE_AGREE else SaEvent.OOBE_OPTION_CONTINUE)
    }

    /**
     * Called from onResume, so the screen is logged again on every resume; a null entry point logs
     * only the screen view.
     */
    private fun logScreenChanged() {
        logTag.w("loggingScreenChanged")
        SaLogger.logScreen(screenId)
        when (optionViewType) {
            OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP -> {
                OnBoardingAnalytics.openOptionsEntry()
            }

            OnboardingEntryPoint.PN_UPDATE_POPUP -> {
                OnBoardingAnalytics.openPnUpdate()
            }

            OnboardingEntryPoint.RE_AGREE_FROM_SAMSUNG_FREE -> {
                OnBoardingAnalytics.openFreeUserPnUpdatePopup()
            }

            null -> {
            }
        }
    }

    /**
     * In the PN flow, PN consent is saved before the reload is requested. This method never
     * dismisses; the caller or the eventChannel success path does that.
     */
    private fun onContinueClicked() {
        if (isPnOrReAgreeFlow) {
            viewModel.saveOptionChecked(ConsentType.PN, true)
        }
        viewModel.emitReload()
        logAgreeClick(isPnOrReAgreeFlow)
    }

    private fun showConnectionErrorSnackbar() {
        // Any exception, such as one from reading binding or from Snackbar finding no suitable
        // parent view, is dropped.
        runCatching {
            Snackbar.make(binding.root, getString(SpageStringIds.error_page_cant_connect), Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Example: a list containing AD_CONSENT sets the agree label, otherwise continue. In the PN
     * flow an empty list hides the divider and container and sets the PN title, while a non-empty
     * list sets the policy title.
     */
    private fun updateOptionItems(options: List<LegalOptionInfo>) {
        logTag.i("onOptionItemsChanged: $options")
        val hasAdRdp = options.any { it.type == ConsentType.AD_CONSENT }
        binding.onBoardingDialogBtnOk.setText(if (hasAdRdp) SpageStringIds.oobe_button_agree else SpageStringIds.oobe_button_continue)
        if (isPnOrReAgreeFlow) {
            binding.oobeDialogPnUpdateDivider.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE

            dialog?.apply {
                if (options.isEmpty()) {
                    setTitle(getString(SpageStringIds.update_pn_title, appName))
                } else {
                    setTitle(getString(SpageStringIds.update_policy_title, appName))
                }
            }
        } else if (isOptionalItemsPopup) {
            // Runs again on every emission of the filtered options while this popup is shown.
            viewModel.disablePnConsent()
        }
        binding.oobeDialogFragmentContainer.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Retaining the instance keeps fields such as isPolicyUpdate across configuration changes; the
     * deprecated call is why the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        setRetainInstance(true)

        val dialogBuilder = AlertDialog.Builder(requireActivity())
        binding = OobeDialogLayoutBinding.inflate(layoutInflater)
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed || buttonView.isAccessibilityFocused) {
                viewModel.setToggleState(isChecked)
                logAllCheckClick()
            }
        }
        binding.onBoardingDialogBtnOk.setOnClickListener { onOkClicked(it) }

        // The branches are tried in order, so isPolicyUpdate only matters outside the PN flow, and
        // only the PN branch makes the description's links clickable.
        if (isPnOrReAgreeFlow) {
            val title = getString(SpageStringIds.update_pn_title, appName)
            dialogBuilder.setTitle(title)
            binding.legalDesc.text = getLegalDescText()
            popupController.applyClickableLinks(binding.legalDesc)
        } else if (isPolicyUpdate) {
            val title = getString(SpageStringIds.update_policy_title, appName)
            dialogBuilder.setTitle(title)
            binding.legalDesc.text = getLegalDescText()
        } else if (isOptionalItemsPopup) {
            val title = getString(SpageStringIds.text_check_out_these_options)
            dialogBuilder.setTitle(title)
            binding.legalDesc.text = ""
        } else {
            dialogBuilder.setTitle(dialogBuilder.context.getString(SpageStringIds.app_name_samsung_news))
        }

        // In these flows the AlertDialog's positive button stands in for the in-layout OK button.
        // For the optional popup, the AlertDialog closes itself after the click; for the PN flow,
        // applyDimAmount later replaces this handler.
        if (isPnOrReAgreeFlow || isOptionalItemsPopup) {
            dialogBuilder.setPositiveButton(SpageStringIds.oobe_button_continue) { _, _ -> onOkDialogClicked() }
            binding.onBoardingDialogBtnOk.visibility = View.GONE
        } else {
            binding.onBoardingDialogBtnOk.visibility = View.VISIBLE
        }
        dialogBuilder.setView(binding.root)

        val dialog = dialogBuilder.create()

        // Only the PN flow blocks outside taps; in the other flows an outside tap cancels and
        // reaches onCancel.
        if (isPnOrReAgreeFlow) {
            dialog.setCanceledOnTouchOutside(false)
        }
        dialog.setOnKeyListener { dialog, keyCode, event ->
            onKeyBackPressed(dialog, keyCode, event)
        }
        return dialog
    }

    /**
     * The in-layout button dismisses right away instead of waiting for a consent event.
     */
    private fun onOkClicked(it: View) {
        onContinueClicked()
        dismissAllowingStateLoss()
    }

    private fun onOkDialogClicked() {
        onContinueClicked()
    }

    /**
     * Runs for each eventChannel emission in the PN flow; onboarding is completed before its data
     * is reset, and the dialog closes last.
     */
    private fun onConsentSuccess() {
        logTag.i("onSuccessConsent")
        IndexSearchHelper.syncIfNeeded()
        UrecaAnalyticsManager.getInstance().initialize()
        viewModel.completeOnboarding()
        viewModel.resetOnboardingData()
        OnBoardingAnalytics.sendMarketingId()
        dismissAllowingStateLoss()
    }

    /**
     * Skips showing when a fragment with this class-name tag is already present, or once state is
     * saved, where show would throw.
     */
    fun showSafely(fm: FragmentManager) {
        if (fm.findFragmentByTag(tag) != null) {
            return
        }
        if (fm.isStateSaved) {
            return
        } else {
            show(fm, tag)
        }
    }

    private fun showAllCheckBox(hasMultipleOptions: Boolean) {
        logTag.i("showAllCheckBox: $hasMultipleOptions")
        // Forwards the legalFlow value to the layout's loading variable; failures are dropped.
        runCatching {
            binding.setLoading(hasMultipleOptions)
        }
    }

    /**
     * Example: isLoading true disables and hides the positive button, disables the checkbox and
     * shows the progress; false reverses all three. Failures are printed, not thrown.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        logTag.i("updateLoadingState isLoading:$isLoading")
        runCatching {
            (dialog as? AlertDialog)?.let {
                it.getButton(DialogInterface.BUTTON_POSITIVE)?.let { button ->
                    button.isEnabled = !isLoading
                    button.visibility = if (!isLoading) View.VISIBLE else View.GONE
                }
            }

            binding.checkBox.isEnabled = !isLoading
            binding.onBoardingConsentProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        }.onFailure { it.printStackTrace() }
    }

    override fun applyDimAmount(dialog: Dialog) {
        super.applyDimAmount(dialog)

        if (isAdded.not()) return

        // The null check keeps an existing child instead of replacing it on a repeated call; a
        // null entry point adds no child.
        if (childOptionFragment == null) {
            optionViewType?.let { optionType ->
                childFragmentManager.beginTransaction().apply {
                    replace(binding.oobeDialogFragmentContainer.id, OptionsFragment.newInstance(optionType))
                    commit()
                }
            }
        }

        // Setting the button's listener directly replaces AlertDialog's handler, so a click no
        // longer auto-dismisses. The PN dialog stays open through loading until onConsentSuccess
        // or an error.
        if (isPnOrReAgreeFlow) {
            (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { onPositiveClick(it) }
        }

        val activity = activity ?: return
        binding.lifecycleOwner = activity
        binding.viewModel = viewModel

        // The dialog's own lifecycle ends when it is dismissed, so nothing outlives this dialog.
        val owner = dialog as LifecycleOwner
        viewModel.optionFlagState.observe(owner) { binding.checkBox.isChecked = it }

        // Each collector runs in its own child coroutine because collect suspends while its flow
        // keeps emitting, so sequential collects would starve the later ones.
        owner.launchWhenState {
            launch {
                viewModel.filteredFlow.collect { items ->
                    runCatching { updateOptionItems(items) }
                }
            }

            launch {
                viewModel.legalFlow.collect { isVisible ->
                    showAllCheckBox(isVisible)
                }
            }

            // Only the PN flow reacts to session loading, success events and connection errors;
            // other flows never close from a success event.
            if (isPnOrReAgreeFlow) {
                launch {
                    viewModel.sessionState.collect { isLoading -> updateLoadingState(isLoading) }
                }
                launch {
                    viewModel.eventChannel.collect { onConsentSuccess() }
                }
                launch {
                    viewModel.userFlow.collect { isError ->
                        if (isError) showConnectionErrorSnackbar()
                    }
                }
            }
        }
    }

    /**
     * Hardware back does not come here, because the key listener consumes it and calls
     * applyCanceledResult itself; that way it runs once per exit.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        OnBoardingAnalytics.logOptionsDim()
        applyCanceledResult()
    }

    override fun onDismiss(dialog: DialogInterface) {
        logTag.i("onDismiss")
        // Posted on every dismissal path, including after a cancel or a success.
        setFragmentResult(requesterKey, Bundle())
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        logScreenChanged()
    }

    /**
     * Outside the PN flow only the view-model event fires. In the PN flow the requester is told to
     * finish, and finishAffinity closes this activity and those below it in the task with the same
     * affinity.
     */
    private fun applyCanceledResult() {
        logTag.i("applyCanceledResult")
        viewModel.triggerEventFlow()
        if (isPnOrReAgreeFlow) {
            logTag.w("PN updated but user cancel popup")
            runCatching {
                setFragmentResult(requesterKey, Bundle().apply { putBoolean("KEY_DISMISS_WITH_FINISH_ACTIVITY", true) })
            }
            activity?.finishAffinity()
        }
    }

    companion object {
        /**
         * The entry point is stored by ordinal, so reordering OnboardingEntryPoint changes what
         * existing arguments mean.
         */
        fun newInstance(optionViewType: OnboardingEntryPoint, requestKey: String): OobeDialogFragment =
            OobeDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt("KEY_OPTION_VIEW_TYPE_ORDINAL", optionViewType.ordinal)
                        putString("REQUESTER", requestKey)
                    }
            }
    }

    private val childOptionFragment: OptionsFragment?
        get() = binding.oobeDialogFragmentContainer.getFragment()

    /**
     * No arguments gives null, and a missing key reads as ordinal 0, the first entry. An ordinal
     * outside entries, such as 5 with three entries, is caught and gives null.
     */
    private val optionViewType: OnboardingEntryPoint?
        get() {
            val ordinal = arguments?.getInt("KEY_OPTION_VIEW_TYPE_ORDINAL", 0) ?: return null
            return runCatching { OnboardingEntryPoint.entries[ordinal] }.getOrNull()
        }

    /**
     * EU or Brazil is checked before Turkey, and every other region gets the default text.
     */
    private fun getLegalDescText(): String =
        when {
            RegionChecker.isEuOrBrazil() -> getString(SpageStringIds.update_pn_title_gdpr)

            RegionChecker.isTurkey() -> getString(SpageStringIds.oobe_tr_pn)

            else -> getString(SpageStringIds.oobe_legal_desc_sa)
        }

    private val requesterKey: String
        get() {
            return arguments?.getString("REQUESTER", "") ?: ""
        }

    /**
     * Used only in the PN flow; it does not dismiss, leaving that to onConsentSuccess.
     */
    private fun onPositiveClick(it: View) {
        logTag.i("onClick positive button")
        onContinueClicked()
    }

    private fun onKeyBackPressed(
        dialog: DialogInterface,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // Only the key-up of back is consumed; key-down and other keys return false and keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // back button of hardware key
            logTag.i("onBackPressed")
            OnBoardingAnalytics.logBackKey()
            applyCanceledResult()
            dismissAllowingStateLoss()
            return true
        }
        return false
    }

    /**
     * Used by showSafely both to look up an existing instance and to show a new one.
     */
    private val tag = OobeDialogFragment::class.java.name
}
