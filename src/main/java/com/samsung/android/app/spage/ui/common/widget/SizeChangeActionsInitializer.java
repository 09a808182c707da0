package com.samsung.android.app.spage.ui.common.widget;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;

/**
 * Creates the list behind CustomConstraintLayout's size-change actions: each invoke returns a new
 * empty ArrayList of four-Integer callbacks, which onSizeChanged calls with the new width and
 * height followed by the old width and height.
 */
final class SizeChangeActionsInitializer extends Lambda<ArrayList<Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? extends Unit>>> implements Function0<ArrayList<Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? extends Unit>>> {
    public static final SizeChangeActionsInitializer INSTANCE = new SizeChangeActionsInitializer();

    SizeChangeActionsInitializer() {
        super(0);
    }

    @Override
    public final ArrayList<Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? extends Unit>> invoke() {
        return new ArrayList<>();
    }
}
