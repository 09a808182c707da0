/*
 * Draws a debug text string over a composable's content when a flag is on. In preview the flag is
 * the `show` argument; otherwise it comes from DeveloperRepository's config flow, injected through
 * Koin. The log lambda runs at draw time, and a null result draws nothing.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.compose.koinInject

fun Modifier.drawLogTextOverContent(show: Boolean = false, log: () -> String?) = composed {
    val isPreview = LocalInspectionMode.current
    // `show` only matters in inspection mode; at runtime the repository decides.
    val flow = if (isPreview) {
        MutableStateFlow(show)
    } else {
        val developerRepository = koinInject<DeveloperRepository>()
        developerRepository.observeConfig()
    }

    // Collection follows the lifecycle and starts at false, so nothing is drawn before the flow's
    // first value.
    val enabled by flow.collectAsStateWithLifecycle(false)

    // CompositionLocals are read here because the draw lambda below is not composable and cannot
    // read them.
    val fontFamilyResolver = LocalFontFamilyResolver.current
    val localDensity = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    drawWithContent {
        // Content draws first so the text lands on top.
        drawContent()
        if (enabled) {
            log()?.let {
                // Text is anchored at the top-left corner, in bold white 10sp on near-opaque
                // black.
                drawText(
                    TextMeasurer(
                        fontFamilyResolver,
                        localDensity,
                        layoutDirection,
                    ),
                    it,
                    Offset(0f, 0f),
                    TextStyle(
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        background = Color.Black.copy(alpha = 0.9f),
                    )
                )
            }
        }
    }
}
