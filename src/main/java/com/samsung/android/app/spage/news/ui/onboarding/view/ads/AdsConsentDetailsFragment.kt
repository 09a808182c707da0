/*
 * Displays the ads consent description as a settings-style page with a titled toolbar and a
 * clickable link. onCreateView inflates the settings layout, titles both toolbars, and inflates
 * the description binding into the content container, storing it in binding. onViewReady then
 * reads that binding to replace the plain description with parsed HTML carrying the link span. A
 * click on the link opens a custom tab with the ad user id from the Koin-resolved preferences.
 * binding is assigned only inside inflateDescription, so the content container must exist for
 * onViewReady to have a binding to read.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.ads

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.view.appendClickableSpans
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.databinding.NestedScrollableSettingsDescriptionBinding
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.ext.viewLifecycleProperty
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AdsConsentDetailsFragment : BaseFragment(), KoinComponent {

    /**
     * Bound to the view lifecycle and assigned only in inflateDescription.
     */
    var binding: NestedScrollableSettingsDescriptionBinding by viewLifecycleProperty()

    /**
     * Resolved from Koin on first access, which is the first link click.
     */
    private val repository: AdServicePreferences by lazy {
        get()
    }

    /**
     * A single span instance is handed to appendClickableSpans, and adUserId is read at click time
     * rather than when the fragment is created.
     */
    private val linkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val context = widget.context
            context.openCustomTab(repository.adUserId)
        }
    }

    /**
     * Going through the back dispatcher lets any registered back callbacks run before the default
     * back handling.
     */
    override fun navigateBack() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The same HTML from getDescriptionHtml is parsed in legacy mode and passed to
        // appendClickableSpans with the one link span and the description colour.
        // inflateDescription had earlier set the unparsed string.
        binding.detailText.appendClickableSpans(
            Html.fromHtml(getDescriptionHtml(), Html.FROM_HTML_MODE_LEGACY),
            listOf(linkSpan),
            resources.getColor(ColorRes.oobe_desc_color, null)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root =
            inflater.inflate(LayoutResources.fragment_preference_settings, container, false)
        // The safe cast yields null if the view is missing or is not a ViewGroup. In that case the
        // description is never inflated and binding stays unassigned.
        val contentContainer = root.findViewById<View>(ViewIdResources.settings_content_layout) as? ViewGroup
        setupToolbar(root)

        if (contentContainer != null) {
            inflateDescription(inflater, container, contentContainer)
        }
        return root
    }

    /**
     * Builds the description HTML, picking the tablet or phone info section by device type.
     */
    fun getDescriptionHtml(): String {
        // Sections are joined with one break inside a group and two breaks between groups. On a
        // phone this gives top, br, phone info, br br, turn-off text, br, disagree text, br br,
        // and more-info text. The last string takes the underline and bold tags as format
        // arguments, so the span they surround renders underlined and bold.
        return getString(SpageStringIds.ads_consent_dialog_description_top) +
            "<br>" +
            (
                if (DeviceUtil.isLargeScreenDevice) {
                    getString(SpageStringIds.ads_consent_dialog_description_info_about_tablet)
                } else {
                    getString(SpageStringIds.ads_consent_dialog_description_info_about_phone)
                }
                ) +
            "<br><br>" +
            getString(SpageStringIds.ads_consent_dialog_description_you_can_turn_this_off) +
            "<br>" +
            getString(SpageStringIds.ads_consent_dialog_description_if_you_dont_agree) +
            "<br><br>" +
            getString(
                SpageStringIds.ads_consent_dialog_description_for_more_info_ps_pn_ps,
                "<u><b>",
                "</b></u>"
            )
    }

    fun inflateDescription(
        inflater: LayoutInflater,
        container: ViewGroup?,
        contentContainer: ViewGroup
    ) {
        val descriptionBinding =
            NestedScrollableSettingsDescriptionBinding.inflate(inflater, container, false)
        // Data binding needs a lifecycle owner to observe live data, and the view lifecycle ties
        // it to this view.
        descriptionBinding.lifecycleOwner = viewLifecycleOwner
        // This is the raw HTML string. The parsed version with the link is applied in onViewReady.
        descriptionBinding.detailText.text = getDescriptionHtml()
        // Assigned before addView, so the stored binding and the attached view are the same
        // instance.
        binding = descriptionBinding
        contentContainer.addView(binding.root)
    }

    fun setupToolbar(view: View) {
        val title = getString(SpageStringIds.ads_consent_dialog_title)
        // Both the collapsing layout and the toolbar get the same title. The safe calls skip
        // whichever id the layout lacks.
        view.findViewById<CollapsingToolbarLayout>(ViewIdResources.toolbar_layout)?.title = title
        view.findViewById<androidx.appcompat.widget.Toolbar>(ViewIdResources.toolbar)?.title =
            title
    }

    companion object {
        /**
         * The intent's extras become the fragment arguments. An intent without extras leaves
         * arguments null.
         */
        fun newInstance(intent: Intent): AdsConsentDetailsFragment {
            return AdsConsentDetailsFragment().apply {
                arguments = intent.extras
            }
        }
    }
}
