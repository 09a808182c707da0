/*
 * Lays out and scrolls a view placed below an AppBarLayout sibling in a CoordinatorLayout. G finds
 * that header among the views the parent reports for the child, remembers it, and places the child
 * by gravity in space starting below the header; without a header the base layout runs. The
 * nested-scroll callbacks send vertical deltas to M with the range minus header height to 0.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import b.h.q.f0;
import b.h.q.v;

import java.util.List;

public class SeslBlurScrollingBehavior<T extends View> extends a<T> {
    /**
     * Set in G and read by getHeaderHeight; null until a layout finds an AppBarLayout, and a later
     * layout that finds none keeps the old one.
     */
    private AppBarLayout headerLayout;
    /**
     * Scratch rectangles rewritten on each G call: childRect is the space offered to the child,
     * outRect the bounds it is placed in.
     */
    final Rect childRect;
    final Rect outRect;

    public SeslBlurScrollingBehavior() {
        super();
        this.childRect = new Rect();
        this.outRect = new Rect();
    }

    public SeslBlurScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.childRect = new Rect();
        this.outRect = new Rect();
    }

    /**
     * Returns -1 with no header, so callers using -getHeaderHeight() get 1 as the lower bound,
     * above the upper bound of 0.
     */
    private int getHeaderHeight() {
        AppBarLayout header = this.headerLayout;
        return header != null ? header.getHeight() : -1;
    }

    @Override
    protected void G(CoordinatorLayout parent, T child, int layoutDirection) {
        AppBarLayout header = this.findAppBarLayout(parent.t(child));
        if((header instanceof AppBarLayout)) {
            this.headerLayout = header;
        }

        if(header != null) {
            CoordinatorLayout.f_2 lp = (CoordinatorLayout.f_2) child.getLayoutParams();
            int avail_left = parent.getPaddingLeft() + lp.leftMargin;
            int avail_top = header.getHeight() + lp.topMargin;
            int avail_right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;
            // The bottom adds the header's bottom to the parent height: parent 1000, header bottom
            // 200 and no padding or margin give 1200, past the parent's edge.
            int avail_bottom = parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin;
            this.childRect.set(avail_left, avail_top, avail_right, avail_bottom);
            f0 lastInsets = parent.getLastWindowInsets();
            if(lastInsets != null && v.v(parent) && !v.v(child)) {
                this.childRect.left += lastInsets.e();
                this.childRect.right -= lastInsets.f();
            }

            int _gravity = resolveGravity(lp.c);
            b.h.q.e_2.a(_gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), this.childRect, this.outRect, layoutDirection);
            int x = this.outRect.left;
            int y = this.outRect.top;
            // The laid-out bottom is 75 pixels below outRect.bottom, so the child is taller than
            // the rect it was positioned in.
            child.layout(x, y + 0, this.outRect.right, this.outRect.bottom + 0 + 75);
            int overlap = header.getHeight();
            int top = this.outRect.top;
            return;
        }

        super.G(parent, child, layoutDirection);
    }

    /**
     * Returns 0 and leaves the offset alone when the current offset L() is outside [minOffset,
     * maxOffset] or b.h.l.a.b gives it back unchanged; otherwise H gets the new value and the
     * result is current minus new, e.g. -50 to -80 returns 30.
     */
    @Override
    int O(CoordinatorLayout coordinatorLayout, T child, int newOffset, int minOffset, int maxOffset) {
        int curOffset = this.L();
        if(curOffset >= minOffset && curOffset <= maxOffset) {
            int clampedOffset = b.h.l.a.b(newOffset, minOffset, maxOffset);
            if(curOffset != clampedOffset) {
                this.H(clampedOffset);
                return curOffset - clampedOffset;
            }
        }

        return 0;
    }

    /**
     * Returns the first AppBarLayout in list order, or null for an empty list or one without any.
     */
    AppBarLayout findAppBarLayout(List<View> views) {
        int size = views.size();
        for(int index = 0; index < size; index++) {
            View view = views.get(index);
            if(view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }

        return null;
    }

    // Falls back to Gravity.TOP | Gravity.START when no gravity is set.
    private static int resolveGravity(int gravity) {
        int outputGravity = gravity;
        if(gravity == 0) {
            outputGravity = 8388659;
        }

        return outputGravity;
    }

    @Override
    public boolean n(CoordinatorLayout parent, T child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return false;
    }

    @Override
    public boolean B(CoordinatorLayout coordinatorLayout, T child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return true;
    }

    /**
     * Only a positive dy moves anything: F() runs, then M's result is written to consumed[1], so
     * the scrolling child treats that share as used. Zero or negative dy leaves consumed
     * untouched.
     */
    @Override
    public void r(CoordinatorLayout coordinatorLayout, T child, View target, int dx, int dy, int[] consumed, int type) {
        if(dy != 0) {
            boolean withinThreshold = true;
            if(dy < 0) {
                if(((double)child.getBottom()) > ((double)child.getHeight()) * 0.52) {
                    withinThreshold = false;
                }
            }
            else {
                int minOffset = -this.getHeaderHeight();
                if(((double)child.getBottom()) < ((double)child.getHeight()) * 0.43) {
                    withinThreshold = false;
                }

                this.F();
                consumed[1] = this.M(coordinatorLayout, child, dy, minOffset, 0);
            }
        }
    }

    /**
     * Only negative unconsumed dy is passed on, and M's result replaces consumed[1] rather than
     * adding to it.
     */
    @Override
    public void u(CoordinatorLayout coordinatorLayout, T child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if(dyUnconsumed < 0) {
            int scrolled = this.M(coordinatorLayout, child, dyUnconsumed, -this.getHeaderHeight(), 0);
            consumed[1] = scrolled;
        }
    }
}
