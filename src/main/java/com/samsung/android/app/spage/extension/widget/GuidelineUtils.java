package com.samsung.android.app.spage.extension.widget;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * Offsets of a ConstraintLayout guideline, as its layout parameters hold them (-1 where the
 * guideline is not placed from that edge).
 */
public final class GuidelineUtils {

    private GuidelineUtils() {
    }

    public static int getBegin(Guideline guideline) {
        return ((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guideBegin;
    }

    public static int getEnd(Guideline guideline) {
        return ((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guideEnd;
    }
}
