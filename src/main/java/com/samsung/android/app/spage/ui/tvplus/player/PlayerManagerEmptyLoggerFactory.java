/*
 * Lazy initializer for PlayerManagerEmpty's logger: invoke builds an AppLogger tagged
 * "PlayerManagerEmpty", and the shared INSTANCE is handed to LazyKt.lazy so each manager builds
 * its logger once, on first use.
 */
package com.samsung.android.app.spage.ui.tvplus.player;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayerManagerEmptyLoggerFactory extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final PlayerManagerEmptyLoggerFactory INSTANCE = new PlayerManagerEmptyLoggerFactory();

    PlayerManagerEmptyLoggerFactory() {
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger logger = new AppLogger();
        logger.setTag("PlayerManagerEmpty");
        return logger;
    }
}
