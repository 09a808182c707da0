package com.samsung.android.app.spage.ui.common.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Supplies the lazy list that CustomConstraintLayout fills with content view id names; each invoke
 * returns a new empty ArrayList, and the singleton INSTANCE is passed to the lazy holder.
 */
final class ContentsIdNamesInitializer extends Lambda<ArrayList<String>> implements Function0<ArrayList<String>> {
    public static final ContentsIdNamesInitializer INSTANCE = new ContentsIdNamesInitializer();

    ContentsIdNamesInitializer() {
        super(0);
    }

    @Override
    public final ArrayList<String> invoke() {
        return new ArrayList<>();
    }
}
