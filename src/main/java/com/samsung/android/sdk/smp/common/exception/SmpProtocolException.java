/*
 * Checked exception that can be thrown bare or with a detail message.
 */
package com.samsung.android.sdk.smp.common.exception;

public class SmpProtocolException extends Exception {
    public SmpProtocolException() {
    }

    public SmpProtocolException(String message) {
        super(message);
    }
}
