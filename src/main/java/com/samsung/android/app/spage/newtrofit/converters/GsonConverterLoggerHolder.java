/*
 * Lazily creates one logger with its own tag and returns it through two getters that share the
 * same instance.
 */
package com.samsung.android.app.spage.newtrofit.converters;

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class GsonConverterLoggerHolder {

    /**
     * The default lazy mode is synchronized, so the logger is created once.
     */
    public static final Lazy logger = LazyKt.lazy(() -> createLogger());

    public static final Logger getLogger() {
        return (Logger) logger.getValue();
    }

    public static final Logger createLogger() {
        return Logger.provider.create("GsonConverterFactory");
    }

    public static final Logger getConverterLogger() {
        return getLogger();
    }
}
