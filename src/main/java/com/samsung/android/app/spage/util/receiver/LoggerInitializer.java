/*
 * Supplies the receiver's lazy logger: invoke runs on first use and returns an AppLogger tagged
 * "BootCompletedReceiver", which the lazy holder keeps.
 */
package com.samsung.android.app.spage.util.receiver;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    LoggerInitializer() {
        // Arity zero matches Function0.
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("BootCompletedReceiver");
        return appLogger;
    }
}
