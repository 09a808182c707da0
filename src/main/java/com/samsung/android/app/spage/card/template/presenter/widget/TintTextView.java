/*
 * A text view with custom scaling that meets the tint interface by handing both tint calls to the
 * shared TintHelper, passing itself so the helper works on this view.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.app.spage.card.template.presenter.tint.TintHelper;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;

/**
 * {@link TintAware} implementation of {@link CustomScaleTextView}
 */
public class TintTextView extends CustomScaleTextView implements TintAware {

    public TintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getTintColor(int defaultValue) {
        // The tint color and the caller's default both come from TintHelper's handling of this
        // view.
        return TintHelper.getTintColor(this, defaultValue);
    }

    @Override
    public void setTintColors(int firstColor, int secondColor) {
        // Both colors go to TintHelper unchanged; how each one is applied is decided there.
        TintHelper.setTintColors(this, firstColor, secondColor);
    }
}
