/*
 * Builds the privacy settings screen: it shows or hides the VIS opt-out switch and the do-not-sell
 * link based on the available services and the feature flags, and it wires the leave-service entry
 * to navigation. An attempt to turn the VIS switch on is refused, and a dialog opens in its place.
 * The dialog's OK button is what checks the switch and logs the opt value. Whether the dialog is
 * showing is saved as a string in the instance state, so onCreate can set reopenDialog and
 * onResume can show the dialog again. A details link inside the dialog opens a page and cancels
 * the dialog with reopenDialog set, so the dialog returns when the screen resumes.
 */
package com.samsung.android.app.spage.ui.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.TwoStatePreference
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.config.link.LinkType
import com.samsung.android.app.spage.common.analytics.AnalyticsTracker
import com.samsung.android.app.spage.common.analytics.ErrorPage
import com.samsung.android.app.spage.common.analytics.ErrorReason
import com.samsung.android.app.spage.common.analytics.LogParam
import com.samsung.android.app.spage.common.analytics.LogType
import com.samsung.android.app.spage.core.analytics.StatusLogger
import com.samsung.android.app.spage.core.config.FeatureConfig
import com.samsung.android.app.spage.log.Logger
import com.samsung.android.app.spage.ui.common.model.CommonViewModel
import com.samsung.android.app.spage.ui.common.model.ServiceType
import com.samsung.android.app.spage.ui.main.injection.InjectorUtils
import com.samsung.android.app.spage.util.getStringWithArg
import com.samsung.android.app.spage.util.helper.PreferenceHelper
import com.samsung.android.app.spage.navigation.NavigationHelper.navigate as navigateSafely
import com.samsung.android.app.spage.common.ktx.view.appendClickableText

class SettingsPrivacyFragment : BaseSettingsFragment() {

    /**
     * Scoped to the activity, so serviceMap is the one shared with other screens of that activity;
     * isTvPlusEnabled reads it.
     */
    private val viewModel by activityViewModels<CommonViewModel> { InjectorUtils.provideViewModelFactory(this) }

    private val logger by lazy { Logger().apply { tag = "SettingsPrivacyFragment" } }
    /**
     * Assigned only in setupVisPreference, so it stays null when VIS is disabled, and then both
     * the configuration-change rebuild and the resume reopen do nothing.
     */
    private var visDialogListener: DialogInterface.OnClickListener? = null

    private var prefLeaveService: Preference? = null
    private var visDialog: AlertDialog? = null
    /**
     * Set from saved state or by DetailsLinkSpan, and consumed once in reopenVisDialogIfNeeded.
     */
    private var reopenDialog = false

    /**
     * The value stored under this key is "true" or "false", which onCreate reads back with
     * toBoolean.
     */
    private val visStateKey = "VIS_POPUP"

    override fun getPreferencesXml(): Int = R.xml.preference_privacysettings

    override fun getTitle(): String {
        return getString(R.string.settings_cards_privacy)
    }

