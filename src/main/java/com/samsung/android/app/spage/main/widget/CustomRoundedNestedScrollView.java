/*
 * A NestedScrollView that gives its canvas to a per-view b_2 after its children draw, with 15
 * passed to h at construction and later values passed in by setRoundMode.
 */
package com.samsung.android.app.spage.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import androidx.appcompat.util.b_2;

public class CustomRoundedNestedScrollView extends NestedScrollView {

    private b_2 roundHelper;

    public CustomRoundedNestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        roundHelper = new b_2(context, false);
        roundHelper.h(15);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        roundHelper.a(canvas);
    }

    /**
     * Calls no invalidate(), so nothing here asks for a redraw that uses the new value.
     */
    public void setRoundMode(int roundMode) {
        roundHelper.h(roundMode);
    }
}
