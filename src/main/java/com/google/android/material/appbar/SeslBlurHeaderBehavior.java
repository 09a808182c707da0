/*
 * Links an AppBarLayout to a sibling whose layout-params behavior is a SeslBlurScrollingBehavior.
 * For such a sibling, the dependency check answers true without asking the base class. Each
 * dependency-change callback first hands H a value built from the sibling's top and the bar's
 * heights, then runs the base handling; other siblings get only the base behavior.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SeslBlurHeaderBehavior<T extends AppBarLayout> extends com.google.android.material.appbar.a<T> {
    public SeslBlurHeaderBehavior() {
    }

    public SeslBlurHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Keeps the header offset in step with a dependent blur scrolling view.
    private void applyBlurOffset(T appBar, View dependency) {
        if((((CoordinatorLayout.f_2)dependency.getLayoutParams()).f() instanceof SeslBlurScrollingBehavior)) {
            // The first argument is the sibling's top minus the bar height, e.g. top 300 and
            // height 200 give 100, with -(height - A()) and 0 as the other two arguments.
            this.H(b.h.l.a.b(dependency.getTop() - appBar.getHeight(), (int) -(appBar.getHeight() - appBar.A()), 0));
        }
    }

    @Override
    public boolean f(CoordinatorLayout parent, T child, View dependency) {
        boolean dependsOn = true;
        if((((CoordinatorLayout.f_2)dependency.getLayoutParams()).f() instanceof SeslBlurScrollingBehavior)) {
        }
        else {
            dependsOn = super.f(parent, child, dependency);
        }

        return dependsOn;
    }

    @Override
    public boolean i(CoordinatorLayout parent, T child, View dependency) {
        this.applyBlurOffset(child, dependency);
        return super.i(parent, child, dependency);
    }
}
