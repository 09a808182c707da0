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
 * Theme tokens whose token sets are lazily merged from [base] and [default].
 */
internal class SeslMergedThemeTokens(base: ThemeTokens, default: ThemeTokens): ThemeTokens {
    /**
     * Each token set is merged at most once, on the first read of its getter, and then cached. The
     * default lazy mode synchronizes that first merge across threads. Later reads never consult
     * base or default again.
     */
    private val checkBoxTokens by lazy {
        base.stateLayerTokens.merge(default.stateLayerTokens)
    }
    private val buttonTokens by lazy {
        base.borderTokens.merge(default.borderTokens)
    }
    private val chipTokens by lazy {
        base.iconTokens.merge(default.iconTokens)
    }
    private val textTokens by lazy {
        base.typographyTokens.merge(default.typographyTokens)
    }
    private val radioTokens by lazy {
        base.elevationTokens.merge(default.elevationTokens)
    }
    private val seekBarTokens by lazy {
        base.spacingTokens.merge(default.spacingTokens)
    }
    private val switchTokens by lazy {
        base.shapeTokens.merge(default.shapeTokens)
    }
    private val mergedActionTokens by lazy {
        base.actionTokens.merge(default.actionTokens)
    }
    private val tabTokens by lazy {
        base.colorTokens.merge(default.colorTokens)
    }

    /**
     * Each override returns the merge of the property with the same name from base and default.
     * The backing names do not follow the token types, so match them by these getters.
     */
    override val stateLayerTokens: SeslSwitchTokens
        get() = checkBoxTokens
    override val borderTokens: AlertDialogTokens
        get() = buttonTokens
    override val iconTokens: PopupTokens
        get() = chipTokens
    override val typographyTokens: ListTokens
        get() = textTokens
    override val elevationTokens: SliderTokens
        get() = radioTokens
    override val spacingTokens: SeslTabTokens
        get() = seekBarTokens
    override val shapeTokens: SpinnerTokens
        get() = switchTokens
    override val actionTokens: DialogTokens
        get() = mergedActionTokens
    override val colorTokens: AppBarTokens
        get() = tabTokens
}
