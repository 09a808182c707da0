/*
 * Draws the current drawable's bitmap as a round bitmap in place of normal ImageView drawing,
 * since super.onDraw is never called. The view must be laid out and hold either a
 * SemPathRenderingDrawable or a BitmapDrawable; any other drawable type fails the cast.
 */
package com.samsung.android.app.spage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.samsung.android.app.spage.util.BitmapUtils;
import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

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

    @Override protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) { return; } // Checking for nulls

        int w = getWidth(), h = getHeight();
        // Before layout the size is zero, and no round bitmap can be built.
        if (w == 0 || h == 0) { return; } // Checking for if not layouted yet

        Bitmap bitmap;
        if (drawable instanceof SemPathRenderingDrawable) {
            SemPathRenderingDrawable pathRenderingDrawable = (SemPathRenderingDrawable) drawable;
            bitmap = pathRenderingDrawable.getBitmap();
        } else {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        // Scales up only when the bitmap is smaller in either dimension. An 80x80 bitmap in a
        // 100x120 view becomes 100x120; a 200x200 bitmap is left as it is.
        if (bitmap != null && (bitmap.getHeight() < h || bitmap.getWidth() < w)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        // The diameter is the view's smaller side, so a 100x120 view gives 100.
        Bitmap round = BitmapUtils.createRoundBitmap(bitmap, w<h? w: h);

        // Drawn at the top-left corner, with no centring and no padding applied.
        canvas.drawBitmap(round, 0, 0, null);
    }
}
