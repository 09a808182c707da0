package com.samsung.android.app.spage.observer;

import com.samsung.android.app.spage.log.Logger;

import e.e0.c.a;
import e.e0.d.m;

/**
 * Builds a new Logger named "ApplicationLifecycleObserver" on every call to b.
 */
final class LoggerProvider extends m<Logger> implements a<Logger> {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    LoggerProvider() {
        super(0);
    }

    @Override // e.e0.c.a
    public final Logger b() {
        Logger logger = new Logger();
        logger.setName("ApplicationLifecycleObserver");
        return logger;
    }
}
