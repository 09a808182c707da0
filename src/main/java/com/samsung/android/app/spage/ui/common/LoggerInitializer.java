package com.samsung.android.app.spage.ui.common;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the logger used by CustomGlideModule: each invoke builds a new AppLogger and tags it
 * CustomGlideModule, and the single INSTANCE is handed to the lazy holder.
 */
final class LoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    LoggerInitializer() {
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("CustomGlideModule");
        return appLogger;
    }
}
