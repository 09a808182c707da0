/*
 * Combines two ThemeTokens sources into one: for each token group it calls the same method on base
 * and default and merges the two results. Each merge runs lazily on first request and is then
 * cached, so later calls return the same object and each source is queried only once per group.
 */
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
     * Property names do not follow the token type they hold. This one merges stateLayerTokens and
     * backs stateLayerTokens(), and each later property is likewise tied to the method it calls.
     * Kotlin's default lazy is synchronized, so concurrent first reads still merge only once.
     */
    private val checkBoxTokens by lazy {
        base.stateLayerTokens().merge(default.stateLayerTokens())
    }
    private val buttonTokens by lazy {
        base.borderTokens().merge(default.borderTokens())
    }
    private val chipTokens by lazy {
        base.iconTokens().merge(default.iconTokens())
    }
    private val textTokens by lazy {
        base.typographyTokens().merge(default.typographyTokens())
    }
    private val radioTokens by lazy {
        base.elevationTokens().merge(default.elevationTokens())
    }
    private val seekBarTokens by lazy {
        base.spacingTokens().merge(default.spacingTokens())
    }
    private val switchTokens by lazy {
        base.shapeTokens().merge(default.shapeTokens())
    }
    private val mergedActionTokens by lazy {
        base.actionTokens().merge(default.actionTokens())
    }
    private val tabTokens by lazy {
        base.colorTokens().merge(default.colorTokens())
    }

    /**
     * Each override returns the property built from the method of the same name, keeping the
     * interface's return types.
     */
    override fun stateLayerTokens(): SeslSwitchTokens = checkBoxTokens
    override fun borderTokens(): AlertDialogTokens = buttonTokens
    override fun iconTokens(): PopupTokens = chipTokens
    override fun typographyTokens(): ListTokens = textTokens
    override fun elevationTokens(): SliderTokens = radioTokens
    override fun spacingTokens(): SeslTabTokens = seekBarTokens
    override fun shapeTokens(): SpinnerTokens = switchTokens
    override fun actionTokens(): DialogTokens = mergedActionTokens
    override fun colorTokens(): AppBarTokens = tabTokens
}
