/*
 * Hosts the following cover screen as a single fragment in a full-screen, edge-to-edge window over
 * a blurred background. onCreate sets up the window in a fixed order: edge-to-edge before
 * super.onCreate, then the content view, system bar appearance and behavior, and an insets
 * listener. After that it applies the blur and finally adds the fragment, but only into an empty
 * container.
 */
package com.samsung.android.app.spage.news.ui.following.cover

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.ext.applyFullScreenPolicy
import com.samsung.android.app.spage.news.ui.following.cover.common.FollowingCoverBackground

class FollowingCoverActivity : AppCompatActivity() {

    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog = DebugLog().apply { tag = "FollowingCoverActivity" }

    override fun onCreate(savedInstanceState: Bundle?) {
        // SystemBarStyle.auto with two zero colors gives a fully transparent navigation bar scrim
        // in both light and dark mode, and it is set before super.onCreate.
        enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(0, 0))

        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onCreate", 0))

        setContentView(LayoutResources.layout_fragment_container_view)

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // False means light-colored bar icons, so they stay readable over the dark, blurred
        // backdrop.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // disable prevent contrast for api 29 and later
            window.isNavigationBarContrastEnforced = false
        }

        // System bars behavior
        val windowInsetsCompat = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsCompat.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // The listener runs on every insets dispatch and reapplies the full-screen policy each
        // time, then passes the insets on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            this@FollowingCoverActivity.applyFullScreenPolicy()

            insets
        }

        //Blur Background view
        val decorView = window.decorView
        FollowingCoverBackground.applyBlurBackground(decorView)

        addCoverFragment()
    }

    private fun addCoverFragment() {
        // After recreation, the fragment manager restores the fragment into the container, so this
        // check stops a second copy from being stacked on top.
        if (supportFragmentManager.findFragmentById(ViewIdResources.fragment_container_view) == null) {
            supportFragmentManager.transaction {
                add(ViewIdResources.fragment_container_view, FollowingCoverFragment.newInstance())
            }
        }
    }

}
