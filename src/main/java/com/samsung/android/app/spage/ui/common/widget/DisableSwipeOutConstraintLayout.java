/*
 * Constraint layout whose answer to canScrollHorizontally comes from
 * HorizontalScrollGuard.Defaults rather than from its own content. A parent that checks child
 * scrollability before a horizontal swipe is therefore governed by that shared rule.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class DisableSwipeOutConstraintLayout extends ConstraintLayout implements HorizontalScrollGuard {
    public DisableSwipeOutConstraintLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean isHorizontalScrollAllowed(int i2) {
        return HorizontalScrollGuard.Defaults.isHorizontalScrollAllowed(this, i2);
    }

    @Override
    public boolean canScrollHorizontally(int i2) {
        return isHorizontalScrollAllowed(i2);
    }
}
