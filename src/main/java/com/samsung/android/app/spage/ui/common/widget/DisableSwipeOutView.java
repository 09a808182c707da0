/*
 * Plain view with no drawing or children of its own here. For any given direction, its
 * canScrollHorizontally answer comes entirely from HorizontalScrollGuard.Defaults.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class DisableSwipeOutView extends View implements HorizontalScrollGuard {
    public DisableSwipeOutView(Context context, AttributeSet attributeSet) {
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
