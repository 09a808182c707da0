package com.samsung.android.sdk.smp.common.exception;

/**
 * Checked exception with no message or cause; callers can branch only on its type.
 */
public class NotificationChannelException extends Exception {
    public NotificationChannelException() { }
}
