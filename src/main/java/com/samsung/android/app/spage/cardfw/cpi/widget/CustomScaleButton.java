/*
 * Button whose text size follows the system font scale but never beyond 1.3 times. Every
 * constructor chains to the four-argument one, which recalculates the size once after the style
 * attributes have set it. A later setTextSize call is not capped.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

@SuppressLint({"WeakerAccess", "AppCompatCustomView"})
public class CustomScaleButton extends Button {
    public CustomScaleButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomScaleButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public CustomScaleButton(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        applyFontScale();
    }

    private void applyFontScale() {
        Resources res = getResources();
        // Converts pixels to sp, removing the font scale. Example: 63 px at density 3.0 and
        // fontScale 1.5 is 14 sp, and with fontScale capped to 1.3 the text becomes 18.2 dp.
        float textSizeDipValue = (getTextSize() / res.getDisplayMetrics().scaledDensity);
        float maxFontScale = 1.3f;
        Configuration config = res.getConfiguration();
        float fontScale = config.fontScale;
        // Scales at or below the cap, such as 0.85 or 1.0, pass through unchanged, so smaller font
        // settings still shrink the text.
        if (fontScale > maxFontScale) {
            fontScale = maxFontScale;
        }
        // Setting the size in dp rather than sp keeps the framework from applying the uncapped
        // font scale on top.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDipValue * fontScale);
    }
}
