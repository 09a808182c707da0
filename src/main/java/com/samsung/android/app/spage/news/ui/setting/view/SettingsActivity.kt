package com.samsung.android.app.spage.news.ui.setting.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.navigation.fragment.NavHostFragment
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen2
import com.samsung.android.app.spage.news.common.systemui.SystemUiController
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity

/**
 * SettingsActivity is the main entry point for the settings UI.
 *
 * This activity hosts the navigation component for settings screens and acts as a container
 * for all settings-related fragments. It supports edge-to-edge UI and manages
 * the initial fragment loading based on provided arguments.
 */
class SettingsActivity : BaseActivity() {
    private val logger: DebugLog by lazy { createLogger() }

    companion object {
        /**
         * 0 marks "no start destination" and is written back into the intent after it is read.
         */
        private const val DEFAULT_FRAGMENT_ID = 0

        private fun createLogger() =
            DebugLog().apply {
                tag = "SettingsActivity"
            }
    }

    /**
     * Extracts fragment arguments from the provided intent.
     *
     * The method reads the "args" bundle extra. If a ":settings:fragment_args_key" string extra
     * is present, a new bundle is built from those arguments with the string added under the
     * "extra_scroll_highlight_preference" key.
     *
     * @param intent The intent that may contain fragment arguments
     * @return A Bundle containing the fragment arguments, or null if no arguments are found
     */
    fun getFragmentArgs(intent: Intent?): Bundle? {
        val fragArgs = intent?.getBundleExtra("args")
        // The highlight string goes into a new bundle, so the intent's "args" bundle is not
        // modified. Without the string, "args" is returned as is, possibly null.
        return intent
            ?.getStringExtra(":settings:fragment_args_key")
            ?.let {
                Bundle().apply {
                    // Copied first so the highlight value overrides a same-named key from "args".
                    fragArgs?.let { putAll(it) }
                    putString("extra_scroll_highlight_preference", it)
                }
            } ?: fragArgs
    }

    /**
     * Sets the specified destination as the start of the settings navigation graph.
     *
     * Retrieves the NavController from the NavHostFragment, inflates the navigation graph,
     * sets the given destination as its start destination and applies the graph with the
     * given arguments.
     *
     * @param fragmentId The ID of the navigation destination to start at
     * @param args Optional bundle of arguments to pass to the destination
     */
    fun navigateToFragment(
        fragmentId: Int,
        args: Bundle?,
    ) {
        // Needs setContentView to have run. A missing fragment or one of another type throws here.
        val navHostFragment =
            supportFragmentManager.findFragmentById(
                R
                    .id.nav_host_fragment,
            ) as NavHostFragment

        val navController = navHostFragment.navController
        val graphInflater = navController.navInflater
        val navGraph = graphInflater.inflate(R.navigation.settings_nav_graph)

        // Must be set before setGraph, which opens the start destination with args right away.
        navGraph.setStartDestination(fragmentId)
        navController.setGraph(navGraph, args)
    }

    /**
     * Initiates the fragment destination in the navigation component.
     *
     * This method serves as the entry point for navigation logic. It logs the navigation
     * action and delegates to [navigateToFragment] if a valid fragment ID is provided.
     * A valid fragment ID must be greater than the default ID (0).
     *
     * @param fragmentId The ID of the destination fragment to navigate to
     * @param args Optional arguments to pass to the destination fragment
     */
    fun startFragment(
        fragmentId: Int?,
        args: Bundle?,
    ) {
        logger.d("startFragment : $fragmentId")
        // A null, zero or negative ID skips navigation entirely.
        if (fragmentId != null && fragmentId > DEFAULT_FRAGMENT_ID) {
            navigateToFragment(fragmentId, args)
        }
    }

    /**
     * Lifecycle callback when activity is first created.
     *
     * Performs initial setup:
     * - Enables edge-to-edge display
     * - Sets the content view
     * - Extracts and processes navigation intent extras
     * - Clears one-time extras from the intent to prevent reprocessing
     * - Configures system UI
     * - Initiates the starting fragment
     *
     * @param savedInstanceState Saved instance state bundle for activity recreation
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        logger.i("onCreate")

        // Enable edge-to-edge rendering
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.settings_activity_main)

        // Read the start destination and its arguments, then clear them from the intent so they are not processed again
        val settingsFragmentId =
            intent?.getIntExtra(
                "fragment",
                com.samsung.android.app.spage.R.id.common_settings_fragment_dest,
            )
        // Must run before the "args" extra is replaced below.
        val settingsFragmentArgs = getFragmentArgs(intent)

        // The activity keeps this intent when it is recreated. Writing 0 back makes a later
        // onCreate skip navigation instead of restarting at the original destination.
        intent.putExtra("fragment", DEFAULT_FRAGMENT_ID)
        // With an empty bundle here, a later getFragmentArgs returns it instead of the original
        // arguments.
        intent.putExtra("args", Bundle.EMPTY)

        // Configure system bars
        SystemUiController.setupNavigationBar(this)
        SystemUiController.enableEdgeToEdge(this)

        startFragment(settingsFragmentId, settingsFragmentArgs)

        // logging
        BizUsageLogger.launchUsageCheck()
    }

    /**
     * Pairs with the timer started in onResume, so time is logged for each resumed period.
     */
    override fun onPause() {
        logger.i("onPause")
        super.onPause()

        // logging
        BizUsageLogger.logTargetTime(AnalyticsScreen2.SETTINGS)
    }

    override fun onResume() {
        logger.i("onResume")
        super.onResume()

        // logging
        BizUsageLogger.startTargetTimer(AnalyticsScreen2.SETTINGS)
    }

    override fun onStart() {
        logger.i("onStart")
        super.onStart()
    }

    override fun onStop() {
        logger.i("onStop")
        super.onStop()
    }
}
