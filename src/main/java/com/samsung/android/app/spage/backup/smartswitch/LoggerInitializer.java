/*
 * Supplies the no-argument factory passed to i_2.c when SmartSwitchReceiver builds its logger
 * holder, each invoke returning a fresh AppLogger tagged for that receiver.
 */
package com.samsung.android.app.spage.backup.smartswitch;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * invoke() builds a new AppLogger tagged "SmartSwitchReceiver" each time it is called.
 */
final class LoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final LoggerInitializer INSTANCE;

    static {
        INSTANCE = new LoggerInitializer();
    }

    LoggerInitializer() {
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger logger = new AppLogger();
        logger.setTag("SmartSwitchReceiver");
        return logger;
    }
}
