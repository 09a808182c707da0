/*
 * Frame layout routing canScrollHorizontally through isHorizontalScrollAllowed to
 * HorizontalScrollGuard.Defaults, the same rule the constraint-layout and plain-view variants use.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class DisableSwipeOutFrameLayout extends FrameLayout implements HorizontalScrollGuard {
    public DisableSwipeOutFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean isHorizontalScrollAllowed(int i2) {
        return HorizontalScrollGuard.Defaults.isHorizontalScrollAllowed(this, i2);
    }

    @Override
    public boolean canScrollHorizontally(int i2) {
        // The direction keeps View's sign convention: negative for leftward, positive for
        // rightward.
        return isHorizontalScrollAllowed(i2);
    }
}
