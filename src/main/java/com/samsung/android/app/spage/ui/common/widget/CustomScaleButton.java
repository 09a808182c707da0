package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.util.TypedValue;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Limits font scaling to a maximum 1.0 scale.
 */
public final class CustomScaleButton extends Button {
    private float baseTextSize;
    private float fontScaleCap;

    public CustomScaleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Convert the initial text size from pixels to scale-independent pixels (sp), removing the font scale
        baseTextSize = getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        // Ensure font scale does not exceed a 1.0 multiplier
        fontScaleCap = Math.min(getResources().getConfiguration().fontScale, 1f);
        // Apply the original text size in dp
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseTextSize);
    }
    
    /**
     * Every size passes through the cap. For example, 16dp at a font scale of 0.9 becomes 14.4dp,
     * and at a scale of 1.5 it stays 16dp.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size * fontScaleCap);
    }
}
