/*
 * Nested scroll view drawing through a b_2 helper set up with h(15). It has no setRoundMode, so
 * the value fixed at construction stays for the view's whole life.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public final class CustomRoundedNestedScrollView extends NestedScrollView {
    private final androidx.appcompat.util.b_2 roundHelper;

    public CustomRoundedNestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.roundHelper = new androidx.appcompat.util.b_2(context, false);
        this.roundHelper.h(15);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // a(canvas) follows super, so it draws over the scrolled content.
        super.dispatchDraw(canvas);
        this.roundHelper.a(canvas);
    }
}
