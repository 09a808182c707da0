/*
 * Lazy initializer for TvpPipService's logger: invoke builds an AppLogger tagged "TvpPipService",
 * and the shared INSTANCE lets each service build its logger once, on first use.
 */
package com.samsung.android.app.spage.ui.tvplus.player.pip;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoggerProvider extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    LoggerProvider() {
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger logger = new AppLogger();
        logger.setTag("TvpPipService");
        return logger;
    }
}
