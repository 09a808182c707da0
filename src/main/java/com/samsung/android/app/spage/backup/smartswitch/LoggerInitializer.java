package com.samsung.android.app.spage.backup.smartswitch;

import com.samsung.android.app.spage.log.AppLogger;

import h.g0.d.k_2;

/**
 * c() builds a new AppLogger tagged "SmartSwitchReceiver" each time it is called.
 */
final class LoggerInitializer extends k_2<AppLogger> implements h.g0.c.a<AppLogger> {
    public static final LoggerInitializer INSTANCE;

    static {
        INSTANCE = new LoggerInitializer();
    }

    LoggerInitializer() {
        super(0);
    }

    @Override
    public final AppLogger c() {
        AppLogger logger = new AppLogger();
        logger.setTag("SmartSwitchReceiver");
        return logger;
    }
}
