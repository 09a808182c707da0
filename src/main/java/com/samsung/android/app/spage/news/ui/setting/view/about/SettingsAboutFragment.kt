/*
 * Runs a settings "about" screen that shows update-check status and links to terms, open-source
 * licenses and the system app-details page, plus a hidden developer toggle. When the view is
 * created it shows a checking state and starts a forced check through a lazily built
 * AppUpdateHelper. That helper's callbacks feed startUpdateCheck, which sets the visibility of the
 * version text, the action and retry buttons, and the progress bar. The retrying flag is shared
 * between the retry click and those callbacks. Taps on the title feed clickCount and can open a
 * password dialog; its view-model result toggles ad test mode and the close button's visibility.
 */
package com.samsung.android.app.spage.news.ui.setting.view.about

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Process
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.S
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.navigation.navigateSafely
import com.samsung.android.app.spage.common.util.ext.formatStringWithString
import com.samsung.android.app.spage.databinding.FragmentAboutSettingsBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.constant.UpdateType
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.appupdate.AppUpdateHelper
import com.samsung.android.app.spage.news.ui.appupdate.UpdateCallbacks
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnViewLifecycle
import com.samsung.android.app.spage.newtrofit.NoNetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.take
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import kotlin.math.max
import kotlin.math.min

class SettingsAboutFragment :
    BaseFragment(),
    MenuProvider,
    KoinComponent {
    /**
     * Assigned in onCreateView; every method that touches views relies on it, so none of them may
     * run before the view exists.
     */
    private lateinit var dataBinding: FragmentAboutSettingsBinding
    private val developerRepository: DeveloperRepository by inject()

    private val viewModel by viewModel<com.samsung.android.app.spage.news.ui.setting.view.about.MarketingConsentViewModel>()

    /**
     * Counts ACTION_DOWN touches on the title in one branch of the touch listener and is reset to
     * 0 by any ACTION_DOWN in the other branch.
     */
    private var clickCount = 0

    /**
     * Built on first access, which happens in onViewCreated. setVisible, onHide and onRetry map to
     * UPDATE_AVAILABLE, onShow maps to UPDATE_NOT_NECESSARY and onDismiss maps to
     * UPDATE_CHECK_FAIL. Every callback clears retrying.
     */
    private val appUpdateManager: AppUpdateHelper by lazy {
        AppUpdateHelper(
            object : UpdateCallbacks {
                override fun setVisible(visible: Boolean) {
                    logger.i("onRecommendedUpdateAvailable")
                    retrying = false
                    startUpdateCheck(UpdateType.UPDATE_AVAILABLE)
                }

                override fun onShow() {
                    logger.i("onUpdateNotNecessary")
                    retrying = false
                    startUpdateCheck(UpdateType.UPDATE_NOT_NECESSARY)
                }

                override fun onHide() {
                    logger.i("onMandatoryUpdateAvailable")
                    retrying = false
                    startUpdateCheck(UpdateType.UPDATE_AVAILABLE)
                }

                override fun onRetry() {
                    logger.i("onUpdateAvailable")
                    retrying = false
                    startUpdateCheck(UpdateType.UPDATE_AVAILABLE)
                }

                // Reads retrying before clearing it, so a failure that follows a retry click logs
                // a second error line.
                override fun onDismiss() {
                    logger.e("onUpdateCheckFail")
                    startUpdateCheck(UpdateType.UPDATE_CHECK_FAIL)
                    if (retrying) {
                        logger.e("onUpdateCheckFail when Retry")
                    }
                    retrying = false
                }
            }
        )
    }

    /**
     * Set to true only by the retry button after it relaunches the check; every update callback
     * sets it back to false.
     */
    private var retrying = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dataBinding = FragmentAboutSettingsBinding.inflate(inflater)
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    /**
     * Restores the main background on the shared activity window, undoing the settings colour that
     * onResume applies.
     */
    override fun onPause() {
        super.onPause()
        activity?.window?.decorView?.setBackgroundColor(resources.getColor(R.color.main_bg_color, null))
    }

    /**
     * Re-reads developer visibility on every resume, so a change made on the developer settings
     * screen shows up on return.
     */
    override fun onResume() {
        super.onResume()
        activity?.window?.decorView?.setBackgroundColor(resources.getColor(R.color.setting_window_bg_color, null))
        SaLogger.logScreen(AnalyticsScreen3.SETTINGS_ABOUT)
        updateDeveloperVisibility()
    }

    override fun onStart() {
        super.onStart()
        // Tied to the view lifecycle at STARTED, so the menu is removed when the view drops below
        // STARTED, and this call adds it again on the next start.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the checking state before the check starts, so the spinner is visible while
        // AppUpdateHelper works.
        retrying = false
        startUpdateCheck(UpdateType.UPDATE_CHECKING)
        appUpdateManager.launchForcedUpdateCheck()

        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Fills the status text once here; startUpdateCheck writes the same text again after each
        // state change.
        dataBinding.statusText.text =
            resources.formatStringWithString(
                R.string.settings_bixby_home_version,
                "7.1.00.11"
            )
        dataBinding.titleText.apply {
            setText(getString(SamsungNewsAppInfo.appNameRes))
            // Taps counted while the app bar is expanded; a tap once collapsed opens the developer password dialog
            setOnTouchListener { _, event ->
                val appBar = dataBinding.appBar
                // The binding exposes appBar as nullable; when it is null, touches are neither
                // counted nor acted on.
                if (appBar != null) {
                    if (appBar.S().a() != 1) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            clickCount++
                        }
                    } else {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // Worked example: eleven downs counted leave clickCount at 11, and the
                            // next down in this branch opens the dialog because 11 > 10. With
                            // exactly ten counted downs, no dialog opens.
                            if (clickCount > 10) {
                                showPasswordDialog()
                                clickCount = 0
                            }
                            // Any down in this branch resets the counter, turns ad test mode off
                            // and refreshes the close button, whether or not the dialog opened.
                            clickCount = 0
                            developerRepository.setAdTestMode(false)
                            updateDeveloperVisibility()
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs.
                false
            }
        }
        adjustButtonWidths()
        bindClickListeners()

        // The collected consent state is only logged here. The terms click reads its own single
        // value through handleUiState.
        launchRepeatOnViewLifecycle {
            viewModel.observeConsent().collect { uiState ->
                logger.d("collect TncUrl [$uiState]")
            }
        }
    }

    /**
     * Only the app-info item is handled; returning false for other ids lets other menu providers
     * or the activity handle them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.about_app_info_button -> {
                SaLogger.logEvent(AnalyticsScreen3.SETTINGS_ABOUT, SaEvent.SETTINGS_ABOUT_APP_INFO)
                context?.let {
                    // Builds the component from the running package plus a fixed activity class
                    // name, then asks LauncherApps to open its details page for the current user
                    // with no source bounds or options.
                    val component = ComponentName(it.packageName, "com.samsung.android.app.spage.news.main.MainActivity")
                    (it.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps)
                        .startAppDetailsActivity(
                            component,
                            Process.myUserHandle(),
                            null,
                            null
                        )
                }
                true
            }

            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.about_spage_action_menus, menu)
    }

    /**
     * One listener is shared by the action, retry, secondary and close buttons and branches on the
     * clicked view's id. A view whose id matches none of the branches does nothing. The primary
     * button gets its own listener.
     */
    private fun bindClickListeners() {
        val clickListener =
            View.OnClickListener {
                when (it.id) {
                    R.id.developer_settings -> {
                        findNavController().navigateSafely(
                            R.id.settings_about_fragment_dest,
                            R.id.action_about_fragment_dest_to_dev_settings_fragment_dest
                        )
                    }

                    R.id.about_update_button -> {
                        SaLogger.logEvent(AnalyticsScreen3.SETTINGS_ABOUT, SaEvent.SETTINGS_ABOUT_UPDATE)
                        AppUpdateHelper.launchGalaxyStore(context)
                    }

                    R.id.about_retry_button -> {
                        SaLogger.logEvent(AnalyticsScreen3.SETTINGS_ABOUT, SaEvent.SETTINGS_ABOUT_UPDATE)
                        startUpdateCheck(UpdateType.UPDATE_CHECKING)
                        appUpdateManager.launchForcedUpdateCheck()
                        retrying = true
                    }

                    R.id.about_terms_and_conditions -> {
                        SaLogger.logEvent(AnalyticsScreen3.SETTINGS_ABOUT, SaEvent.SETTINGS_ABOUT_TNC)
                        // Calls refreshConsent, then handles just the first value observeConsent
                        // emits afterwards; take(1) ends the collection so each click opens at
                        // most one tab or snackbar.
                        viewLifecycleScope.launch {
                            viewModel.refreshConsent()
                            viewModel.observeConsent()
                                .take(1)
                                .collect { uiState ->
                                    handleUiState(uiState)
                                }
                        }
                    }
                }
            }

        dataBinding.actionButton.setOnClickListener(clickListener)
        dataBinding.retryButton.setOnClickListener(clickListener)
        dataBinding.secondaryButton.setOnClickListener(clickListener)

        dataBinding.primaryButton.setOnClickListener {
            SaLogger.logEvent(AnalyticsScreen3.SETTINGS_ABOUT, SaEvent.SETTINGS_ABOUT_OSL)
            findNavController().navigateSafely(
                R.id.settings_about_fragment_dest,
                R.id.action_about_fragment_dest_to_open_source_license_fragment_dest
            )
        }

        dataBinding.closeButton.setOnClickListener(clickListener)
    }

    /**
     * The close button is visible only while isSkipOnboarding() returns true, otherwise GONE, so
     * it takes no layout space when hidden.
     */
    private fun updateDeveloperVisibility() {
        dataBinding.closeButton.apply {
            visibility =
                if (developerRepository.isSkipOnboarding()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Success opens the returned string in a custom tab and Error shows a short snackbar. Any
     * other Result subtype is only logged. Both branches skip silently once the fragment has no
     * context or view.
     */
    private fun handleUiState(uiState: Result<String>) {
        when (uiState) {
            is Result.Success -> {
                context?.let {
                    it.openCustomTab(uiState.data)
                }
            }

            is Result.Error -> {
                // A NoNetworkException yields the check-your-network message; every other
                // exception yields the can't-connect-to-server message.
                val messageId =
                    if (uiState.exception is NoNetworkException) {
                        R.string.check_your_network_connection
                    } else {
                        R.string.cant_connect_to_server
                    }
                view?.let {
                    Snackbar.make(it, getString(messageId), Snackbar.LENGTH_SHORT).show()
                }
                logger.e("ResponseResult.Error - ${uiState.exception}")
            }

            else -> {
                logger.e("empty TncUrl")
            }
        }
    }

    /**
     * Maps each UpdateType to one fixed visibility set. The versionText, actionButton, retryButton
     * and progressBar are each set in every branch, so no state from an earlier call carries over.
     * Only CHECK_FAIL shows the retry button, only UPDATE_AVAILABLE shows the action button, and
     * only CHECKING shows the progress bar.
     */
    private fun startUpdateCheck(type: UpdateType) {
        // Runs the view changes on the main dispatcher, so callers need not be on the main thread.
        launch(Dispatchers.Main) {
            when (type) {
                UpdateType.UPDATE_CHECKING -> {
                    dataBinding.versionText.visibility = View.INVISIBLE
                    dataBinding.actionButton.visibility = View.GONE
                    dataBinding.retryButton.visibility = View.INVISIBLE
                    dataBinding.progressBar.visibility = View.VISIBLE
                }

                UpdateType.UPDATE_AVAILABLE -> {
                    dataBinding.versionText.text = getString(R.string.about_up_to_date)
                    dataBinding.versionText.visibility = View.VISIBLE
                    dataBinding.actionButton.visibility = View.VISIBLE
                    dataBinding.retryButton.visibility = View.GONE
                    dataBinding.progressBar.visibility = View.INVISIBLE
                }

                UpdateType.UPDATE_CHECK_FAIL -> {
                    dataBinding.versionText.text = getString(R.string.about_cant_check_version)
                    dataBinding.versionText.visibility = View.VISIBLE
                    dataBinding.actionButton.visibility = View.GONE
                    dataBinding.retryButton.visibility = View.VISIBLE
                    dataBinding.progressBar.visibility = View.INVISIBLE
                }

                UpdateType.UPDATE_NOT_NECESSARY -> {
                    dataBinding.versionText.text = getString(R.string.about_latest_version)
                    dataBinding.versionText.visibility = View.VISIBLE
                    dataBinding.actionButton.visibility = View.GONE
                    dataBinding.retryButton.visibility = View.INVISIBLE
                    dataBinding.progressBar.visibility = View.INVISIBLE
                }
            }

            dataBinding.statusText.text =
                resources.formatStringWithString(
                    R.string.settings_bixby_home_version,
                    "7.1.00.11"
                )
        }
    }

    /**
     * On success, ad test mode is set to the inverse of isSkipOnboarding(), and the close button
     * is refreshed to match the repository. A failed check only shows a snackbar.
     */
    private fun handleDeveloperAuth(authSuccess: Boolean) {
        if (authSuccess) {
            developerRepository.setAdTestMode(!developerRepository.isSkipOnboarding())
            updateDeveloperVisibility()
        } else {
            showSnackbar("Incorrect!")
        }
    }

    private fun showPasswordDialog() {
        val editText = EditText(context)
        // Not cancelable, so only OK or Cancel closes the dialog. OK sends the typed text to
        // verifyPassword.
        AlertDialog.Builder(activity, R.style.CommonDialog)
            .setTitle(SamsungNewsAppInfo.appNameRes)
            .setMessage("Password")
            .setView(editText)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ ->
                val userID = editText.text.toString()
                // Verification runs on IO and takes only the first emitted result. It switches
                // back to Main before handleDeveloperAuth, because that method touches views.
                viewLifecycleScope.launch(Dispatchers.IO) {
                    viewModel.verifyPassword(userID).take(1).collect {
                        withContext(Dispatchers.Main) {
                            handleDeveloperAuth(it)
                        }
                    }
                }
            }
            .setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setOnCancelListener {
                it.dismiss()
            }
            .show()
    }

    /**
     * Anchored to the binding root, so dataBinding must already be set.
     */
    private fun showSnackbar(msg: String) {
        Snackbar.make(dataBinding.root, msg, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Gives all five buttons one shared width, clamped between 60% and 75% of the display width in
     * portrait, or half of each bound in landscape. Must run after the binding is inflated and the
     * text is set, because it measures the buttons' content.
     */
    private fun adjustButtonWidths() {
        val metrics = DisplayMetrics()
        var maxButtonWidth: Float
        var minButtonWidth: Float
        val point = Point()
        (activity as AppCompatActivity).windowManager.defaultDisplay.run {
            getMetrics(metrics)
            getSize(point)
        }
        // Portrait also pads the content by 7% of the height at the top and 5% at the bottom; for
        // example, with a 2000px height the padding is 140px top and 100px bottom.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            minButtonWidth = point.x * 0.6f
            maxButtonWidth = point.x * 0.75f
            dataBinding.contentLayout.setPadding(0, (metrics.heightPixels * 0.07f).toInt(), 0, (metrics.heightPixels * 0.05f).toInt())
        } else {
            minButtonWidth = (point.x * 0.6f) / 2
            maxButtonWidth = (point.x * 0.75f) / 2
        }

        // measure(0, 0) passes an UNSPECIFIED spec, so each button reports the width its content
        // wants rather than a laid-out width.
        dataBinding.actionButton.measure(0, 0)
        dataBinding.retryButton.measure(0, 0)
        dataBinding.secondaryButton.measure(0, 0)
        dataBinding.primaryButton.measure(0, 0)
        dataBinding.closeButton.measure(0, 0)

        val firstButtonWidth = dataBinding.retryButton.measuredWidth
        val secondButtonWidth = dataBinding.secondaryButton.measuredWidth
        val thirdButtonWidth = dataBinding.primaryButton.measuredWidth
        val fourthButtonWidth = dataBinding.closeButton.measuredWidth

        // The action button is left out of this maximum; it only takes part through finalWidth.
        val maxWidth = intArrayOf(firstButtonWidth, secondButtonWidth, thirdButtonWidth, fourthButtonWidth).max()
        // Portrait example with a 1080px width: the bounds are 648 and 810. An action button
        // measuring 500 gives finalWidth = 648.
        val finalWidth = max(dataBinding.actionButton.measuredWidth, minButtonWidth.toInt())
        // Continuing the example: if the widest of the other four is 700, the result is min(700,
        // 810) = 700. If it is 900, the result is capped at 810. If it is 600, it does not exceed
        // 648, so the result is 648.
        val fixedWidth = if (maxWidth > finalWidth) {
            min(maxWidth, maxButtonWidth.toInt())
        } else {
            finalWidth
        }

        // Applying the one value to every button keeps the column aligned whichever of them is
        // visible.
        dataBinding.actionButton.width = fixedWidth
        dataBinding.retryButton.width = fixedWidth
        dataBinding.secondaryButton.width = fixedWidth
        dataBinding.primaryButton.width = fixedWidth
        dataBinding.closeButton.width = fixedWidth
    }

    /**
     * Back navigation from the base fragment is routed to the activity's back dispatch.
     */
    override fun navigateBack() {
        dispatchBackPress()
    }
}
