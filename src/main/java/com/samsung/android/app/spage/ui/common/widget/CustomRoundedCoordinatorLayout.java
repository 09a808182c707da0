/*
 * Coordinator layout that hands each finished frame to a b_2 helper. The helper is built from the
 * context and false, then given h(12) at construction; setRoundMode passes a new value to the same
 * h method.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CustomRoundedCoordinatorLayout extends CoordinatorLayout {
    private final androidx.appcompat.util.b_2 roundHelper;

    public CustomRoundedCoordinatorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.roundHelper = new androidx.appcompat.util.b_2(context, false);
        this.roundHelper.h(12);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The helper's a runs only after super has drawn the children, so anything it paints lands
        // on top of them.
        super.dispatchDraw(canvas);
        this.roundHelper.a(canvas);
    }

    public final void setRoundMode(int roundMode) {
        this.roundHelper.h(roundMode);
    }
}
