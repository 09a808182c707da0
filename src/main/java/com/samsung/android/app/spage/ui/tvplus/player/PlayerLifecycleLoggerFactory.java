/*
 * Lazy initializer for PlayerLifecycle's logger: invoke builds an AppLogger tagged
 * "PlayerLifecycle", and the shared INSTANCE is handed to LazyKt.lazy so each PlayerLifecycle
 * builds one logger on first use.
 */
package com.samsung.android.app.spage.ui.tvplus.player;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayerLifecycleLoggerFactory extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final PlayerLifecycleLoggerFactory INSTANCE = new PlayerLifecycleLoggerFactory();

    PlayerLifecycleLoggerFactory() {
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger logger = new AppLogger();
        logger.setTag("PlayerLifecycle");
        return logger;
    }
}
