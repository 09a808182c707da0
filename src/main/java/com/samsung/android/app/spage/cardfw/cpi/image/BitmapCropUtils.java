package com.samsung.android.app.spage.cardfw.cpi.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** Crops bitmaps to the round shapes of the card views (profile pictures, round thumbnails). */
public final class BitmapCropUtils {

    private BitmapCropUtils() {
    }

    /** The bitmap scaled to size x size and cut to a circle. */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int size) {
        return createStrokedRoundedBitmap(bitmap, size, 0, 0);
    }

    /**
     * The bitmap scaled to size x size and cut to a circle, ringed by a stroke of strokeSize pixels
     * in strokeColor (none when strokeSize is 0).
     */
    public static Bitmap createStrokedRoundedBitmap(Bitmap bitmap, int size, int strokeSize, int strokeColor) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float radius = size / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, radius - strokeSize, paint);
        if (strokeSize > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeSize);
            stroke.setColor(strokeColor);
            canvas.drawCircle(radius, radius, radius - strokeSize / 2f, stroke);
        }
        return output;
    }
}
