package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fades the start and end edges of a row that scrolls (maxScroll above 0) over fadeWidth, so the
 * cards that run past them thin out; a row that fits is drawn as it is (written from its caller,
 * the live news row).
 */
fun Modifier.scrollEdgeFade(maxScroll: Int, fadeWidth: Dp = 16.dp): Modifier =
    if (maxScroll <= 0) {
        this
    } else {
        graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent {
                drawContent()
                val edge = fadeWidth.toPx()
                drawRect(Brush.horizontalGradient(listOf(Color.Transparent, Color.Black), 0f, edge), blendMode = BlendMode.DstIn)
                drawRect(Brush.horizontalGradient(listOf(Color.Black, Color.Transparent), size.width - edge, size.width), blendMode = BlendMode.DstIn)
            }
    }
