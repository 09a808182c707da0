/*
 * Serves as the base for settings screens. Each resume logs the analytics screen, and when a
 * subclass turns rounded corners off, the window's decor-view corners are flattened while the
 * screen is shown. onResume saves the current corner value once and sets the corners to 0, and
 * onStop puts the saved value back and clears the flag, so the two calls work as a pair.
 * onViewCreated makes an optional toolbar the support action bar with back navigation, and shows
 * the subclass title.
 */
package com.samsung.android.app.spage.news.ui.setting.view.common

import android.os.Bundle
import android.view.View
import android.view.semGetRoundedCorners
import android.view.semSetRoundedCorners
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.systemui.SystemUiScreen
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment

abstract class BaseSettingFragment : BaseFragment() {

    open var screen: SystemUiScreen = SystemUiScreen.SettingScreen

    open val isRoundedCornersEnabled = true
    private var savedRoundedCorners = 12
    /**
     * Guards the capture in onResume. Without this flag, a second onResume before onStop would
     * save the already flattened 0, and onStop would then restore 0 instead of the first corner
     * value.
     */
    private var roundedCornersFlattened = false

    abstract val title: String

    abstract val analyticsScreen: AnalyticsScreen3

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        SaLogger.logScreen(analyticsScreen)

        // Window corners are flattened while the screen is shown and restored in onStop
        if (!isRoundedCornersEnabled) {
            if (!roundedCornersFlattened) {
                savedRoundedCorners = requireActivity().window.decorView.semGetRoundedCorners()
                roundedCornersFlattened = true
            }
            // Applied on every resume, including resumes where the value was already captured
            // earlier.
            requireActivity().window.decorView.semSetRoundedCorners(0)
        }
    }

    @Suppress("DEPRECATION")
    override fun onStop() {
        super.onStop()

        if (!isRoundedCornersEnabled) {
            // Writes back whatever onResume captured; the flag is cleared so the next resume
            // captures again.
            requireActivity().window.decorView.semSetRoundedCorners(savedRoundedCorners)
            roundedCornersFlattened = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is optional. Both casts of activity to AppCompatActivity need the host to be
        // one, or they throw.
        view.findViewById<Toolbar>(ViewIdResources.toolbar)?.let { toolbar ->
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        }

        (activity as AppCompatActivity).supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            // Set whether or not a toolbar was found, so an action bar the activity already has
            // also gets the subclass title.
            actionBar.title = title
        }

        // The layout must contain settings_content_layout; the margins are applied through the
        // ViewUtils extension scope.
        val contentLayout = view.findViewById<View>(ViewIdResources.settings_content_layout)
        with(ViewUtils) { contentLayout.applyCenteredMargins() }
    }
}
