package com.samsung.android.mas.internal.utils.view;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    /** Shows the view or takes it out of the layout; a missing view is left alone. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the view or hides it while keeping its space. */
    public static void toggleVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static float pxToDp(float px, float density) {
        return px / density;
    }

    /** Fills rect with the part of the view on screen; false when none of it is. */
    public static boolean getVisibleRect(View view, Rect rect) {
        return view.getGlobalVisibleRect(rect);
    }
}
