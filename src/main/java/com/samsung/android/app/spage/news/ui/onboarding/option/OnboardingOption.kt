package com.samsung.android.app.spage.news.ui.onboarding.option

import android.content.Context
import android.text.Html
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.ktx.view.appendClickableText
import com.samsung.android.app.spage.common.util.isTalkBackEnabled
import com.samsung.android.app.spage.databinding.OnBoardingOptionItemBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel

/**
 * UI option model for onboarding checkbox rows.
 *
 * Each concrete option maps one domain [optionType] to:
 * - its localized summary text for display,
 * - checkbox binding behavior,
 * - optional click handlers for legal detail links,
 * - optional persistence side effects when [applyCurrent]/[applyRevoked] are called.
 *
 * @property optionType Domain consent item represented by this option.
 * @property initiallyChecked Initial checked state of this option.
 * @property legalVm ViewModel used to persist consent changes from checkbox interaction.
 * @property viewType Onboarding entry point, used to choose analytics screen variants.
 */
abstract class OnboardingOption(
    val optionType: ConsentType,
    val isInitiallyChecked: Boolean,
    protected val legalVm: OnBoardingViewModel,
    protected val viewType: OnboardingEntryPoint,
) {
    /**
     * Null until createView succeeds; until then checkBox is null, isChecked() reads false and
     * setChecked/setEnabled do nothing.
     */
    private var binding: OnBoardingOptionItemBinding? = null

    /**
     * Lazy, so each option keeps one span; it reads detailsClickHandler and the events from this
     * option at click time.
     */
    val clickableSpan: ClickableSpan by lazy {
        LegalLinkSpan(this)
    }

    /**
     * Switches this option between compact dialog layout and detail layout.
     *
     * In dialog mode, only the dialog checkbox is shown. In detail mode, main text, checkbox area,
     * and the regular checkbox are shown instead.
     */
    private val dialogMode: Boolean = true

    /**
     * dialogMode is fixed to true, so this is always the dialog checkbox, or null while unbound.
     */
    val checkBox: CheckBox?
        get() = if (dialogMode) {
            binding?.legalItemCheckBoxForDialog
        } else {
            binding?.legalItemCheckBox
        }

    val agreementEvent: AnalyticsScreen3?
        get() = toAgreementEvent(viewType)

    /**
     * Optional SA event logged when checkbox state changes due to user interaction.
     */
    open val primaryEvent: SaEvent? = null

    /**
     * Optional SA event logged when the details link is clicked.
     */
    open val secondaryEvent: SaEvent? = null

    /**
     * Optional click handler for the "details" link.
     */
    open val detailsClickHandler: ((View) -> Unit)? = null

    /**
     * Returns localized summary text displayed next to the checkbox.
     */
    abstract fun getSummaryText(context: Context): CharSequence

    /**
     * Before a row is bound this returns false, so applyCurrent in subclasses persists the
     * unchecked state.
     */
    var isChecked: Boolean
        get() = checkBox?.isChecked == true
        set(checked) {
            // Writes only on an actual change, and the change listener then saves it through
            // onCheckedChanged.
            if (checkBox?.isChecked != checked) {
                checkBox?.isChecked = checked
            }
        }

    /**
     * Enables/disables only the checkbox control while keeping the row visible.
     */
    var isEnabled: Boolean
        get() = checkBox?.isEnabled == true
        set(enabled) {
            checkBox?.isEnabled = enabled
        }

    /**
     * Persist current option state.
     */
    open suspend fun applyCurrent() {}

    /**
     * Persist default/revoked state for this consent option.
     */
    open suspend fun applyRevoked() {}

    /**
     * Builds the option row view.
     *
     * @return Inflated option row view, or null if the fragment has no context.
     */
    fun createView(fragment: Fragment): View? {
        // A detached fragment yields null and leaves binding unchanged.
        val context = fragment.context ?: return null
        val showDetailsLink = detailsClickHandler != null
        val newBinding = OnBoardingOptionItemBinding.inflate(fragment.layoutInflater).apply {
            // The layout variable isChecked carries whether a details link exists, not the
            // checkbox state.
            isChecked = showDetailsLink
            summary = getSummaryText(context)
        }
        // Must be set before bindViews, which resolves the active checkbox through checkBox.
        binding = newBinding
        if (showDetailsLink) bindDetailsLink(context, newBinding)
        bindViews(newBinding)
        bindExtra(context, newBinding)
        return binding?.root
    }

    /**
     * Hook for subclasses to apply additional UI bindings before row creation completes.
     */
    open fun bindExtra(context: Context, binding: OnBoardingOptionItemBinding) {}

    fun bindDetailsLink(context: Context, binding: OnBoardingOptionItemBinding) {
        val detailContentText = context.resources.getString(SpageStringIds.oobe_details)
        val detailContentSpanned =
            Html.fromHtml("<u><b>$detailContentText</b></u>", Html.FROM_HTML_MODE_LEGACY)

        binding.legalItemSubText.appendClickableText(
            detailContentSpanned,
            clickableSpan,
            context.resources.getColor(ColorRes.oobe_desc_color, null)
        )
    }

    fun bindViews(binding: OnBoardingOptionItemBinding) {
        // Dialog mode hides the regular checkbox, its touch area and the main text, and shows only
        // the dialog checkbox.
        binding.legalItemCheckBox.visibility = if(!dialogMode) View.VISIBLE else View.GONE
        binding.legalItemCheckBoxAreaView.visibility = if(!dialogMode) View.VISIBLE else View.GONE
        binding.legalItemMainText.visibility = if(!dialogMode) View.VISIBLE else View.GONE
        binding.legalItemCheckBoxForDialog.visibility = if(dialogMode) View.VISIBLE else View.GONE
        // The change listener goes only on the checkbox that checkBox resolves to.
        checkBox?.let {
            it.visibility = View.VISIBLE
            it.setOnCheckedChangeListener { v, isChecked ->
                onCheckedChanged(v, isChecked)
            }
        }

        binding.legalItemMainText.setOnClickListener {
            onRowClick(binding, it)
        }
        val context = binding.legalItemCheckBoxAreaView.context
        // Checked once at bind time; turning TalkBack on later does not add this click handler.
        if(isTalkBackEnabled(context)) {
            binding.legalItemCheckBoxAreaView.setOnClickListener {
                onCheckRowClick(it)
            }
        }
        // Announces the area as one checkable control, with the active checkbox's state and the
        // summary as its text.
        ViewCompat.setAccessibilityDelegate(
            binding.legalItemCheckBoxAreaView,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isCheckable = true
                    info.isChecked = isChecked
                    val context = host.context
                    info.text = getSummaryText(context)
                    info.roleDescription = host.resources.getString(SpageStringIds.checkbox_tts)
                }
            }
        )
    }

    /**
     * Every change is saved, including ones from setChecked. Analytics fire only when the checkbox
     * itself is pressed, so a toggle from the area click is saved but not logged.
     */
    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        legalVm.saveOptionChecked(optionType, isChecked)
        if (buttonView.isPressed) {
            // user event
            agreementEvent?.let {
                primaryEvent?.let { event-> SaLogger.logEvent(it, event) }
            }
        }
    }

    private fun onRowClick(binding: OnBoardingOptionItemBinding, view: View) {
        binding.legalItemCheckBox.isChecked = !isChecked
    }

    private fun onCheckRowClick(view: View) {
        isChecked = !isChecked
    }

    /**
     * Every entry point maps to ON_BOARDING_RE_AGREE. Because the when is exhaustive over the
     * enum, a new entry point will not compile until it is mapped here.
     */
    fun toAgreementEvent(to: OnboardingEntryPoint): AnalyticsScreen3? =
        when (to) {
            OnboardingEntryPoint.RE_AGREE_FROM_SAMSUNG_FREE,
            OnboardingEntryPoint.PN_UPDATE_POPUP,
            OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP,
            -> AnalyticsScreen3.ON_BOARDING_RE_AGREE
        }
}
