package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * The Kotlin copy of OneUiShapes.java, which Java can't build: it makes Dp shapes through Compose
 * functions whose JVM names Java can't call. Corner sizes step 12, 18, 22 and 26 from small to
 * extra large; the other names are those the callers use.
 */
object OneUiShapes {
    val shapeLarge = RoundedCornerShape(22.dp)
    val shapeMedium = RoundedCornerShape(18.dp)
    val shapeSmall = RoundedCornerShape(12.dp)
    val shapeExtraLarge = RoundedCornerShape(26.dp)

    val largeShape: RoundedCornerShape
        get() = shapeLarge

    /** Buttons take the large corners, half of their 44dp height. */
    val button: RoundedCornerShape
        get() = shapeLarge
}
