/*
 * Text view that caps the system font scale at 1.3 and keeps that capped scale in a field. Its
 * setTextSize override multiplies every size by that scale, including sizes set after
 * construction.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@SuppressLint({"AppCompatCustomView"})
public class CustomScaleTextView extends TextView {
    private float fontScale;

    public CustomScaleTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomScaleTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public CustomScaleTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        applyFontScale();
    }

    private void applyFontScale() {
        Resources res = getResources();
        // For example, 42 px at density 3.0 gives 14, and with fontScale 1.5 capped to 1.3 the
        // override below sets 18.2 dp.
        float textSizeDipValue = (getTextSize() / res.getDisplayMetrics().density);
        float maxFontScale = 1.3f;
        Configuration config = res.getConfiguration();
        // Kept in a field rather than a local because the setTextSize override reads it on every
        // call.
        fontScale = config.fontScale;
        if (fontScale > maxFontScale) {
            fontScale = maxFontScale;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDipValue);
    }

    @Override
    public void setTextSize(int unit, float value) {
        super.setTextSize(unit, value * fontScale);
    }
}
