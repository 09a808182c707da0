/*
 * Shows an About settings screen with the app name and version, an update check that can be
 * retried, links to legal pages, permissions and open-source licenses, and a hidden
 * developer-settings entry. onCreateView inflates the binding, and onViewCreated then uses it to
 * start the update check, set up the toolbar, attach the app-name touch listener, size the buttons
 * and bind the click handlers. UpdateChecker callbacks report their result through
 * setLayoutForUpdate, which switches view visibilities on the main dispatcher. The developer
 * entry's visibility is stored in the SHOW_DEV_BUTTON_BY_CLICK_APP_NAME preference: onResume reads
 * it, and the tap listener and password dialog flip it. The devTapCount and retrying fields are
 * shared between these listeners and callbacks.
 */
package com.samsung.android.app.spage.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.pm.LauncherApps
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Process
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.common.model.LegalLinkType
import com.samsung.android.app.spage.common.model.UpdateState
import com.samsung.android.app.spage.databinding.FragmentAboutSettingsBinding
import com.samsung.android.app.spage.extension.navigate
import com.samsung.android.app.spage.extension.preference.PreferenceStore
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.update.UpdateCallback
import com.samsung.android.app.spage.update.UpdateChecker
import com.samsung.android.app.spage.util.AgeRatingResources
import com.samsung.android.app.spage.util.LinkOpener
import com.samsung.android.app.spage.util.ScreenStyler
import com.samsung.android.app.spage.util.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsAboutFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; as a lateinit, any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAboutSettingsBinding
    /**
     * Counts ACTION_DOWN touches on the app name and is reset to 0 on the tenth. It lives on the
     * fragment, so a partial count carries over when the view is recreated.
     */
    private var devTapCount = 0
    /**
     * Set true only by the retry button and cleared by every update callback. Only
     * onUpdateCheckFail reads it, to write one extra log line.
     */
    private var retrying = false

    /**
     * Built lazily on the first getUpdateChecker call in onViewCreated, and the same instance is
     * reused by the retry button. The mandatory, recommended and plain "available" callbacks all
     * map to UPDATE_AVAILABLE, so the screen shows them the same way.
     */
    private val updateChecker: UpdateChecker by lazy {
        UpdateChecker(object : UpdateCallback {
            override fun onUpdateCheckFail() {
                val logger = getLogger()
                // Failures are logged at error level unconditionally, unlike the other callbacks,
                // which filter their info lines.
                Log.e(logger.tag, logger.prefix + LogFormatter.format("onUpdateCheckFail", 0))
                setLayoutForUpdate(UpdateState.UPDATE_CHECK_FAIL)
                // This is read before retrying is reset two lines below, so the extra line marks a
                // failure that followed a press of the retry button.
                if (retrying) {
                    val retryLogger = getLogger()
                    Log.e(retryLogger.tag, retryLogger.prefix + LogFormatter.format("onUpdateCheckFail when Retry", 0))
                }
                retrying = false
            }

            override fun onUpdateNotNecessary() {
                val logger = getLogger()
                val alwaysLog = logger.alwaysLog
                // The info line is written only if debug logging is on, the logger level is INFO
                // or lower, or the logger is set to always log.
                if (LogConfig.isDebug() || logger.level <= Log.INFO || alwaysLog) {
                    Log.i(logger.tag, logger.prefix + LogFormatter.format("onUpdateNotNecessary", 0))
                }
                retrying = false
                setLayoutForUpdate(UpdateState.UPDATE_NOT_NECESSARY)
            }

            override fun onMandatoryUpdateAvailable() {
                val logger = getLogger()
                val alwaysLog = logger.alwaysLog
                if (LogConfig.isDebug() || logger.level <= Log.INFO || alwaysLog) {
                    Log.i(logger.tag, logger.prefix + LogFormatter.format("onMandatoryUpdateAvailable", 0))
                }
                retrying = false
                setLayoutForUpdate(UpdateState.UPDATE_AVAILABLE)
            }

            override fun onUpdateAvailable() {
                val logger = getLogger()
                val alwaysLog = logger.alwaysLog
                if (LogConfig.isDebug() || logger.level <= Log.INFO || alwaysLog) {
                    Log.i(logger.tag, logger.prefix + LogFormatter.format("onUpdateAvailable", 0))
                }
                retrying = false
                setLayoutForUpdate(UpdateState.UPDATE_AVAILABLE)
            }

            override fun onRecommendedUpdateAvailable() {
                val logger = getLogger()
                val alwaysLog = logger.alwaysLog
                if (LogConfig.isDebug() || logger.level <= Log.INFO || alwaysLog) {
                    Log.i(logger.tag, logger.prefix + LogFormatter.format("onRecommendedUpdateAvailable", 0))
                }
                retrying = false
                setLayoutForUpdate(UpdateState.UPDATE_AVAILABLE)
            }
        })
    }

    /**
     * Needed because the app name gets an OnTouchListener that never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment instance can outlive its view, so the flag is cleared for each new view.
        this.retrying = false
        // The checking layout is queued before the check starts, so a result posted afterwards
        // replaces the progress state.
        setLayoutForUpdate(UpdateState.UPDATE_CHECKING)
        getUpdateChecker().checkForUpdate()

        (activity as AppCompatActivity).apply {
            // The cast on the line above throws if the host is not an AppCompatActivity. The up
            // arrow enabled here is handled as android.R.id.home in onOptionsItemSelected.
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        binding.aboutVersion.text = getString(R.string.settings_bixby_home_version, "5.3.00.14")
        binding.appNameText.apply {
            text = getString(AgeRatingResources.AppNameHolder.getName())
            // The listener gets the fragment so it can reach devTapCount, showToast and the
            // password dialog.
            setOnTouchListener(DeveloperTapListener(this, binding, this@SettingsAboutFragment))
        }
        // Runs after the binding exists and the layout configuration is known, because it measures
        // the buttons and uses the current orientation.
        equalizeButtonWidths()
        bindClickListeners()
    }

    /**
     * Launches on Dispatchers.Main so that callbacks arriving on any thread can touch views. Each
     * state sets the visibility of all four views. INVISIBLE keeps a view's space and GONE removes
     * it, so the retry slot stays reserved while checking or up to date, and the update button
     * takes that place when an update is available.
     */
    private fun setLayoutForUpdate(state: UpdateState) {
        launch(Dispatchers.Main) {
            when (state) {
                UpdateState.UPDATE_AVAILABLE -> {
                    binding.apply {
                        aboutAvailableUpdate.text = getString(R.string.about_up_to_date)
                        aboutAvailableUpdate.visibility = View.VISIBLE
                        aboutUpdateButton.visibility = View.VISIBLE
                        aboutRetryButton.visibility = View.GONE
                        aboutProgressBar.visibility = View.INVISIBLE
                    }
                }

                UpdateState.UPDATE_CHECK_FAIL -> {
                    binding.apply {
                        aboutAvailableUpdate.text = getString(R.string.about_cant_check_version)
                        aboutAvailableUpdate.visibility = View.VISIBLE
                        aboutUpdateButton.visibility = View.GONE
                        aboutRetryButton.visibility = View.VISIBLE
                        aboutProgressBar.visibility = View.INVISIBLE
                    }
                }

                UpdateState.UPDATE_NOT_NECESSARY -> {
                    binding.apply {
                        aboutAvailableUpdate.text = getString(R.string.about_latest_version)
                        aboutAvailableUpdate.visibility = View.VISIBLE
                        aboutUpdateButton.visibility = View.GONE
                        aboutRetryButton.visibility = View.INVISIBLE
                        aboutProgressBar.visibility = View.INVISIBLE
                    }
                }

                UpdateState.UPDATE_CHECKING -> {
                    binding.apply {
                        aboutAvailableUpdate.visibility = View.INVISIBLE
                        aboutUpdateButton.visibility = View.GONE
                        aboutRetryButton.visibility = View.INVISIBLE
                        aboutProgressBar.visibility = View.VISIBLE
                    }
                }
            }
            // The version text is applied again after every state change.
            binding.aboutVersion.text =
                getString(R.string.settings_bixby_home_version, "5.3.00.14")
        }
    }

    private fun getUpdateChecker(): UpdateChecker {
        return updateChecker
    }

    private fun bindClickListeners() {
        // Uses one listener for six buttons, dispatching on view id. Four branches act and return
        // early. The privacy branch and the else branch instead yield an analytics-event and
        // link-type pair that the code below the when uses. Among the ids bound here, only the
        // terms button reaches else.
        val onClickListener = View.OnClickListener { view ->
            val (eventId, linkType) = when (view.id) {
                R.id.about_update_button -> {
                    Analytics.logEvent(
                        AnalyticsScreen.SETTINGS_ABOUT,
                        LogEvent.ABOUT_UPDATE
                    )
                    // this.context is null once the fragment is detached.
                    UpdateChecker.UpdateLauncher.launch(this.context)
                    return@OnClickListener
                }

                R.id.about_retry_button -> {
                    Analytics.logEvent(
                        AnalyticsScreen.SETTINGS_ABOUT,
                        LogEvent.ABOUT_UPDATE
                    )
                    // The layout changes to checking first, then the check restarts on the same
                    // checker, and retrying then marks any failure that follows as a retry
                    // failure.
                    setLayoutForUpdate(UpdateState.UPDATE_CHECKING)
                    getUpdateChecker().checkForUpdate()
                    retrying = true
                    return@OnClickListener
                }

                // Unlike the other buttons, this branch logs no analytics event.
                R.id.developer_settings -> {
                    findNavController().navigate(
                        R.id.settings_about_fragment_dest,
                        R.id.action_about_fragment_dest_to_dev_settings_fragment_dest
                    )
                    return@OnClickListener
                }

                R.id.about_permissions -> {
                    Analytics.logEvent(
                        AnalyticsScreen.SETTINGS_ABOUT,
                        LogEvent.ABOUT_PERMISSION
                    )
                    findNavController().navigate(
                        R.id.settings_about_fragment_dest,
                        R.id.action_about_fragment_dest_to_permissions_fragment_dest
                    )
                    return@OnClickListener
                }

                R.id.about_privacy_notice -> {
                    LogEvent.ABOUT_PN to LegalLinkType.PRIVACY_NOTICE
                }

                else -> LogEvent.ABOUT_TNS to LegalLinkType.TERMS_AND_CONDITIONS
            }

            // Reached only by the privacy and terms branches.
            Analytics.logEvent(AnalyticsScreen.SETTINGS_ABOUT, eventId)
            // If the fragment has no context, the link is not opened but the event is still
            // logged.
            context?.let { LinkOpener.open(it, linkType) }
        }

        // The open-source button gets its own listener instead of a branch in the shared one.
        val openSourceLicenseClickListener = View.OnClickListener {
            Analytics.logEvent(
                AnalyticsScreen.SETTINGS_ABOUT,
                LogEvent.ABOUT_OPEN_SOURCE
            )
            findNavController().navigate(
                R.id.settings_about_fragment_dest,
                R.id.action_about_fragment_dest_to_open_source_license_fragment_dest
            )
        }

        binding.aboutUpdateButton.setOnClickListener(onClickListener)
        binding.aboutRetryButton.setOnClickListener(onClickListener)
        binding.aboutPermissions.setOnClickListener(onClickListener)
        binding.aboutTermsAndConditions.setOnClickListener(onClickListener)
        binding.aboutPrivacyNotice.setOnClickListener(onClickListener)
        binding.aboutOpenSourceLicense.setOnClickListener(openSourceLicenseClickListener)
        binding.developerSettings.setOnClickListener(onClickListener)
    }

    /**
     * The screen style, cut-out colour and window background are applied again on every resume,
     * not just once at creation. The cut-out uses main_bg_color even though the local is named
     * textColor.
     */
    override fun onResume() {
        super.onResume()
        context?.let { context ->
            val textColor: Int = context.getColor(
                R.color.main_bg_color,
            )
            activity?.apply {
                ScreenStyler.applyScreenStyle(this, ScreenType.MainScreen)
            }

            val rootView = binding.root
            rootView?.apply {
                semSetDisplayCutoutBackgroundColor(textColor)
            }
        }

        (context as Activity?)?.apply {
            // The cast assumes the context is an Activity; a null context skips this block.
            ScreenStyler.applyWindowBackground(this@apply, R.color.setting_window_bg_color)
        }

        Analytics.screenEnter(AnalyticsScreen.SETTINGS_ABOUT)
        // Visibility follows the stored preference on each resume. For example, true gives
        // VISIBLE, while false, a missing key or a null context gives GONE.
        binding.developerSettings.visibility =
            if (context?.let { PreferenceStore.getPreferences(it) }
                    ?.getBoolean("SHOW_DEV_BUTTON_BY_CLICK_APP_NAME", false) == true
            ) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called only because setHasOptionsMenu(true) is set in onCreateView.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.about_spage_action_menus, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns true for the two handled items and false otherwise, so other handlers can process
     * the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> requireActivity().onBackPressed()
            R.id.about_app_info_button -> {
                Analytics.logEvent(
                    AnalyticsScreen.SETTINGS_ABOUT,
                    LogEvent.ABOUT_APP_INFO
                )
                context?.let {
                    // Opens the system app-details page for this package's MainActivity component
                    // in the current user profile.
                    val launcherApps =
                        it.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                    launcherApps.startAppDetailsActivity(
                        ComponentName(
                            it.packageName,
                            "com.samsung.android.app.spage.ui.MainActivity"
                        ), Process.myUserHandle(), null, null
                    )
                }
            }

            else -> return false
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call, the menu callbacks above would not run.
        setHasOptionsMenu(true)
        binding = FragmentAboutSettingsBinding.inflate(inflater).apply {
            // Binds the layout's lifecycle to the view, not the fragment, so it ends with
            // onDestroyView.
            setLifecycleOwner(viewLifecycleOwner)
        }
        return binding.root
    }

    /**
     * The input is compared with a fixed string. On a match, the button visibility and the
     * preference are set to the inverse of the stored value. For example, stored false makes the
     * button VISIBLE, saves true and shows "Show Developer Mode". Any other input only shows a
     * toast.
     */
    private fun showDeveloperPasswordDialog() {
        val input = EditText(context)

        AlertDialog.Builder(activity, R.style.CommonDialog)
            .setTitle(AgeRatingResources.AppNameHolder.getName())
            .setMessage("Password")
            .setView(input)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                context?.let {
                    val passwordEntered = input.text.toString()
                    if ("DEVELOPER_PASSWORD_PLACEHOLDER" == passwordEntered) {
                        val isVisible = PreferenceStore.getPreferences(it)
                            .getBoolean("SHOW_DEV_BUTTON_BY_CLICK_APP_NAME", false)
                        // Visibility is set from the old preference value before it is written, so
                        // the view and the preference agree afterwards.
                        binding.developerSettings.visibility = if (isVisible) View.GONE else View.VISIBLE
                        PreferenceStore.getPreferences(it).edit()
                            .putBoolean("SHOW_DEV_BUTTON_BY_CLICK_APP_NAME", !isVisible)
                            .apply()
                        showToast(if (isVisible) "Hide Developer Mode" else "Show Developer Mode")
                    } else {
                        showToast("Incorrect Password!")
                    }
                    dialog.dismiss()
                }
            }.setNegativeButton(R.string.dialog_cancel, DismissClickListener)
            .setOnCancelListener(DismissCancelListener)
            .show()
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Gives all seven buttons one width. In portrait, the bounds are 75% and 61% of the screen
     * width, and the padding is 7% and 5% of the screen height. In landscape, the two bounds are
     * halved.
     */
    private fun equalizeButtonWidths() {
        val displayMetrics = DisplayMetrics()
        val size = Point()
        (activity as AppCompatActivity).apply {
            val display = windowManager.defaultDisplay
            display.getMetrics(displayMetrics)
            display.getSize(size)
        }

        val preferredWidth: Int
        val minimumWidth: Int

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, a width of 1080 gives a preferred width of 810 and a minimum of 658.
            preferredWidth = (size.x * 0.75f).toInt()
            minimumWidth = (size.x * 0.61f).toInt()

            binding.aboutLayout.apply {
                setPadding(
                    0,
                    (displayMetrics.heightPixels * 0.07f).toInt(),
                    0,
                    (displayMetrics.heightPixels * 0.05f).toInt()
                )
            }
        } else {
            preferredWidth = (size.x * 0.75f / 2).toInt()
            minimumWidth = (size.x * 0.61f / 2).toInt()
        }

        binding.apply {
            // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth becomes each button's
            // natural width.
            aboutUpdateButton.measure(0, 0)
            aboutRetryButton.measure(0, 0)
            aboutPermissions.measure(0, 0)
            aboutTermsAndConditions.measure(0, 0)
            aboutPrivacyNotice.measure(0, 0)
            aboutOpenSourceLicense.measure(0, 0)
            developerSettings.measure(0, 0)
        }

        // The update button is left out of this list but counted in the lower bound below. The
        // list is never empty, so the !! cannot fail.
        val widestButtonWidth: Int =
            listOf(
                binding.aboutRetryButton.measuredWidth,
                binding.aboutPermissions.measuredWidth,
                binding.aboutTermsAndConditions.measuredWidth,
                binding.aboutPrivacyNotice.measuredWidth,
                binding.aboutOpenSourceLicense.measuredWidth,
                binding.developerSettings.measuredWidth
            ).maxOrNull()!!

        // The lower bound is the larger of minimumWidth and the update button's natural width. For
        // example, with a minimum of 658 and an update width of 500, the bound is 658. A widest
        // width of 900 is then capped to 810, and a widest width of 600 is raised to 658.
        val buttonWidth =
            if (widestButtonWidth > minimumWidth.coerceAtLeast(binding.aboutUpdateButton.measuredWidth)) {
                widestButtonWidth.coerceAtMost(preferredWidth)
            } else {
                minimumWidth.coerceAtLeast(binding.aboutUpdateButton.measuredWidth)
            }

        binding.aboutUpdateButton.width = buttonWidth
        binding.aboutRetryButton.width = buttonWidth
        binding.aboutPermissions.width = buttonWidth
        binding.aboutTermsAndConditions.width = buttonWidth
        binding.aboutPrivacyNotice.width = buttonWidth
        binding.aboutOpenSourceLicense.width = buttonWidth
        binding.developerSettings.width = buttonWidth
    }

    // Ten taps on the app name hide developer mode, or ask for the password to show it.
    private class DeveloperTapListener(
        private val textView: TextView,
        private val binding: FragmentAboutSettingsBinding,
        private val fragment: SettingsAboutFragment
    ) : View.OnTouchListener {
        /**
         * Only ACTION_DOWN events count toward the ten taps. The branch hides the button if either
         * the preference or the current view says it is shown. The method returns false on every
         * path, so the touch is never consumed.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                fragment.devTapCount++
                if (fragment.devTapCount == 10) {
                    fragment.devTapCount = 0
                    if (PreferenceStore.getPreferences(textView.context)
                            .getBoolean("SHOW_DEV_BUTTON_BY_CLICK_APP_NAME", false) ||
                        binding.developerSettings.visibility == View.VISIBLE
                    ) {
                        PreferenceStore.getPreferences(textView.context).edit()
                            .putBoolean("SHOW_DEV_BUTTON_BY_CLICK_APP_NAME", false)
                            .apply()
                        binding.developerSettings.visibility = View.GONE
                        fragment.showToast("Hide Developer mode")
                    } else {
                        fragment.showDeveloperPasswordDialog()
                        return false
                    }
                }
            }
            return false
        }
    }

    /**
     * Has no state, so one instance serves every dialog and just dismisses the dialog on cancel.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, position: Int) {
            di.dismiss()
        }
    }

    /**
     * Dismisses the dialog when it is cancelled by back or an outside tap, since
     * setCancelable(true) allows both.
     */
    private object DismissCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(di: DialogInterface) {
            di.dismiss()
        }
    }
}
