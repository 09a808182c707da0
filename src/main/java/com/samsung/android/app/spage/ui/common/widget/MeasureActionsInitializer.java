package com.samsung.android.app.spage.ui.common.widget;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;

/**
 * Creates the list behind CustomConstraintLayout's measure actions: each invoke returns a new
 * empty ArrayList of two-Integer callbacks, which onMeasure calls with the width and height
 * measure specs.
 */
final class MeasureActionsInitializer extends Lambda<ArrayList<Function2<? super Integer, ? super Integer, ? extends Unit>>> implements Function0<ArrayList<Function2<? super Integer, ? super Integer, ? extends Unit>>> {
    public static final MeasureActionsInitializer INSTANCE = new MeasureActionsInitializer();

    MeasureActionsInitializer() {
        super(0);
    }

    @Override
    public final ArrayList<Function2<? super Integer, ? super Integer, ? extends Unit>> invoke() {
        return new ArrayList<>();
    }
}
