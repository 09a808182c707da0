/*
 * Holds a list of six ColorStateList values, parsed from hex strings when the class loads.
 */
package com.facebook.rebound.common;

import android.content.res.ColorStateList;
import android.graphics.Color;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class LogPalette {
     /**
      * The entries keep a fixed order, and the fifth and sixth are the same color. arrayListOf
      * returns a mutable ArrayList that every reader shares.
      */
     public static final ArrayList<ColorStateList> LEVEL_COLORS = CollectionsKt.arrayListOf(new ColorStateList[]{ColorStateList.valueOf(Color.parseColor("#666666")), ColorStateList.valueOf(Color.parseColor("#444444")), ColorStateList.valueOf(Color.parseColor("#222222")), ColorStateList.valueOf(Color.parseColor("#FF9800")), ColorStateList.valueOf(Color.parseColor("#990000")), ColorStateList.valueOf(Color.parseColor("#990000"))});

     // The light level colors are built here but not kept.
     static {
          // Like LEVEL_COLORS, this list has six entries whose last two match.
          CollectionsKt.arrayListOf(new ColorStateList[]{ColorStateList.valueOf(Color.parseColor("#F8F8F8")), ColorStateList.valueOf(Color.parseColor("#F0F0F0")), ColorStateList.valueOf(Color.parseColor("#EAEAEA")), ColorStateList.valueOf(Color.parseColor("#FFF0EA")), ColorStateList.valueOf(Color.parseColor("#FFF0F0")), ColorStateList.valueOf(Color.parseColor("#FFF0F0"))});
     }
}
