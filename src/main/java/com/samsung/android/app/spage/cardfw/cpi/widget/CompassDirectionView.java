/*
 * An image view drawn rotated by a stored angle around a pivot; while mainDrag is true, the pivot
 * from the last non-drag draw is kept instead of being recomputed.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.content.Context;
import android.graphics.Canvas;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CompassDirectionView extends AppCompatImageView {
    private float degrees = 0.f;
    private boolean mainDrag = false;
    private int centerX = 0, centerY = 0;

    public CompassDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the angle; the view must be invalidated before the new rotation shows.
     */
    public void setDegress(float degree) {
        degrees = degree;
    }

    public void setMainDrag(boolean mainDrag) {
        this.mainDrag = mainDrag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mainDrag) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            centerX = width / 2;
            centerY = height / 2;
        }
        // Rotating before super.onDraw makes the image draw in the rotated frame.
        canvas.rotate(degrees, centerX, centerY);
        super.onDraw(canvas);
    }
}
