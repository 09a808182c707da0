/*
 * GridView that, with wrapHeight set, measures to the full height of its content and stores that
 * height in its layout params.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public final class CustomGridView extends GridView {
    private boolean wrapHeight;

    public CustomGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final boolean getWrapHeight() {
        return this.wrapHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.wrapHeight) {
            // Measure with the largest AT_MOST height so every row is laid out.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST));
            // Needs layout params to be set; pinning the measured height lets the parent give the
            // grid room for all rows.
            getLayoutParams().height = getMeasuredHeight();
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does not request layout itself; takes effect on the next measure pass.
     */
    public final void setWrapHeight(boolean wrapHeight) {
        this.wrapHeight = wrapHeight;
    }
}
