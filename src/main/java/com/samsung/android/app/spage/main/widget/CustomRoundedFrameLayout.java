/*
 * A FrameLayout that gives its canvas to a per-view b_2 once its children are drawn; h receives 15
 * at construction and later any int passed to setRoundMode.
 */
package com.samsung.android.app.spage.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.util.b_2;

public class CustomRoundedFrameLayout extends FrameLayout {

    private b_2 roundHelper;

    public CustomRoundedFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        roundHelper = new b_2(context, false);
        roundHelper.h(15);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so whatever b_2.a draws lands on top of them.
        super.dispatchDraw(canvas);
        roundHelper.a(canvas);
    }

    public void setRoundMode(int roundMode) {
        roundHelper.h(roundMode);
    }
}
