/*
 * Lazily creates one tagged logger on first access; getLogger and getDefaultLogger both return
 * that same instance.
 */
package com.samsung.android.app.spage.newtrofit.internal.debug;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class OkHttpEventLoggerHolder {

    /**
     * The synchronized default mode creates it once.
     */
    public static final Lazy logger = LazyKt.lazy(() -> createLogger());

    public static final Logger getLogger() {
        return (Logger) logger.getValue();
    }

    public static final Logger createLogger() {
        return Logger.provider.create("OkHttpEventLogger");
    }

    public static final Logger getDefaultLogger() {
        return getLogger();
    }
}
