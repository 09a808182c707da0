package com.samsung.android.app.spage.ui.common;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the logger used by TvPlusTabStateManager: each invoke builds a new AppLogger tagged
 * TvPlusTabStateManager, and the single INSTANCE is given to the lazy holder behind its logger
 * field.
 */
final class TvPlusTabLoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final TvPlusTabLoggerInitializer INSTANCE = new TvPlusTabLoggerInitializer();

    TvPlusTabLoggerInitializer() {
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("TvPlusTabStateManager");
        return appLogger;
    }
}
