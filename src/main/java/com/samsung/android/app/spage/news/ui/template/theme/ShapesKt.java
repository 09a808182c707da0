/*
 * Defines template shapes: a Material3 Shapes set, a pill shape, and a medium shape built lazily
 * on first use.
 */
package com.samsung.android.app.spage.news.ui.template.theme;

import androidx.compose.foundation.shape.f_2;
import androidx.compose.foundation.shape.g_2;
import androidx.compose.material3.Shapes;
import androidx.compose.ui.unit.h_2;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ShapesKt {

    /**
     * Material3 Shapes takes extraSmall through extraLarge in order, so the arguments 4, 8, 16, 24
     * and 32 fill those slots from smallest to largest.
     */
    public static final Shapes Shapes = new Shapes(g_2.c(h_2.l(4)), g_2.c(h_2.l(8)), g_2.c(h_2.l(16)), g_2.c(h_2.l(24)), g_2.c(h_2.l(32)));
    public static final f_2 PillShape = g_2.c(h_2.l(100));

    public static final Lazy LazyMediumShape = LazyKt.lazy(() -> createMediumShape());

    // Builds a new 12dp shape on each call; LazyMediumShape caches one.
    public static final f_2 createMediumShape() {
        return g_2.c(h_2.l(12));
    }

    /**
     * The first call runs createMediumShape, and later calls return that cached shape.
     */
    public static final f_2 getLazyMediumShape() {
        return (f_2) LazyMediumShape.getValue();
    }

    public static final f_2 getPillShape() {
        return PillShape;
    }

    public static final Shapes getShapes() {
        return Shapes;
    }
}
