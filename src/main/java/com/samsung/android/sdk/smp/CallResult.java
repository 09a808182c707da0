/*
 * Pairs a success flag with an extras Bundle; the constructor replaces a null Bundle with an empty
 * one.
 */
package com.samsung.android.sdk.smp;

import android.os.Bundle;

public class CallResult {
    public boolean success;
    public Bundle extras;

    public CallResult(boolean success, Bundle extras) {
        this.success = success;
        this.extras = (extras != null) ? extras : new Bundle();
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isSuccess() {
        return success;
    }
}
