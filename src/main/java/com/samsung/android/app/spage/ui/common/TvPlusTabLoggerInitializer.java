package com.samsung.android.app.spage.ui.common;

import com.samsung.android.app.spage.log.AppLogger;

import h.g0.d.k_2;

/**
 * Builds the logger for TvPlusTabStateManager, tagged with that class's name.
 */
final class TvPlusTabLoggerInitializer extends k_2<AppLogger> implements h.g0.c.a<AppLogger> {
    public static final TvPlusTabLoggerInitializer INSTANCE = new TvPlusTabLoggerInitializer();

    TvPlusTabLoggerInitializer() {
        super(0);
    }

    @Override
    public final AppLogger c() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("TvPlusTabStateManager");
        return appLogger;
    }
}
