/*
 * Builds the onboarding consent rows from the view model's option list and reports their checked
 * states back to it. When the view is ready it subscribes to several view-model streams. The
 * option list rebuilds the rows, session state enables or disables them, refresh recomputes the
 * summary flags, toggle sets every row, reload saves and applies the choices, and the event queue
 * revokes them. `options` and `optionsApplied` are the state these handlers share.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.common.util.UnhandledContentObserver
import com.samsung.android.app.spage.databinding.FragmentOobeLegalBinding
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.option.OnboardingOption
import com.samsung.android.app.spage.news.ui.onboarding.option.OptionFactory
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.LegalOptionInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class OptionsFragment : BaseFragment() {
    companion object {
        private const val KEY_VIEW_TYPE = "KEY_VIEW_TYPE"
        private const val GONE_VISIBILITY = View.GONE

        /**
         * The entry point travels as its enum name, and getViewType maps it back by name. It
         * yields null when the argument is absent or matches no entry.
         */
        fun newInstance(viewType: OnboardingEntryPoint) =
            OptionsFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_VIEW_TYPE, viewType.name)
                }
            }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) { createBinding() }
    /**
     * Uses the activity's onboarding view model, so it must first be read after the fragment is
     * attached.
     */
    private val viewModel by lazy { createViewModel() }
    /**
     * Throws if there is no parent fragment. When the view type can't be resolved, the factory
     * gets OPTIONAL_ITEMS_POPUP.
     */
    private val optionPopup by lazy(LazyThreadSafetyMode.NONE) { createOptionPopup() }
    /**
     * Set by applyOptions and by sessionState. While it is true, initLegalOptions ignores new
     * option lists, so rows already being applied are not replaced.
     */
    private var optionsApplied = false

    override val logTag: String = "OobeOptionsFragment"

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    private val options = mutableListOf<OnboardingOption>()

    override fun onViewReady(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        logger.i("OptionViewType: ${getViewType()}")

        // Reads only the first permission value. If it is true, the consent state is reset once
        // for this view.
        viewLifecycleScope.launch {
            viewModel.permissionFlow.first().let { consent ->
                if (consent) viewModel.resetConsentState()
            }
        }

        viewLifecycleOwner.launchWhenState {
            launch {
                viewModel.filteredFlow.collect { optionsState ->
                    initLegalOptions(optionsState)
                }
            }

            launch {
                // True disables every current row; false enables them again and lets later option
                // lists rebuild the rows.
                viewModel.sessionState.collect { isApplied ->
                    options.forEach { it.isEnabled = !isApplied }
                    // 옵션 적용 - 클릭 비활성화
                    optionsApplied = isApplied
                }
            }

            launch {
                viewModel.eventQueue.collect {
                    onDialogCanceled()
                }
            }
        }

        viewModel.refreshFlow.observe(
            viewLifecycleOwner,
            UnhandledContentObserver {
                updateAllCheckedState()
            },
        )

        viewModel.toggleFlow.observe(
            viewLifecycleOwner,
            UnhandledContentObserver { isChecked ->
                options.forEach { it.isChecked = isChecked }
            },
        )

        viewModel.reloadFlow.observe(
            viewLifecycleOwner,
            UnhandledContentObserver {
                applyOptions()
            },
        )
    }

    private fun initLegalOptions(legalOptionInfoList: List<LegalOptionInfo>) {
        if (optionsApplied) return

        logger.i("initLegalOptionItems : $legalOptionInfoList")
        // The old rows and views are cleared before rebuilding, so repeated emissions don't stack
        // duplicate rows.
        options.clear()

        binding.legalContainer.removeAllViews()
        binding.legalContainer.visibility = if (legalOptionInfoList.isEmpty()) {
            GONE_VISIBILITY
        } else {
            View.VISIBLE
        }

        // Infos for which the factory returns null are skipped. With three infos and one null, two
        // rows are shown and the container stays visible.
        legalOptionInfoList.forEach { info ->
            val option = optionPopup.createOption(info.type, info.isMandatory)
            option?.let {
                // binding.legalContainer is GONE when empty
                binding.legalContainer.addView(it.createView(this))
                it.isChecked = info.isPreChecked
                options.add(it)
            }
        }
    }

    private fun applyOptions() {
        // Set first, so an option list arriving during the apply can't rebuild the rows.
        optionsApplied = true

        // Each choice is saved before any option applies itself and before the commit.
        options.forEach { option ->
            logger.d("$option isChecked: ${option.isChecked}")
            viewModel.saveOptionChecked(option.optionType, option.isChecked)
        }
        applyEachOption()
        viewModel.commitOptions()
        trackScreen()
    }

    private fun applyEachOption() {
        logger.i("applyEachOptionsResult (${options.size})")
        options.forEach { option ->
            activity?.lifecycleScope?.launch {
                option.applyCurrent()
            }
        }
    }

    private fun getViewType(): OnboardingEntryPoint? {
        val id = arguments?.getString(KEY_VIEW_TYPE) ?: return null
        return findViewType(id)
    }

    private fun findViewType(name: String): OnboardingEntryPoint? {
        return OnboardingEntryPoint.entries.find { it.name == name }
    }

    private fun trackScreen() {
        OnBoardingAnalytics.onOptionResult()
    }

    private fun onDialogCanceled() {
        logger.i("onOptionDialogCanceled")
        options.forEach { option ->
            activity?.lifecycleScope?.launch {
                option.applyRevoked()
            }
        }
    }

    private fun updateAllCheckedState() {
        // With no rows, neither flag is sent.
        if (options.isEmpty()) return
        // With rows A (checked) and B (unchecked), the count is 1 of 2, so the flag is false.
        val isAllChecked = options.filter { it.isChecked }.size == options.size
        viewModel.setOptionFlag(isAllChecked)

        // 필수 개인정보 처리 옵션에 대해서만 기존 동의 상태를 업데이트 함
        val isAllMandatoryForPrivacyChecked =
            options.firstOrNull { it.isInitiallyChecked && !it.isChecked } == null
        viewModel.updatePrivacyFlag(isAllMandatoryForPrivacyChecked)
        logger.i("isAllChecked:$isAllChecked, allMandatoryAgree:$isAllMandatoryForPrivacyChecked")
    }

    private fun createBinding() = FragmentOobeLegalBinding.inflate(layoutInflater)

    private fun createViewModel() = requireActivity().obtainOnboardingViewModel()

    private fun createOptionPopup(): OptionFactory {
        return OptionFactory(requireParentFragment(), viewModel, getViewType() ?: OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP)
    }
}
