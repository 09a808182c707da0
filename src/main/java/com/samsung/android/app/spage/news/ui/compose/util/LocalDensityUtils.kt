@file:JvmName("LocalDensityUtils")

package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

// The Kotlin callers' forms of the density helpers of LocalDensityUtilsKt (its compiled Java copy,
// which the Java callers use), in a class of their own: under the same class name the Java copy
// took their place.

@Composable
fun Dp.toSp(): TextUnit = with(LocalDensity.current) { this@toSp.toSp() }

@Composable
fun dpToSp(dp: Dp): TextUnit = dp.toSp()

@Composable
fun dimensionPixelSizeResource(id: Int): Dp =
    LocalDensityUtilsKt.floorToHundredths(
        LocalContext.current.resources.getDimensionPixelSize(id),
        LocalDensity.current.density,
    ).dp

@Composable
fun scaledPixelResource(id: Int): TextUnit = dimensionPixelSizeResource(id).toSp()
