/*
 * A stateless singleton Function0 handed to LazyKt.lazy; each invoke builds a fresh AppLogger
 * tagged SmpSppReceiver, so any caching lives in the caller's Lazy, not here.
 */
package com.samsung.android.app.spage.smp;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the logger used by SmpSppReceiver on first access.
final class SppReceiverLoggerProvider extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final SppReceiverLoggerProvider INSTANCE = new SppReceiverLoggerProvider();

    SppReceiverLoggerProvider() {
        // Kotlin Lambda arity: invoke takes no arguments.
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("SmpSppReceiver");
        return appLogger;
    }
}
