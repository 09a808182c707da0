/*
 * Writes fixed lifecycle markers at info level through one lazily created DebugLog, using its tag
 * and prefix on every line. getLogger builds the logger on first use, and each method logs a
 * single word indented at level 0.
 */
package com.samsung.android.app.spage.common.util.debug;

import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class VerificationLogger {

    public static final VerificationLogger INSTANCE = new VerificationLogger();
    /**
     * Kotlin's lazy synchronizes initialization by default, so createLogger runs once even under
     * concurrent first use.
     */
    public static final Lazy logger = LazyKt.lazy(VerificationLogger::createLogger);

    public static final DebugLog createLogger() {
        return new DebugLog("VerificationLog");
    }

    public final DebugLog getLogger() {
        return (DebugLog) logger.getValue();
    }

    public final void logOnCreate() {
        Log.i(getLogger().getTag(), getLogger().getPrefix() + LogUtils2.indent("onCreate", 0));
    }

    public final void logOnResume() {
        Log.i(getLogger().getTag(), getLogger().getPrefix() + LogUtils2.indent("onResume", 0));
    }

    public final void logExecuted() {
        Log.i(getLogger().getTag(), getLogger().getPrefix() + LogUtils2.indent("Executed", 0));
    }
}
