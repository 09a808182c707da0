/*
 * Turns a numeric error code and message into a failed CallResult whose extras carry an SMP error
 * code under error_code and readable text under error_message.
 */
package com.samsung.android.sdk.smp.common.network;

import android.os.Bundle;

import com.samsung.android.sdk.smp.CallResult;

public abstract class NetworkErrors {
    public static CallResult buildErrorResult(int errorCode, String errorMsg) {
        Bundle extras = new Bundle();
        // Every code below 1000 becomes SMP_0501 with errorMsg appended; for example, 500 with "x"
        // gives "Internal server error - x". No other branch uses errorMsg.
        if (errorCode < 1000) {
            extras.putString("error_code", "SMP_0501");
            extras.putString("error_message", "Internal server error - " + errorMsg);
            return new CallResult(false, extras);
        }
        switch (errorCode) {
            case 1010:
            case 1002:
            case 1003:
                extras.putString("error_code", "SMP_0301");
                extras.putString("error_message", "Network is not available");
                break;
            case 1015:
                extras.putString("error_code", "SMP_0502");
                extras.putString("error_message", "Invalid server response");
                break;
            default:
                extras.putString("error_code", "SMP_0401");
                extras.putString("error_message", "Internal error");
                break;
        }
        return new CallResult(false, extras);
    }
}
