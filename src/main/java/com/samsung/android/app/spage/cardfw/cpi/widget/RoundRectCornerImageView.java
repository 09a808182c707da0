/*
 * Image view that clips its drawing to a rectangle with rounded corners, using a radius read from
 * styled attributes. The rectangle and path are reused and rebuilt from the current width and
 * height on every draw, so size changes are picked up without extra hooks.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.res.StyleableAttrs;

@SuppressLint("AppCompatCustomView")
public class RoundRectCornerImageView extends ImageView {
    private int cornerRadius; //corner radius
    private RectF rect;
    private Path path;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.RoundRectCornerImageView, defStyleAttr, 0);
        // Styleable index 0 is a dimension resource id resolved to whole pixels, with a default
        // dimension when unset.
        int sizeResId = typedArray.getResourceId(0, R.dimen.round_size_default);
        cornerRadius = getResources().getDimensionPixelSize(sizeResId);
        typedArray.recycle();
        // Created once here and reset on each draw.
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Allocated on the first draw and reused, avoiding an allocation per frame.
        if (rect == null) {
            rect = new RectF();
        }
        rect.set(0, 0, this.getWidth(), this.getHeight());

        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must come before super.onDraw so the image itself is cut; a 200x100 view with
        // radius 16 gets 16 px corners.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
