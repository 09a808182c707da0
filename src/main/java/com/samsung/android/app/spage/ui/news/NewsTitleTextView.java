/*
 * Title text view whose line limit follows the system font scale, recomputed each time the text
 * size is set.
 */
package com.samsung.android.app.spage.ui.news;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.samsung.android.app.spage.ui.common.widget.CustomScaleTextView;

import kotlin.jvm.internal.Intrinsics;

public final class NewsTitleTextView extends CustomScaleTextView {
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        Resources resources = this.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // A font scale at or below the SMALL text scale allows three lines and any larger scale
        // allows two; the check runs after the size is applied, on every setTextSize call.
        if (resources.getConfiguration().fontScale <= TextScale.SMALL.getScale()) {
            this.setMaxLines(3);
        } else {
            this.setMaxLines(2);
        }

    }

    public NewsTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
