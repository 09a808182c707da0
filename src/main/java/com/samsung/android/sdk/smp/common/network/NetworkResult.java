/*
 * Immutable outcome of a network call: a success flag, a status or internal error code, and an
 * optional message such as response text or error text. The two-argument constructor leaves the
 * message null.
 */
package com.samsung.android.sdk.smp.common.network;

public class NetworkResult {

    public final int code;
    public final String message;
    public final boolean success;

    public NetworkResult(boolean success, int code) {
        this.success = success;
        this.code = code;
        this.message = null;
    }

    public NetworkResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
