/*
 * Provides one lazily built DebugLog tagged "NewsMiniPageActivity": getLogger calls resolveLogger,
 * which reads loggerLazy, whose initializer calls createLogger on first access.
 */
package com.samsung.android.app.spage.news.ui.minipage.view;

import com.samsung.android.app.spage.common.util.debug.DebugLog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public abstract class MiniPageLoggerKt {

    /**
     * Kotlin's lazy with no mode argument is synchronized, so createLogger runs once even if
     * several threads ask first at the same moment.
     */
    public static final Lazy loggerLazy = LazyKt.lazy(new Function0() {
        public final DebugLog invoke() {
            return MiniPageLoggerKt.createLogger();
        }
    });

    /**
     * Returns the shared logger instance scoped to the Mini Page screen.
     */
    public static final DebugLog getLogger() {
        return resolveLogger();
    }


    public static final DebugLog resolveLogger() {
        return (DebugLog) loggerLazy.getValue();
    }

    /**
     * Returns a new logger on every call; code that wants the shared one goes through getLogger or
     * resolveLogger.
     */
    public static final DebugLog createLogger() {
        DebugLog logger = new DebugLog();
        logger.setTag("NewsMiniPageActivity");
        return logger;
    }
}
