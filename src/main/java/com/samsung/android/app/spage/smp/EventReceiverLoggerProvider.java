/*
 * A stateless singleton Function0 handed to LazyKt.lazy; each invoke builds a fresh AppLogger
 * tagged SmpEventReceiver, so any caching lives in the caller's Lazy, not here.
 */
package com.samsung.android.app.spage.smp;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the logger used by SmpEventReceiver on first access.
final class EventReceiverLoggerProvider extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final EventReceiverLoggerProvider INSTANCE = new EventReceiverLoggerProvider();

    EventReceiverLoggerProvider() {
        // Kotlin Lambda arity: invoke takes no arguments.
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("SmpEventReceiver");
        return appLogger;
    }
}
