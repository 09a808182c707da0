/*
 * Feeds the lazy logger delegate in ApplicationLifecycleObserver. INSTANCE holds no state, and the
 * lazy delegate invokes it once per observer, so each observer owns one Logger.
 */
package com.samsung.android.app.spage.observer;

import com.samsung.android.app.spage.log.Logger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new Logger named "ApplicationLifecycleObserver" on every call to invoke.
 */
final class LoggerProvider extends Lambda<Logger> implements Function0<Logger> {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    LoggerProvider() {
        super(0);
    }

    @Override
    public final Logger invoke() {
        Logger logger = new Logger();
        logger.setTag("ApplicationLifecycleObserver");
        return logger;
    }
}
