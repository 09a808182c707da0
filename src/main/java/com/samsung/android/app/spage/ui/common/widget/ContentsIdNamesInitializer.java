package com.samsung.android.app.spage.ui.common.widget;

import h.g0.d.k_2;

import java.util.ArrayList;

/**
 * Supplies the empty list of content id names, which parseContentsIds then fills.
 */
final class ContentsIdNamesInitializer extends k_2<ArrayList<String>> implements h.g0.c.a<ArrayList<String>> {
    public static final ContentsIdNamesInitializer INSTANCE = new ContentsIdNamesInitializer();

    ContentsIdNamesInitializer() {
        super(0);
    }

    @Override
    public final ArrayList<String> c() {
        return new ArrayList<>();
    }
}
