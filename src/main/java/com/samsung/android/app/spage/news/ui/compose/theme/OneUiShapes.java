/*
 * Builds a set of shared RoundedCornerShape constants once in the static initializer, each from a
 * single Dp value passed to RoundedCornerShapeKt.c, and exposes them as static fields plus one
 * instance getter on the singleton.
 */
package com.samsung.android.app.spage.news.ui.compose.theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.unit.Dp;

public final class OneUiShapes {
    public static final RoundedCornerShape bottomSheetShape;
    public static final RoundedCornerShape buttonShape;
    public static final RoundedCornerShape cardShape;
    public static final RoundedCornerShape chipShape;
    public static final RoundedCornerShape dialogShape;
    public static final RoundedCornerShape fabShape;
    /**
     * INSTANCE is created before the static block assigns the shapes; this order is fine as long
     * as the constructor does not read them.
     */
    public static final OneUiShapes INSTANCE = new OneUiShapes();
    public static final RoundedCornerShape noneShape;
    public static final RoundedCornerShape pillShape;
    public static final RoundedCornerShape searchBarShape;
    public static final RoundedCornerShape sheetShape;
    public static final RoundedCornerShape smallCardShape;
    public static final RoundedCornerShape smallShape;

    static {
        // Several shapes share an argument: bottomSheet and dialog use 24, smallCard, card and
        // small use 12, button and sheet use 16, and noneShape uses 0; changing one of these
        // leaves its siblings as they are.
        bottomSheetShape = RoundedCornerShapeKt.c(Dp.l(24));
        dialogShape = RoundedCornerShapeKt.c(Dp.l(24));
        smallCardShape = RoundedCornerShapeKt.c(Dp.l(12));
        chipShape = RoundedCornerShapeKt.c(Dp.l(20));
        cardShape = RoundedCornerShapeKt.c(Dp.l(12));
        buttonShape = RoundedCornerShapeKt.c(Dp.l(16));
        fabShape = RoundedCornerShapeKt.c(Dp.l(29));
        sheetShape = RoundedCornerShapeKt.c(Dp.l(16));
        searchBarShape = RoundedCornerShapeKt.c(Dp.l(26));
        noneShape = RoundedCornerShapeKt.c(Dp.l(0));
        pillShape = RoundedCornerShapeKt.c(Dp.l(22));
        smallShape = RoundedCornerShapeKt.c(Dp.l(12));
    }

    public final RoundedCornerShape getSmallShape() {
        return smallShape;
    }
}
