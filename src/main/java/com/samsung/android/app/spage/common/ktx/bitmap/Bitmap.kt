package com.samsung.android.app.spage.common.ktx.bitmap

import android.graphics.Bitmap
import com.samsung.android.app.spage.common.util.AppContextHolder

/**
 * The bitmap as a notification's large icon: its centre square, scaled to the platform's
 * large-icon size.
 */
fun Bitmap.toLargeIcon(): Bitmap {
    val size = AppContextHolder.appContext.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
    val side = minOf(width, height)
    val square = Bitmap.createBitmap(this, (width - side) / 2, (height - side) / 2, side, side)
    return Bitmap.createScaledBitmap(square, size, size, true)
}
