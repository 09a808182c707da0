/*
 * Animated text view that takes part in tinting by handing both TintAware calls, resolveTintColor
 * and setTint, to TintHelper. It passes itself along with the type and color unchanged.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.app.spage.card.template.presenter.util.TintHelper;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedTextView;

public class TintAnimatedTextView extends AnimatedTextView implements TintAware{

    public TintAnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintAnimatedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TintAnimatedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int resolveTintColor(int type) {
        return TintHelper.resolveTintColor(this, type);
    }

    @Override
    public void setTint(int type, int tintColor) {
        TintHelper.setTint(this, type, tintColor);
    }

}
