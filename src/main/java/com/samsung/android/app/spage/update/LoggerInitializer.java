/*
 * Supplies the zero-argument initializer for the update-check spec's lazy logger. Each invoke
 * returns a new AppLogger tagged with the spec's class name, and the lazy holder keeps the result.
 */
package com.samsung.android.app.spage.update;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    LoggerInitializer() {
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("GalaxyAppsVersionCheckApiSpec");
        return appLogger;
    }
}
