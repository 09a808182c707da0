/*
 * Picks and applies the status bar color while the daily briefing is shown.
 * getDailyBriefingStatusBarColor returns the brief color only when the animated-color conditions
 * hold, and falls back to main_bg_color otherwise. DailyBriefingStatusBarThemeUpdater pushes a
 * given color to the system UI controller on each composition and puts main_bg_color back when it
 * leaves composition.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.dailybriefing

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.view.isPhone
import com.samsung.android.app.spage.news.ui.template.provider.AppBarLayoutKt.LocalAppBarLayout

@Composable
public fun DailyBriefingStatusBarThemeUpdater(color: Color) {
    val systemUiController = rememberSystemUiController()
    val mainBgColor = colorResource(R.color.main_bg_color)
    // Runs on every recomposition, so the status bar follows each new color value.
    systemUiController.setStatusBarColor(color)

    // Keyed on Unit, the effect is set up once, and on leaving composition it restores
    // main_bg_color as read at the first composition.
    DisposableEffect(Unit) {
        onDispose {
            systemUiController.setStatusBarColor(mainBgColor)
        }
    }
}

@Composable
public fun getDailyBriefingStatusBarColor(color: Color, mode: Int): Color {
    val mainBgColor = colorResource(R.color.main_bg_color)
    // The brief color is used only for mode 1 with support; for example, mode 0 always yields
    // main_bg_color. The support check is evaluated first on every call, so its remembered state
    // and effects keep a stable call order.
    return if (!isSupportAnimatedStatusBarColor() || mode != 1) {
        mainBgColor
    } else {
        color
    }
}

/**
 * @return true if the status bar can change color from brief color to main color
 */
@Composable
private fun isSupportAnimatedStatusBarColor(): Boolean {
    val view = LocalView.current
    val context = LocalContext.current
    // Starts false and is set only after the first composition, so the first frame treats the
    // display cutout as not visible.
    var visible by remember { mutableStateOf(false) }
    val systemUiController = rememberSystemUiController()
    // Null when no app bar layout is provided, which makes the whole check false.
    val expandedVal = LocalAppBarLayout.current?.expandedFlow?.collectAsStateWithLifecycle(initialValue = false)

    LaunchedEffect(view) {
        visible = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.displayCutout()) == true
    }

    return systemUiController.isStatusBarVisible && expandedVal?.value == true && !visible && !context.isNotEdgeToEdge
}

/**
 * With the negation in the check above, support is possible only where isPhone is true.
 */
private val Context.isNotEdgeToEdge: Boolean get() = !isPhone()
