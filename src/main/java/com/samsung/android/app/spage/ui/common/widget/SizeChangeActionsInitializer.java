package com.samsung.android.app.spage.ui.common.widget;

import h.g0.c.r;
import h.g0.d.k_2;
import h.y;

import java.util.ArrayList;

/**
 * Supplies the empty list of callbacks that run after each onSizeChanged with the new width and
 * height, then the old ones.
 */
final class SizeChangeActionsInitializer extends k_2<ArrayList<r<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? extends y>>> implements h.g0.c.a<ArrayList<r<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? extends y>>> {
    public static final SizeChangeActionsInitializer INSTANCE = new SizeChangeActionsInitializer();

    SizeChangeActionsInitializer() {
        super(0);
    }

    @Override
    public final ArrayList<r<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? extends y>> c() {
        return new ArrayList<>();
    }
}
