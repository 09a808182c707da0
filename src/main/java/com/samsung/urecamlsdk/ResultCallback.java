/*
 * Receives the outcome of an asynchronous operation: an error message on failure or a string value
 * on success.
 */
package com.samsung.urecamlsdk;

public interface ResultCallback {
    void onFailure(String err);

    void onSuccess(String value);
}
