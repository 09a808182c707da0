package com.samsung.android.app.spage.news.common.systemui

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Sets up the status and navigation bars of the app's screens: drawn edge to edge, transparent,
 * with dark icons on a light theme and light icons on a dark one.
 */
object SystemUiController {
    private fun Activity.isLightTheme(): Boolean =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES

    private fun Activity.insetsController() = WindowInsetsControllerCompat(window, window.decorView)

    /** A transparent navigation bar whose buttons contrast with the theme. */
    fun setupNavigationBar(activity: Activity) {
        activity.window.navigationBarColor = Color.TRANSPARENT
        activity.insetsController().isAppearanceLightNavigationBars = activity.isLightTheme()
    }

    /** The content is drawn behind both bars, and the status bar's icons contrast with the theme. */
    fun enableEdgeToEdge(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.insetsController().isAppearanceLightStatusBars = activity.isLightTheme()
    }

    fun applyEdgeToEdge(activity: Activity) = enableEdgeToEdge(activity)

    fun setEdgeToEdgeDefaults(activity: Activity) = enableEdgeToEdge(activity)

    fun setupEdgeToEdge(activity: Activity) = enableEdgeToEdge(activity)

    /** Edge to edge, with [rootView] padded by the bars so that its content stays clear of them. */
    fun setupEdgeToEdgeRoot(activity: Activity, rootView: View) {
        enableEdgeToEdge(activity)
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }

    /** Both bars set up as on every other screen. */
    fun setupSystemUi(activity: Activity) {
        setupNavigationBar(activity)
        enableEdgeToEdge(activity)
    }

    fun applyDefaultSystemUi(activity: Activity) = setupSystemUi(activity)

    fun clearFullscreenFlag(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** The status bar shows, except in landscape, where the content takes the whole screen. */
    fun updateStatusBarVisibility(activity: Activity) {
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (landscape) {
            activity.insetsController().hide(WindowInsetsCompat.Type.statusBars())
        } else {
            activity.insetsController().show(WindowInsetsCompat.Type.statusBars())
        }
    }

    fun showSystemBars(activity: Activity) {
        activity.insetsController().show(WindowInsetsCompat.Type.systemBars())
    }

    /** Hides both bars; a swipe from an edge shows them for a moment. */
    fun hideSystemBars(activity: Activity) {
        activity.insetsController().apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }
}

fun Activity.setupNavigationBar() = SystemUiController.setupNavigationBar(this)

fun Activity.setupEdgeToEdge() = SystemUiController.enableEdgeToEdge(this)

fun Activity.applySystemBarStyle() = SystemUiController.setupSystemUi(this)

fun updateSystemUi(activity: Activity) = SystemUiController.setupSystemUi(activity)

fun clearFullscreenFlag(activity: Activity) = SystemUiController.clearFullscreenFlag(activity)

fun showSystemBars(activity: Activity) = SystemUiController.showSystemBars(activity)

fun hideSystemBars(activity: Activity) = SystemUiController.hideSystemBars(activity)
