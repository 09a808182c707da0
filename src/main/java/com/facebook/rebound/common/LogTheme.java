/*
 * Defines two parallel six-entry color lists, built once at class load: solid colors, and the same
 * colors made nearly transparent.
 */
package com.facebook.rebound.common;

import android.content.res.ColorStateList;
import android.graphics.Color;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class LogTheme {
    /**
     * Indices 4 and 5 hold the same color, so those two positions look identical.
     */
    public static final ArrayList<ColorStateList> LEVEL_COLORS = CollectionsKt.arrayListOf(
        ColorStateList.valueOf(Color.parseColor("#666666")),
        ColorStateList.valueOf(Color.parseColor("#111111")),
        ColorStateList.valueOf(Color.parseColor("#3F51B5")),
        ColorStateList.valueOf(Color.parseColor("#E5673B")),
        ColorStateList.valueOf(Color.parseColor("#E53935")),
        ColorStateList.valueOf(Color.parseColor("#E53935"))
    );

    /**
     * Entry i is LEVEL_COLORS entry i with alpha set to 10 out of 255, about 4% opacity. The two
     * lists must therefore keep the same order.
     */
    public static final ArrayList<ColorStateList> FADED_LEVEL_COLORS = CollectionsKt.arrayListOf(
        ColorStateList.valueOf(Color.parseColor("#666666")).withAlpha(10),
        ColorStateList.valueOf(Color.parseColor("#111111")).withAlpha(10),
        ColorStateList.valueOf(Color.parseColor("#3F51B5")).withAlpha(10),
        ColorStateList.valueOf(Color.parseColor("#E5673B")).withAlpha(10),
        ColorStateList.valueOf(Color.parseColor("#E53935")).withAlpha(10),
        ColorStateList.valueOf(Color.parseColor("#E53935")).withAlpha(10)
    );
}
