/*
 * Checked exception whose message carries a numeric status, e.g. 404 gives "Bad response code:
 * 404".
 */
package com.yandex.searchlib.network;

public class BadResponseCodeException extends Exception {
    public BadResponseCodeException(int status) {
        super("Bad response code: " + status);
    }
}
