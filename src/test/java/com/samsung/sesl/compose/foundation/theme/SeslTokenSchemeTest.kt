package com.samsung.sesl.compose.foundation.theme

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.samsung.sesl.compose.component.tokens.AppBarTokenKey
import com.samsung.sesl.compose.component.tokens.AppBarTokens
import com.samsung.sesl.compose.component.tokens.ColorPalette
import com.samsung.sesl.compose.component.tokens.SwitchToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeslTokenSchemeTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    @Config(qualifiers = "night")
    fun nightModePicksTheInverseTokensAndAGivenSchemeOverridesOnlyItsSpecifiedColours() {
        val scheme = context.schemeFor()
        assertEquals(AppBarTokens.Inverse, scheme.colorTokens())
        assertSame(scheme, null.withFallback(scheme))

        val base = SeslThemeTokens(
            scheme.stateLayerTokens().copy(trackOnColor = Color.Red, trackOffColor = Color.Unspecified),
            scheme.shapeTokens(), scheme.iconTokens(), scheme.actionTokens(), scheme.borderTokens(),
            scheme.elevationTokens(), scheme.spacingTokens(), scheme.typographyTokens(),
            AppBarTokens(Color.Unspecified, Color.Blue, Color.Unspecified, Color.Unspecified, Color.Unspecified),
        )
        val merged = base.withFallback(context.schemeFor())
        assertEquals(Color.Red, merged.resolveColor(SwitchToken.TrackOnColor))
        assertEquals(ColorPalette.palette40, merged.resolveColor(SwitchToken.TrackOffColor))
        assertEquals(Color.Blue, merged.resolveColor(AppBarTokenKey.TopAppBarTitleTextColor))
        assertEquals(ColorPalette.palette17, merged.resolveColor(AppBarTokenKey.TopAppBarBackgroundColor))
    }
}
