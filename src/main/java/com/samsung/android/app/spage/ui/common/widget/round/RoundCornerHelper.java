package com.samsung.android.app.spage.ui.common.widget.round;

import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.samsung.android.app.spage.AttrStyleableIds;

/**
 * Rounds a view's corners through its outline. The view's Roundable attributes give the radius
 * and the corners to round (roundCorner bits: 1 top left, 2 top right, 4 bottom left, 8 bottom
 * right); with clip the view's content is cut to the rounded shape.
 */
public final class RoundCornerHelper {
    private final View view;
    private final boolean clip;
    private int radius;
    private int corners;

    public RoundCornerHelper(View view) {
        this(view, false);
    }

    public RoundCornerHelper(View view, boolean clip) {
        this.view = view;
        this.clip = clip;
    }

    public void loadAttributes(AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, AttrStyleableIds.Roundable);
        radius = a.getDimensionPixelSize(AttrStyleableIds.Roundable_radius, 0);
        corners = a.getInt(AttrStyleableIds.Roundable_roundCorner, 0);
        a.recycle();
        if (radius == 0 || corners == 0) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // A side with no rounded corner is pushed outside the view, so its corners stay square.
                int left = (corners & 5) != 0 ? 0 : -radius;
                int top = (corners & 3) != 0 ? 0 : -radius;
                int right = v.getWidth() + ((corners & 10) != 0 ? 0 : radius);
                int bottom = v.getHeight() + ((corners & 12) != 0 ? 0 : radius);
                outline.setRoundRect(left, top, right, bottom, radius);
            }
        });
        view.setClipToOutline(clip);
    }
}
