/*
 * Unchecked exception that can wrap an underlying cause, so callers need not declare it.
 */
package com.samsung.android.app.spage.cardfw.cpi.securestorage;

public final class KeyStoreException extends RuntimeException {

    public KeyStoreException() {
        super();
    }

    public KeyStoreException(Throwable throwable) {
        super(throwable);
    }
}
