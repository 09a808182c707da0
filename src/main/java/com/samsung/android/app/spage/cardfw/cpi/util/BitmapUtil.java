package com.samsung.android.app.spage.cardfw.cpi.util;

import android.graphics.Bitmap;

/** Bitmap helpers of the card views. */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** The bitmap scaled to width x height, bilinear-filtered when filter is set. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
