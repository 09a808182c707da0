/*
 * Holds two fixed token sets, one built from the Default or Enabled variants and one from the
 * Inverse or Disabled variants. schemeFor picks one of them from the context's night mode.
 * LocalSeslTokens has no usable default, so a provider must supply tokens before any reader runs.
 * withFallback combines optional tokens with a required set.
 */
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
 * Used in day mode; each component gets its Default variant, except the switch and tab, which get
 * Enabled.
 */
private val LightTokens: ThemeTokens = SeslThemeTokens(
    switchTokens = SeslSwitchTokens.Enabled,
    spinnerTokens = SpinnerTokens.Default,
    popupTokens = PopupTokens.Default,
    dialogTokens = DialogTokens.Default,
    alertDialogTokens = AlertDialogTokens.Default,
    sliderTokens = SliderTokens.Default,
    seslTabTokens = SeslTabTokens.Enabled,
    listTokens = ListTokens.Default,
    appBarTokens = AppBarTokens.Default
)

/**
 * Used in night mode; each component gets its Inverse variant, except the switch and tab, which
 * get Disabled.
 */
private val DarkTokens: ThemeTokens = SeslThemeTokens(
    switchTokens = SeslSwitchTokens.Disabled,
    spinnerTokens = SpinnerTokens.Inverse,
    popupTokens = PopupTokens.Inverse,
    dialogTokens = DialogTokens.Inverse,
    alertDialogTokens = AlertDialogTokens.Inverse,
    sliderTokens = SliderTokens.Inverse,
    seslTabTokens = SeslTabTokens.Disabled,
    listTokens = ListTokens.Inverse,
    appBarTokens = AppBarTokens.Inverse
)

public val LocalSeslTokens: ProvidableCompositionLocal<ThemeTokens> =
    staticCompositionLocalOf {
        // Reading the local with no provider above it reaches this call, which passes the name
        // SeslTokenScheme.
        throwNotPresent("SeslTokenScheme")
    }

public fun Context.schemeFor(): ThemeTokens {
    // The result depends only on the context's night mode, not on any dark flag passed to a theme.
    return if (isNightMode) DarkTokens else LightTokens
}

public fun ThemeTokens?.withFallback(other: ThemeTokens): ThemeTokens {
    // A null receiver returns other as it is; otherwise both sets are wrapped, with the receiver
    // passed first.
    return if (this == null) other else {
        SeslMergedThemeTokens(this, other)
    }
}
