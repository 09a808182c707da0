package com.samsung.android.mas.internal.utils.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Tells whether a view's visible part is covered by another shown view drawn above it: a later
 * sibling of the view or of one of its ancestors.
 */
public class OverlapChecker {
    private final View view;
    private final Rect visibleRect;

    public OverlapChecker(View view, Rect visibleRect) {
        this.view = view;
        this.visibleRect = visibleRect;
    }

    public boolean hasOverlap() {
        View child = view;
        ViewParent parent = child.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = group.indexOfChild(child) + 1; i < group.getChildCount(); i++) {
                if (covers(group.getChildAt(i))) {
                    return true;
                }
            }
            child = group;
            parent = group.getParent();
        }
        return false;
    }

    private boolean covers(View other) {
        Rect otherRect = new Rect();
        return other.getVisibility() == View.VISIBLE && other.getAlpha() > 0
                && other.getGlobalVisibleRect(otherRect) && Rect.intersects(otherRect, visibleRect);
    }
}
