package com.samsung.sesl.compose.foundation.theme

import com.samsung.sesl.compose.component.tokens.AlertDialogTokens
import com.samsung.sesl.compose.component.tokens.AppBarTokens
import com.samsung.sesl.compose.component.tokens.DialogTokens
import com.samsung.sesl.compose.component.tokens.ListTokens
import com.samsung.sesl.compose.component.tokens.PopupTokens
import com.samsung.sesl.compose.component.tokens.SeslSwitchTokens
import com.samsung.sesl.compose.component.tokens.SeslTabTokens
import com.samsung.sesl.compose.component.tokens.SliderTokens
import com.samsung.sesl.compose.component.tokens.SpinnerTokens

/**
 * One fixed set of token groups, each handed out under the name that ThemeTokens gives it.
 */
internal class SeslThemeTokens(
    private val switchTokens: SeslSwitchTokens,
    private val spinnerTokens: SpinnerTokens,
    private val popupTokens: PopupTokens,
    private val dialogTokens: DialogTokens,
    private val alertDialogTokens: AlertDialogTokens,
    private val sliderTokens: SliderTokens,
    private val seslTabTokens: SeslTabTokens,
    private val listTokens: ListTokens,
    private val appBarTokens: AppBarTokens,
) : ThemeTokens {
    override fun actionTokens() = dialogTokens
    override fun borderTokens() = alertDialogTokens
    override fun colorTokens() = appBarTokens
    override fun elevationTokens() = sliderTokens
    override fun iconTokens() = popupTokens
    override fun typographyTokens() = listTokens
    override fun shapeTokens() = spinnerTokens
    override fun spacingTokens() = seslTabTokens
    override fun stateLayerTokens() = switchTokens
}
