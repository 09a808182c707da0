/*
 * Multiplies every size passed to setTextSize by the system font scale, capped at 1.3; the
 * constructor re-applies the inflated size this way in dp units.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;

@SuppressLint("AppCompatCustomView")
public class CustomScaleCheckedTextView extends CheckedTextView {

    public CustomScaleCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScaleCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomScaleCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTextScale();
    }

    private float fontScale;
    /**
     * For example, a 42 px size at density 3 gives 14; a font scale of 1.5 is capped to 1.3, so
     * the size is set to 18.2 dp, about 54.6 px. Scales below 1 are kept as they are.
     */
    private void initTextScale() {
        Resources mResources = getResources();
        float sp = getTextSize() / mResources.getDisplayMetrics().density;
        fontScale = mResources.getConfiguration().fontScale;
        float maxScale = 1.3f;
        if (fontScale > maxScale) {
            fontScale = maxScale;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Every size is multiplied by fontScale whatever its unit, including the size set in
        // initTextScale.
        super.setTextSize(unit, size * fontScale);
    }
}
