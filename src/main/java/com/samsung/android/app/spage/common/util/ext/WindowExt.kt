/*
 * Switches status- and navigation-bar icons between light and dark, choosing a mechanism by API
 * level. WindowInsetsController appearance flags are used when SdkVersionChecker reports R or
 * above. Samsung's navigation-bar icon color (SemBuild.SEM_INT 2403 or higher) is used for the
 * navigation bar from O, including R. The older systemUiVisibility flags are used for the status
 * bar below R and for the navigation bar below O. Exactly R applies two mechanisms for each bar.
 */
package com.samsung.android.app.spage.common.util.ext

import android.os.Build
import android.os.SemBuild
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.semSetNavigationBarIconColor
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import com.google.android.material.R
import com.samsung.android.app.spage.common.util.SdkVersionChecker

fun Window.setLightNavigationBarIcons(light: Boolean) {
    // Branches are tried in order and the first match wins, so the isAtLeast(O) branch only
    // handles versions the first two checks reject.
    when {
        SdkVersionChecker.isAbove(Build.VERSION_CODES.R) -> {
            setLightNavigationBarAppearance(this, light)
        }

        SdkVersionChecker.isEqual(Build.VERSION_CODES.R) -> {
            setNavigationBarIconTheme(this, light)
            setLightNavigationBarAppearance(this, light)
        }

        SdkVersionChecker.isAtLeast(Build.VERSION_CODES.O) -> {
            setNavigationBarIconTheme(this, light)
        }

        else -> {
            setLightNavigationBarFlag(this, light)
        }
    }
}

private fun setNavigationBarIconTheme(window: Window, light: Boolean) {
    // Below SEM_INT 2403 this does nothing; light selects the _light icon color resource and
    // otherwise the _dark one.
    if (SemBuild.SEM_INT >= 2403) {
        if (light) {
            window.setNavigationBarIconColor(R.color.sesl_bottom_navigation_icon_light)
        } else {
            window.setNavigationBarIconColor(R.color.sesl_bottom_navigation_icon_dark)
        }
    }
}

@RequiresApi(Build.VERSION_CODES.R)
private fun setLightStatusBarAppearance(window: Window, light: Boolean) {
    // A null controller (for example, before the decor view is attached) makes this a no-op. The
    // second argument is a mask, so only the light-status-bar bit changes, and passing 0 clears it
    // while other appearance bits stay as they are.
    window.decorView.windowInsetsController?.run {
        if (light) {
            setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
    }
}

private fun setLightStatusBarFlag(window: Window, light: Boolean) {
    // OR sets the light bit; AND with its inverse clears it. All other systemUiVisibility flags
    // are preserved.
    window.decorView.systemUiVisibility = if (light) {
            (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    } else {
        (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
    }
}

fun Window.setLightStatusBarIcons(light: Boolean) {
    // Unlike the navigation bar, the status bar has no Samsung icon-color path; R gets both the
    // flag and the appearance call.
    when {
        SdkVersionChecker.isAbove(Build.VERSION_CODES.R) -> {
            setLightStatusBarAppearance(this, light)
        }

        SdkVersionChecker.isEqual(Build.VERSION_CODES.R) -> {
            setLightStatusBarFlag(this, light)
            setLightStatusBarAppearance(this, light)
        }

        else -> {
            setLightStatusBarFlag(this, light)
        }
    }
}

private fun setLightNavigationBarFlag(window: Window, light: Boolean) {
    if (light) {
        window.decorView.systemUiVisibility =
            (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    } else {
        window.decorView.systemUiVisibility =
            (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
    }
}

@RequiresApi(Build.VERSION_CODES.R)
private fun setLightNavigationBarAppearance(window: Window, light: Boolean) {
    // Same mask pattern as the status-bar variant, limited to the light-navigation-bar bit.
    window.decorView.windowInsetsController?.run {
        if (light) {
            setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else {
            setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
    }
}

fun Window.setNavigationBarIconColor(@ColorRes colorRes: Int) {
    if (SemBuild.SEM_INT >= 2403) {
        // The color resource is resolved through the window's context before it is written into
        // the window attributes.
        this.attributes.semSetNavigationBarIconColor(context.getColor(colorRes))
    }
}
