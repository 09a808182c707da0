/*
 * A stateless singleton no-argument function for LazyKt.lazy; every invoke returns a new AppLogger
 * tagged SmpFcmService, so FcmService's Lazy field is what keeps one logger per service instance.
 */
package com.samsung.android.app.spage.smp;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the logger used by FcmService on first access.
final class FcmLoggerProvider extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final FcmLoggerProvider INSTANCE = new FcmLoggerProvider();

    FcmLoggerProvider() {
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("SmpFcmService");
        return appLogger;
    }
}
