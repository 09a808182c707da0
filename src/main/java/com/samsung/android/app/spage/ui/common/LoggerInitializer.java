package com.samsung.android.app.spage.ui.common;

import com.samsung.android.app.spage.log.AppLogger;

import h.g0.d.k_2;

/**
 * Builds the logger for CustomGlideModule, tagged with that class's name.
 */
final class LoggerInitializer extends k_2<AppLogger> implements h.g0.c.a<AppLogger> {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    LoggerInitializer() {
        super(0);
    }

    @Override
    public final AppLogger c() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("CustomGlideModule");
        return appLogger;
    }
}
