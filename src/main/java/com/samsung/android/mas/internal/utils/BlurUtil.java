/*
 * Applies a Gaussian blur to a bitmap with the RenderScript blur intrinsic and writes the blurred
 * pixels back into the same bitmap.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.samsung.android.mas.utils.Logger;

public class BlurUtil {

    /**
     * Returns the same bitmap object, now modified in place. Returns null when the bitmap is null
     * or recycled, or when RenderScript fails.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            input = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            // U8_4 works on four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // The intrinsic accepts radii above 0 up to 25; a value outside that range throws an
            // RSRuntimeException subtype, which the catch turns into null.
            blur.setRadius(radius);
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(bitmap);
            return bitmap;
        } catch (RSRuntimeException e) {
            Logger.logError("BlurUtil", "failed to blur : " + e.getMessage());
            return null;
        } finally {
            if (blur != null) {
                blur.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            // The RenderScript context is destroyed last, after the script and allocations created
            // from it.
            if (rs != null) {
                rs.destroy();
            }
        }
    }
}
