/*
 * Factory helpers that build a SeslRoundedCornerShape with the same CornerSize on all four
 * corners; ofPixels takes raw pixels, ofDp takes dp, and defaultShape uses 50 pixels without
 * inversion.
 */
package com.samsung.sesl.compose.foundation.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.dp

val defaultShape = ofPixels(50)
fun ofPixels(radius: Int, inverse: Boolean = false): SeslRoundedCornerShape = allCorners(CornerSize(radius.toFloat()), inverse)

fun allCorners(corner: CornerSize, inverse: Boolean) =
    SeslRoundedCornerShape(
        topStart = corner,
        topEnd = corner,
        bottomEnd = corner,
        bottomStart = corner,
        inverse = inverse
    )

fun ofDp(radius: Float, inverse: Boolean = false): SeslRoundedCornerShape = allCorners(CornerSize(radius.dp), inverse)
