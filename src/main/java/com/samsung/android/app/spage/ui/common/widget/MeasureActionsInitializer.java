package com.samsung.android.app.spage.ui.common.widget;

import h.g0.c.p;
import h.g0.d.k_2;
import h.y;

import java.util.ArrayList;

/**
 * Supplies the empty list of callbacks that run after each onMeasure with the width and height
 * specs.
 */
final class MeasureActionsInitializer extends k_2<ArrayList<p<? super Integer, ? super Integer, ? extends y>>> implements h.g0.c.a<ArrayList<p<? super Integer, ? super Integer, ? extends y>>> {
    public static final MeasureActionsInitializer INSTANCE = new MeasureActionsInitializer();

    MeasureActionsInitializer() {
        super(0);
    }

    @Override
    public final ArrayList<p<? super Integer, ? super Integer, ? extends y>> c() {
        return new ArrayList<>();
    }
}
