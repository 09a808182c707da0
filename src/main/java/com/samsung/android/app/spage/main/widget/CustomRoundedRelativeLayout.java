/*
 * A RelativeLayout that gives its canvas to a per-view b_2 after its children draw, and can switch
 * b_2 between a value saved at construction and 0, requesting a redraw each time.
 */
package com.samsung.android.app.spage.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import b.a.d.b_2;

public class CustomRoundedRelativeLayout extends RelativeLayout {

    private b_2 roundHelper;

    private int savedRoundMode;

    public CustomRoundedRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        roundHelper = new b_2(context, false);
        roundHelper.b(15);

        // Read before a(15, 0) runs, then kept so that restoreRounding can pass it back.
        savedRoundMode = roundHelper.a(1);

        roundHelper.a(15, 0);
    }

    public void restoreRounding() {
        roundHelper.a(15, savedRoundMode);
        // invalidate() asks for a new dispatchDraw; without it the change waits for some other
        // redraw.
        invalidate();
    }

    public void clearRounding() {
        roundHelper.a(15, 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        roundHelper.a(canvas);
    }
}