    override fun setupPreferences() {
        // When a feature is unsupported its preference is still looked up and hidden,
        // so a missing key only skips that call.
        if (isTvPlusEnabled()) {
            setupVisPreference()
        } else {
            disableVisPreference()
        }
        if (isDontSellSupported()) {
            setupDontSellPreference()
        } else {
            disableDontSellPreference()
        }
        prefLeaveService = findPreference("pref.leave_service")
        prefLeaveService?.let { pref ->
            pref.setTitle(getStringWithArg(resources, R.string.settings_leave_service, FeatureConfig.getServiceNameResId()))
            pref.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    // The event is logged before navigation, so it is recorded even if navigation
                    // does not happen.
                    AnalyticsTracker.INSTANCE.logEvent(ErrorPage.LEAVE_SERVICE, ErrorReason.LEAVE_SERVICE_DETAIL)
                    // Passes the expected current destination along with the action id.
                    navigateSafely(
                        this@SettingsPrivacyFragment.findNavController(),
                        R.id.settings_privacy_fragment_dest,
                        R.id.action_common_settings_fragment_dest_to_leave_service,
                    )
                    // Returning true marks the click as handled.
                    return true
                }
            })
        } ?: run {
            logger.e { "prefLeaveService is null" }
        }
    }

    private fun isTvPlusEnabled(): Boolean {
        // Checks the map's values, not its keys; the log shows only whether the service is
        // present, before the feature flag is applied.
        val isEnabled = viewModel.serviceMap.containsValue(ServiceType.TVPLUS)
        logger.i { "isTvPlusEnabled : $isEnabled" }
        // Both the service and the feature flag are required; either one missing hides the switch.
        return isEnabled && FeatureConfig.isVisSupported()
    }

    private fun isDontSellSupported(): Boolean = FeatureConfig.isDontSellMyInfoSupported()

    private fun setupVisPreference() {
        val switchPref: SwitchPreferenceCompat? = findPreference("pref.vis")
        switchPref?.let { pref ->
            visDialogListener = VisDialogClickListener(pref)
            pref.setTitle(getString(R.string.settings_vis_opt_out))
            pref.setOnPreferenceChangeListener(VisPreferenceChangeListener(pref, this))
        } ?: run {
            logger.e { "setPrefVis is null" }
        }
    }

    private fun disableVisPreference() {
        findPreference<Preference>("pref.vis")?.isVisible = false
    }

    private fun setupDontSellPreference() {
        val pref = findPreference<Preference>("pref.dont_sell_my_info")
        pref?.let { it ->
            it.setTitle(getString(R.string.settings_dont_sell_my_info))
            // Here it and pref are the same object.
            pref.setOnPreferenceClickListener(DontSellPreferenceClickListener(it))
        } ?: run {
            logger.e { "setPrefDns is null" }
        }
    }

    private fun disableDontSellPreference() {
        findPreference<Preference>("pref.dont_sell_my_info")?.isVisible = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dialog is dismissed and rebuilt so that its view is inflated again for the new
        // configuration; a showing dialog with no listener is left alone.
        if (visDialog?.isShowing == true && visDialogListener != null) {
            visDialog?.dismiss()
            showVisOptOutDialog(context, visDialogListener!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { // retrieve data from saved instance
            // On first creation the key is absent and reopenDialog stays false; "true" gives true,
            // and any other string gives false.
            it.getString(visStateKey)?.let { value ->
                reopenDialog = value.toBoolean()
            }
        }
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog does not outlive the fragment.
        visDialog?.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs before the screen-view log, and reopens the dialog after recreation or after
        // returning from the details page.
        reopenVisDialogIfNeeded()
        AnalyticsTracker.INSTANCE.logScreenView(ErrorPage.SETTINGS_PRIVACY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // data to save
        val isShowing = visDialog?.isShowing == true
        // Only a dialog that is showing at save time is reopened after recreation.
        outState.putString(visStateKey, isShowing.toString())
    }

    private fun reopenVisDialogIfNeeded() {
        if (reopenDialog) {
            visDialogListener?.let { listener ->
                showVisOptOutDialog(context, listener)
            }
            // Cleared even when no listener exists, so the reopen is tried at most once per
            // request.
            reopenDialog = false
        }
    }

    private fun showVisOptOutDialog(context: Context?, listener: DialogInterface.OnClickListener) {
        // Each call replaces the stored dialog reference; the single neutral button matches the
        // BUTTON_NEUTRAL check in VisDialogClickListener.
        visDialog = AlertDialog.Builder(context, R.style.CommonDialog)
            .setTitle(R.string.settings_vis_opt_out)
            .setView(createVisDialogView())
            .setNeutralButton(R.string.ok, listener)
            .create()

        visDialog?.show()
    }

    private fun createVisDialogView(): View {
        val visDialogView = View.inflate(context, R.layout.settings_vis_dialog, null)

        // Null when the fragment has no context; the message view then stays as inflated and no
        // link is added.
        val desc = context?.resources?.getString(
            R.string.settings_vis_opt_out_popup,
            getString(FeatureConfig.getServiceNameResId())
        )

        // isEmpty also returns true for null, which covers the case of a missing context.
        if (!TextUtils.isEmpty(desc)) {
            val desc1: TextView = visDialogView.findViewById(R.id.vis_popup_message)
            desc1.visibility = View.VISIBLE

            desc1.text = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY)

            val detailsLinkSpan = DetailsLinkSpan(desc1, this, desc)

            val sb = StringBuilder()
            // Produces a non-breaking space, a line break and the underlined bold details label,
            // all appended after the message as clickable text.
            val detailHtml = sb.append("&nbsp<u><b><br>")
                .append(desc1.context?.resources?.getString(R.string.oobe_details))
                .append("</b></u>")
                .toString()

            // With no context the color lookup yields null, and the details link is skipped.
            desc1.context?.resources?.getColor(R.color.oobe_desc_color, null)?.let { color ->
                desc1.appendClickableText(
                    Html.fromHtml(
                        detailHtml,
                        Html.FROM_HTML_MODE_LEGACY
                    ),
                    detailsLinkSpan,
                    color
                )
            }
        }
        return visDialogView
    }

    private class DetailsLinkSpan(
        private val view: TextView, private val fragment: SettingsPrivacyFragment, s: String?,
    ) : ClickableSpan() {
        /**
         * The order matters: the link opens first, then reopenDialog is set before the cancel, so
         * the next onResume shows the dialog again.
         */
        override fun onClick(widget: View) {
            AnalyticsTracker.INSTANCE.logEvent(ErrorPage.SETTINGS_PRIVACY, ErrorReason.PRIVACY_VIS_DETAIL)

            val context = view.context
            PreferenceHelper.open(context, LinkType.DETAILS)

            fragment.reopenDialog = true
            fragment.visDialog?.cancel()
        }
    }

    private class VisPreferenceChangeListener(
        private val switchPref: SwitchPreferenceCompat,
        private val fragment: SettingsPrivacyFragment,
    ) : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
            // isChecked still holds the state before the change. For example, if the switch is off
            // and the user taps it, isTryToEnable is true, the dialog opens, and false is
            // returned, so the switch stays off until OK is pressed.
            val isTryToEnable =
                !(switchPref as TwoStatePreference).isChecked

            if (isTryToEnable) {
                fragment.visDialogListener?.let { listener ->
                    fragment.showVisOptOutDialog(switchPref.context, listener)
                }
                return false
            } else {
                // Turning the switch off logs value 0 to both trackers, and returning true lets
                // the switch uncheck.
                AnalyticsTracker.INSTANCE.logEvent(ErrorPage.SETTINGS_PRIVACY, ErrorReason.PRIVACY_VISOPT_VAL, LogParam(LogType.DETAIL, 0))
                StatusLogger.instance.log("9003", LogParam(LogType.OPT, 0))
            }
            return true
        }
    }

    private class DontSellPreferenceClickListener(
        private val prefDns: Preference,
    ) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference): Boolean {
            AnalyticsTracker.INSTANCE.logEvent(ErrorPage.SETTINGS_PRIVACY, ErrorReason.PRIVACY_DNS)

            val context = prefDns.context
            // Returning true marks the click as handled after the page is opened.
            PreferenceHelper.open(context, LinkType.DONT_SELL_MY_INFO)
            return true
        }
    }

    private class VisDialogClickListener(
        private val switchPref: SwitchPreferenceCompat,
    ) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            // Only the OK button acts; closing the dialog any other way leaves the switch off.
            if (i == DialogInterface.BUTTON_NEUTRAL) {
                // Setting isChecked directly does not call the change listener, so the switch
                // turns on without triggering the dialog again; value 1 is then logged to both
                // trackers.
                switchPref.isChecked = true
                AnalyticsTracker.INSTANCE.logEvent(ErrorPage.SETTINGS_PRIVACY, ErrorReason.PRIVACY_VISOPT_VAL, LogParam(LogType.DETAIL, 1))
                StatusLogger.instance.log("9003", LogParam(LogType.OPT, 1))
            }
        }
    }
}
