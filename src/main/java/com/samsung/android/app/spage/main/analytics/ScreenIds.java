package com.samsung.android.app.spage.main.analytics;

/**
 * The analytics screen ids of the tip pages, one a page in TipFragment's order. The code gives
 * no values for them: they stay empty.
 */
public final class ScreenIds {

    public static final String[] SCREEN_IDS = {"", ""};

    private ScreenIds() {
    }
}
