/*
 * Checked throwable for store failures, carrying a message and the underlying cause.
 */
package com.samsung.android.app.spage.news.domain.today.exception;

public final class TodayStoreException extends Throwable {
    public TodayStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
