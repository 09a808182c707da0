package com.samsung.android.app.spage.news.ui.template.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// The Kotlin copy of ShapesKt.java, which Java can't build: it makes Dp shapes through Compose
// functions whose JVM names Java can't call. The other names are those the callers use.

/**
 * Material3 Shapes slots in order: extraSmall, small, medium, large, extraLarge, sized 4, 8,
 * 16, 24 and 32.
 */
val Shapes = Shapes(
    RoundedCornerShape(4.dp),
    RoundedCornerShape(8.dp),
    RoundedCornerShape(16.dp),
    RoundedCornerShape(24.dp),
    RoundedCornerShape(32.dp),
)

val PillShape = RoundedCornerShape(100.dp)

/**
 * Built on first read, then cached.
 */
val LazyMediumShape by lazy { createMediumShape() }

// Builds a new 12dp shape on each call; LazyMediumShape caches one.
fun createMediumShape() = RoundedCornerShape(12.dp)

val Shapes.pillShape: RoundedCornerShape
    get() = PillShape

val pillShape: RoundedCornerShape
    @JvmName("pillShapeValue") get() = PillShape

@JvmName("pillShape")
fun getPillShape(): RoundedCornerShape = PillShape

val lazyMediumShape: RoundedCornerShape
    @JvmName("lazyMediumShapeValue") get() = LazyMediumShape

@JvmName("lazyMediumShape")
fun getLazyMediumShape(): RoundedCornerShape = LazyMediumShape

/** Cards, and the clips of their content, use the cached medium shape. */
val CardShape: RoundedCornerShape
    get() = LazyMediumShape

val cardShape: RoundedCornerShape
    @JvmName("cardShapeValue") get() = LazyMediumShape

@JvmName("cardShape")
fun getCardShape(): RoundedCornerShape = LazyMediumShape

val TemplateCardShape: RoundedCornerShape
    get() = LazyMediumShape

val templateCardShape: RoundedCornerShape
    @JvmName("templateCardShapeValue") get() = LazyMediumShape

val TemplateClipShape: RoundedCornerShape
    get() = LazyMediumShape

val headerClipShape: RoundedCornerShape
    @JvmName("headerClipShapeValue") get() = LazyMediumShape

/** The card outline, drawn at the callers' alpha. */
val OutlineColor = Color(0xFF808080)
