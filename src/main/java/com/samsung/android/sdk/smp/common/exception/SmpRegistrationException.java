/*
 * Checked exception that can be thrown bare or with a detail message.
 */
package com.samsung.android.sdk.smp.common.exception;

public class SmpRegistrationException extends Exception {
    public SmpRegistrationException() {
    }

    public SmpRegistrationException(String message) {
        super(message);
    }
}
