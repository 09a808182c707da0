/*
 * Wraps the native ad object read from the JSON key native. The getter returns null when that
 * object is absent.
 */
package com.samsung.android.mas.internal.adrequest.response;

import com.google.gson.annotations.SerializedName;

class NativeContainer {

    @SerializedName("native")
    private NativeResponse nativeo = null;

    public NativeContainer() {
    }

    public NativeResponse getNativeResponse() {
        return nativeo;
    }
}
