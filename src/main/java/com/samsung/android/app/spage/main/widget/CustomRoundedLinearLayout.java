/*
 * A LinearLayout whose canvas goes to a per-view b_2 after its children draw; the view's tag
 * decides the first value given to h.
 */
package com.samsung.android.app.spage.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.util.b_2;

import com.samsung.android.app.spage.R;

public class CustomRoundedLinearLayout extends LinearLayout {

    private b_2 roundHelper;

    public CustomRoundedLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        roundHelper = new b_2(context, false);
        // getTag() already holds the android:tag read by the View constructor in super, so only an
        // XML tag equal to this string resource gives 0; no tag, or any other tag, gives 15.
        if (context.getResources().getString(R.string.setting_preference_item_tag).equals(getTag())) {
            roundHelper.h(0);
        } else {
            roundHelper.h(15);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        roundHelper.a(canvas);
    }

    public void setRoundMode(int roundMode) {
        roundHelper.h(roundMode);
    }
}
