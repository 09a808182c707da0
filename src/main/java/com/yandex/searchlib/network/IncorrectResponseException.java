/*
 * Checked exception that wraps another throwable as its cause.
 */
package com.yandex.searchlib.network;

public class IncorrectResponseException extends Exception {

    public IncorrectResponseException(Throwable throwable) {
        super(throwable);
    }
}
