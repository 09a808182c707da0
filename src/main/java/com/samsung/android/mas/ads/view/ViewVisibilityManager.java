/*
 * Shows or hides a child view and checks whether a view is mostly on screen.
 */
package com.samsung.android.mas.ads.view;

import android.graphics.Rect;
import android.view.View;

class ViewVisibilityManager {

    private View view;

    ViewVisibilityManager(View view) {
        this.view = view;
    }

    static void setViewVisible(View parent, View view, boolean isVisible) {
        if (view == null) {
            return;
        }
        // Hidden views use GONE, so they give up their layout space.
        view.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
    }

    boolean isVisibleOnScreen() {
        Rect bounds = new Rect();
        int coordinatesRect[] = new int[2];
        boolean visible = view.getGlobalVisibleRect(bounds);
        view.getLocationOnScreen(coordinatesRect);
        // Counts as visible only with some part shown, a top edge not at screen y 0 and at least
        // half the height shown, e.g. 150 of 301 pixels.
        boolean isVisible = visible &&
                coordinatesRect[1] != 0 &&
                bounds.height() >= view.getHeight() / 2;
        return isVisible;
    }
}
