/*
 * An EditText that multiplies every text size by the system font scale, capped at 1.3. Each
 * constructor re-applies the current size in dp through the overridden setTextSize, which applies
 * that multiplier.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class CustomScaleEditText extends EditText {

    private float fontScale;

    public CustomScaleEditText(Context context) {
        super(context);
        applyScaledTextSize();
    }

    public CustomScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyScaledTextSize();
    }

    public CustomScaleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyScaledTextSize();
    }

    public CustomScaleEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyScaledTextSize();
    }

    private void applyScaledTextSize() {
        Resources resources = getResources();
        float textSizePx = getTextSize();
        // Dividing by density turns pixels back into dp. For example, 42px at density 3 is 14dp,
        // and with a system scale of 1.5 capped to 1.3, setTextSize applies 14 × 1.3 = 18.2dp.
        float textSizeDp = textSizePx / resources.getDisplayMetrics().density;

        fontScale = resources.getConfiguration().fontScale;

        // Scales below the cap are kept as they are; for example, 1.1 stays 1.1.
        if (fontScale > 1.3f) {
            fontScale = 1.3f;
        }

        // re-apply the current size in dp so only the capped font scale takes effect
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
    }

    /**
     * Any size passed in, in any unit, is multiplied by the capped scale before TextView converts
     * the unit.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, fontScale * size);
    }
}
