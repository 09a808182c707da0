package com.samsung.android.app.spage.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.util.AttributeSet;

import androidx.appcompat.widget.SeslDropDownItemTextView;

@SuppressLint({"RestrictedApi"})
public final class CustomSeslDropDownItemTextView extends SeslDropDownItemTextView {
    public CustomSeslDropDownItemTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Get the current font scale from system settings
        float fontScale = getResources().getConfiguration().fontScale;
        // Convert the current text size from pixels to scale-independent pixels (sp)
        float scaledTextSize = getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        // Apply scaling only if the font scale exceeds 1.3
        if (fontScale > 1.3f) {
            // The unit is dp, so the text is capped as if the font scale were 1.3. For example, 16sp
            // at scale 2.0 and density 3 gives 96px, which becomes 20.8dp or 62.4px.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledTextSize * 1.3f);
        }
    }
}
