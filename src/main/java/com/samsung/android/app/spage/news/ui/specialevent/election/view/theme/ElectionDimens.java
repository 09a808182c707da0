/*
 * Defines three ElectionThemeDimen sets, tagged under480, under960 and above960. Each set is built
 * once, on the first read of its Lazy. The supplier given to w.f returns the under480 set through
 * getDefaultDimens. The builders use two argument lists: above960 passes four h_2.l values, while
 * the two smaller sets pass 0.0f first and an extra int 2.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme;

import androidx.compose.runtime.c2;
import androidx.compose.runtime.w;
import androidx.compose.ui.unit.h_2;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ElectionDimens {
    public static final Lazy dimens480 = LazyKt.lazy(() -> buildDimens480());

    public static final Lazy dimens960 = LazyKt.lazy(() -> buildDimens960());

    public static final Lazy dimensAbove960 = LazyKt.lazy(() -> buildDimensAbove960());

    // Composition local that falls back to the smallest width dimensions.
    public static final c2 localDimens = w.f(() -> getDefaultDimens());

    /**
     * Shares its instance with getDimens480, so any change to buildDimens480 also changes the
     * default.
     */
    public static final ElectionThemeDimen getDefaultDimens() {
        return getDimens480();
    }

    public static final ElectionThemeDimen buildDimensAbove960() {
        // Only this set passes a non-zero first value, h_2.l(800), where the smaller sets pass
        // 0.0f.
        return new ElectionThemeDimen("above960", h_2.l(800), h_2.l(32), h_2.l(16), null);
    }

    public static final ElectionThemeDimen buildDimens480() {
        return new ElectionThemeDimen("under480", 0.0f, h_2.l(10), h_2.l(10), 2, null);
    }

    public static final ElectionThemeDimen buildDimens960() {
        // Same form as the under480 build, with 24 and 12 in place of 10 and 10.
        return new ElectionThemeDimen("under960", 0.0f, h_2.l(24), h_2.l(12), 2, null);
    }

    public static final ElectionThemeDimen getDimensAbove960() {
        return (ElectionThemeDimen) dimensAbove960.getValue();
    }

    public static final ElectionThemeDimen getDimens480() {
        return (ElectionThemeDimen) dimens480.getValue();
    }

    public static final ElectionThemeDimen getDimens960() {
        return (ElectionThemeDimen) dimens960.getValue();
    }

    public static final c2 getLocalDimens() {
        return localDimens;
    }
}
