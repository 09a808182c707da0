/*
 * Lazy initializer for BadgeManager's logger. Each invoke builds a new AppLogger tagged
 * BadgeManager, and BadgeManager's lazy wrapper calls it only once per manager.
 */
package com.samsung.android.app.spage.ui.settings.badge;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    @Override
    public final AppLogger invoke() {
        AppLogger logger = new AppLogger();
        logger.setTag("BadgeManager");
        return logger;
    }

    LoggerInitializer() {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
    }
}
