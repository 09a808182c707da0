package com.samsung.sesl.compose.foundation.theme

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.samsung.sesl.compose.component.tokens.AlertDialogTokens
import com.samsung.sesl.compose.component.tokens.AppBarTokens
import com.samsung.sesl.compose.component.tokens.DialogTokens
import com.samsung.sesl.compose.component.tokens.ListTokens
import com.samsung.sesl.compose.component.tokens.PopupTokens
import com.samsung.sesl.compose.component.tokens.SeslSwitchTokens
import com.samsung.sesl.compose.component.tokens.SeslTabTokens
import com.samsung.sesl.compose.component.tokens.SliderTokens
import com.samsung.sesl.compose.component.tokens.SpinnerTokens
import com.samsung.sesl.compose.ui.platform.throwNotPresent
import com.samsung.sesl.compose.utils.ext.isNightMode

/**
 * Built once when the file loads and shared by every caller of schemeFor.
 */
private val LightTokens: SeslTokenScheme = SeslThemeTokens(
    switchTokens = SeslSwitchTokens.Enabled,
    spinnerTokens = SpinnerTokens.enabled(),
    popupTokens = PopupTokens.enabled(),
    dialogTokens = DialogTokens.enabled(),
    alertDialogTokens = AlertDialogTokens.enabled(),
    sliderTokens = SliderTokens.Enabled,
    seslTabTokens = SeslTabTokens.Enabled,
    listTokens = ListTokens.enabled(),
    appBarTokens = AppBarTokens.enabled()
)

private val DarkTokens: SeslTokenScheme = SeslThemeTokens(
    switchTokens = SeslSwitchTokens.Disabled,
    spinnerTokens = SpinnerTokens.disabled(),
    popupTokens = PopupTokens.disabled(),
    dialogTokens = DialogTokens.disabled(),
    alertDialogTokens = AlertDialogTokens.disabled(),
    sliderTokens = SliderTokens.Disabled,
    seslTabTokens = SeslTabTokens.Disabled,
    listTokens = ListTokens.disabled(),
    appBarTokens = AppBarTokens.disabled()
)

/**
 * No default scheme exists; reading this where nothing provides a value runs
 * throwNotPresent("SeslTokenScheme").
 */
public val LocalSeslTokens: ProvidableCompositionLocal<SeslTokenScheme> =
    staticCompositionLocalOf {
        throwNotPresent("SeslTokenScheme")
    }

/**
 * Returns one of the two shared instances, chosen by isNightMode for this context; a new scheme is
 * never allocated.
 */
public fun Context.schemeFor(): SeslTokenScheme {
    return if (isNightMode(this)) DarkTokens else LightTokens
}

/**
 * A null receiver yields other unchanged. Otherwise a new SeslMergedThemeTokens is created on
 * every call, with the receiver passed first.
 */
public fun SeslTokenScheme?.withFallback(other: SeslTokenScheme): SeslTokenScheme {
    return if (this == null) other else {
        SeslMergedThemeTokens(this, other)
    }
}
