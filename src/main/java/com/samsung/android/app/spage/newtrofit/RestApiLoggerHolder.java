/*
 * Lazily creates one tagged logger and exposes it under two getter names that return the same
 * instance.
 */
package com.samsung.android.app.spage.newtrofit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger;

public abstract class RestApiLoggerHolder {

    /**
     * Mode NONE uses no locking, so it gives no single-creation guarantee if first accessed from
     * several threads.
     */
    public static final Lazy logger = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createLogger());

    public static final Logger getDefaultLogger() {
        return getLogger();
    }

    public static final Logger getLogger() {
        return (Logger) logger.getValue();
    }

    public static final Logger createLogger() {
        return Logger.provider.create("RestApiCallFactory");
    }
}
