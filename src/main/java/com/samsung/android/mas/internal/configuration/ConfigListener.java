/*
 * Callback for a load's outcome; unimplemented error-code variants fall back to the no-argument
 * onConfigNotSupported.
 */
package com.samsung.android.mas.internal.configuration;

public interface ConfigListener {
    void onConfigSupported();

    default void onConfigNotSupported() {
    }

    default void onConfigNotSupported(int errorCode) {
        onConfigNotSupported();
    }

    default void onExternalConfigStartTime(long startTime) {
    }
}
