/*
 * Declares a source of nine component token sets, each returned by one accessor. Go by the return
 * types rather than the method names: for example, colorTokens returns AppBarTokens and
 * typographyTokens returns ListTokens. Implementations decide whether each call builds a new set
 * or returns a shared one.
 */
package com.samsung.sesl.compose.foundation.theme;

import com.samsung.sesl.compose.component.tokens.AlertDialogTokens;
import com.samsung.sesl.compose.component.tokens.AppBarTokens;
import com.samsung.sesl.compose.component.tokens.DialogTokens;
import com.samsung.sesl.compose.component.tokens.ListTokens;
import com.samsung.sesl.compose.component.tokens.PopupTokens;
import com.samsung.sesl.compose.component.tokens.SeslSwitchTokens;
import com.samsung.sesl.compose.component.tokens.SeslTabTokens;
import com.samsung.sesl.compose.component.tokens.SliderTokens;
import com.samsung.sesl.compose.component.tokens.SpinnerTokens;

public interface ThemeTokens {
    DialogTokens actionTokens();

    AlertDialogTokens borderTokens();

    AppBarTokens colorTokens();

    SliderTokens elevationTokens();

    PopupTokens iconTokens();

    ListTokens typographyTokens();

    SpinnerTokens shapeTokens();

    SeslTabTokens spacingTokens();

    SeslSwitchTokens stateLayerTokens();
}
