/*
 * Shared zero-argument function that builds a fresh logger tagged with the sliding panel's name.
 * It is given to lazy so each panel creates its logger on first use, and every invoke returns a
 * new instance.
 */
package com.samsung.android.app.spage.ui.podcast.player;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.samsung.android.app.spage.log.AppLogger;

final class LoggerProvider extends Lambda implements Function0 {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    LoggerProvider() {
        super(0);
    }

    public final AppLogger invoke() {
        AppLogger logger = new AppLogger();
        String tag = "CustomSlidingUpPanelLayout";
        logger.setTag(tag);
        return logger;
    }
}
