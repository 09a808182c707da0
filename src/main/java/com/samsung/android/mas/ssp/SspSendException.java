/*
 * Checked exception with only a message, caught by SendRequestTask around connection calls.
 */
package com.samsung.android.mas.ssp;

class SspSendException extends Exception {
    public SspSendException(String message) {
        super(message);
    }
}
