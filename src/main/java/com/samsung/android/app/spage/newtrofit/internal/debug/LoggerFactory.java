/*
 * Declares a factory that creates a logger for a given tag string.
 */
package com.samsung.android.app.spage.newtrofit.internal.debug;

public interface LoggerFactory {
    Logger create(String tag);
}
