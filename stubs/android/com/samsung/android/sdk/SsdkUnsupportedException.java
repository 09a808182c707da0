// Stand-in for the vendor SDKs' exception for a device or vendor that the SDK doesn't support
// (here: the cover SDK, which can't be had).
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public static final int DEVICE_NOT_SUPPORTED = 1;

    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
