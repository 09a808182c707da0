/*
 * A NestedScrollView that hands its canvas to a helper object after its normal drawing pass; the
 * helper is created and set up once, in the constructor.
 */
package com.samsung.android.app.spage.main.oobe;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class CustomRoundedCornerScrollView extends NestedScrollView {
    private androidx.appcompat.util.b_2 cornerClipper;

    public CustomRoundedCornerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cornerClipper = new androidx.appcompat.util.b_2(context, false);
        this.cornerClipper.h(15);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after super.dispatchDraw, so the helper gets the canvas only once the scrolled
        // children are drawn.
        this.cornerClipper.a(canvas);
    }
}
