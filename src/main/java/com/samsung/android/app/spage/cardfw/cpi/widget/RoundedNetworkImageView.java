/*
 * Network image view that skips the default image drawing and paints its drawable's bitmap itself,
 * rounding it through BitmapCropUtils on every draw.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapCropUtils;
import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

/**
 * Draws its image scaled up to the view size when smaller,
 * rounded to the shorter side of the view.
 */
public class RoundedNetworkImageView extends NetworkImageView {

    public RoundedNetworkImageView(Context context) {
        super(context);
    }

    public RoundedNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            // Nothing is drawn without a drawable or with a zero-sized view; padding and scale
            // type never apply, since super.onDraw is not called.
            return;
        }

        int vWidth = getWidth();
        int vHeight = getHeight();

        if (vWidth == 0 || vHeight == 0) {
            return; // nothing to do!
        }
        Bitmap bitmap;

        // Both handled drawable types expose getBitmap.
        if (drawable instanceof SemPathRenderingDrawable) {
            bitmap = ((SemPathRenderingDrawable) drawable).getBitmap();
        } else {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // Scales when either side is smaller, to exactly the view size: a 100x50 bitmap in a
        // 120x120 view becomes 120x120. One larger on both sides is kept as is.
        if (bitmap != null && (bitmap.getHeight() < vHeight || bitmap.getWidth() < vWidth)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, vWidth, vHeight, true);
        }

        if (bitmap != null) {
            // The shorter view side sets the rounding size: a 120x80 view passes 80.
            bitmap = BitmapCropUtils.createRoundedBitmap(bitmap, (vWidth < vHeight) ? vWidth : vHeight);
            // Drawn at the top-left corner with no paint.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
