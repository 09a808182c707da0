/*
 * Checked throwable for load failures, keeping a message and its cause.
 */
package com.samsung.android.app.spage.news.domain.today.exception;

public final class TodayLoadException extends Throwable {
    public TodayLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
