/*
 * Shows a settings screen that describes marketing consent in three formatted string paragraphs,
 * with a clickable span that opens the account marketing page. onCreateView inflates the settings
 * frame, titles the toolbar and adds the description binding. onViewReady parses the HTML and
 * attaches the link span, and onDestroyView drops the binding. Opening the page sends an analytics
 * event, and each resume sends a screen log.
 */
package com.samsung.android.app.spage.news.ui.setting.view.account

import android.os.Bundle
import android.text.Html
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.account.util.SamsungAccountIntents
import com.samsung.android.app.spage.common.ktx.view.appendClickableSpans
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.databinding.NestedScrollableSettingsDescriptionBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import org.koin.core.component.KoinComponent

class AccountMarketingConsentFragment : BaseFragment(), KoinComponent {
    private var binding: NestedScrollableSettingsDescriptionBinding? = null

    /**
     * Joins the three paragraphs with double <br> so Html.fromHtml renders blank lines between
     * them; the result is markup, not display text.
     */
    private fun buildDescriptionHtml(): String {
        val appName = getString(SpageStringIds.app_name_samsung_news)
        val paragraph1 = getString(
            SpageStringIds.account_marketing_consent_description_1_find_out_from_ps,
            appName,
        )
        val paragraph2 = getString(
            SpageStringIds.account_marketing_consent_description_2_turn_off_ps_from_ps,
            getScreenTitle(), appName,
        )
        // The tag pairs are passed as format arguments, so the resource text decides which words
        // appear underlined and bold.
        val paragraph3 = getString(
            SpageStringIds.account_marketing_consent_description_3_go_to_ps_account_ps,
            "<u><b>",
            "</b></u>",
            getScreenTitle(),
        )
        return "$paragraph1<br><br>$paragraph2<br><br>$paragraph3<br>"
    }

    private val linkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            launchAccountMarketingPage()
        }
    }

    private fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        contentContainer: ViewGroup,
    ) {
        val settingsBinding = NestedScrollableSettingsDescriptionBinding.inflate(inflater, container, false)
        settingsBinding.lifecycleOwner = viewLifecycleOwner
        // Assigns the markup unparsed; HTML rendering and the clickable span are applied only in
        // onViewReady.
        settingsBinding.detailText.text = buildDescriptionHtml()
        contentContainer.addView(settingsBinding.root)
        binding = settingsBinding
    }

    private fun setupToolbar(rootLayout: View) {
        // Each lookup is null-safe, so a layout that lacks one of the two views still gets the
        // other one titled.
        rootLayout.findViewById<CollapsingToolbarLayout>(ViewIdResources.toolbar_layout)?.title = getScreenTitle()
        rootLayout
            .findViewById<Toolbar>(ViewIdResources.toolbar)
            ?.let { toolbar ->
                toolbar.title = getScreenTitle()
            }
    }

    override fun navigateBack() {
        // Routes back through the activity's dispatcher so that registered back callbacks run;
        // when the fragment is detached, activity is null and nothing happens.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onViewReady(
        view: View,
        savedInstanceState: Bundle?,
        isCached: Boolean,
    ) {
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // Does nothing when binding is null, for example when settings_content_layout was not
        // found.
        binding?.detailText?.let { textView ->
            val spanned = Html.fromHtml(buildDescriptionHtml(), Html.FROM_HTML_MODE_LEGACY)
            // linkSpan is the only span supplied; where it lands and how the given colour is used
            // are left to appendClickableSpans.
            textView.appendClickableSpans(
                spanned,
                listOf(linkSpan),
                resources.getColor(ColorRes.oobe_desc_color, null),
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val fragmentView = inflater.inflate(
            LayoutResources.fragment_preference_settings,
            container,
            false,
        )
        val contentContainer = fragmentView.findViewById<View>(
            ViewIdResources.settings_content_layout,
        ) as? ViewGroup

        setupToolbar(fragmentView)
        // If the content container is missing or is not a ViewGroup, the description is skipped
        // and binding stays null.
        contentContainer?.let { inflateBinding(inflater, container, it) }

        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed views, since the fragment instance can outlive them.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including when the user returns from the account page.
        SaLogger.sendScreenLog(AnalyticsScreen3.SETTINGS_NEWS_AND_SPECIAL_OFFERS)
    }

    companion object

    fun getScreenTitle(): String = getString(SpageStringIds.account_marketing_consent_title)

    fun launchAccountMarketingPage() {
        // Any exception from logging, building the intent or starting the activity is caught and
        // only printed, so the tap does not crash the screen.
        runCatching {
            val log = logger
            Log.d(
                log.tag,
                log.prefix + LogUtils2.format("launchSamsungAccountMarketingConsentPage ${getActivity()}", 0),
            )
            // Skipped when the fragment is detached; the analytics event is sent only after
            // startActivity returns without throwing.
            getActivity()?.let {
                startActivity(SamsungAccountIntents.createMarketingIntent())
                SaLogger.sendEventLog(
                    AnalyticsScreen3.SETTINGS_NEWS_AND_SPECIAL_OFFERS,
                    SaEvent.SETTINGS_GO_TO_SAMSUNG_ACCOUNT_MARKETING_OPTION_PAGE,
                )
            }
        }.onFailure(Throwable::printStackTrace)
    }
}
