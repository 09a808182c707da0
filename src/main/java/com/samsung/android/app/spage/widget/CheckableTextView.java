/*
 * Adds android's state_checked to its drawable state while checked, so state-list backgrounds and
 * colours can react to setChecked.
 */
package com.samsung.android.app.spage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CheckableTextView extends TextView {
    private static final int[] checkedStateSet = {
            android.R.attr.state_checked
    };
    private boolean checked = false;

    public CheckableTextView(Context context) {
        super(context);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
        // Triggers onCreateDrawableState again so the new checked flag reaches the drawables.
        refreshDrawableState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the checked state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }
}
