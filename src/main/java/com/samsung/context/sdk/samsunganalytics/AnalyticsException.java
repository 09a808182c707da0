/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.samsung.context.sdk.samsunganalytics;

public class AnalyticsException extends RuntimeException {
    public AnalyticsException(String message) {
        super(message);
    }
}
