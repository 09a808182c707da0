package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * The Kotlin copy of OneUiShapes.java beside it, which Java can't build: it makes Dp shapes through
 * Compose functions whose JVM names Java can't call.
 *
 * Shapes are built once and shared. Several use the same value: 24 for bottomSheet and dialog, 12
 * for smallCard, card and small, and 16 for button and sheet. Each is a separate instance, so any
 * one can be changed alone.
 */
object OneUiShapes {
    val bottomSheetShape = RoundedCornerShape(24.dp)
    val dialogShape = RoundedCornerShape(24.dp)
    val smallCardShape = RoundedCornerShape(12.dp)
    val chipShape = RoundedCornerShape(20.dp)
    val cardShape = RoundedCornerShape(12.dp)
    val buttonShape = RoundedCornerShape(16.dp)
    val fabShape = RoundedCornerShape(29.dp)
    val sheetShape = RoundedCornerShape(16.dp)
    val searchBarShape = RoundedCornerShape(26.dp)
    val noneShape = RoundedCornerShape(0.dp)
    val pillShape = RoundedCornerShape(22.dp)
    private val smallShape = RoundedCornerShape(12.dp)

    fun getSmallShape(): RoundedCornerShape = smallShape
}
