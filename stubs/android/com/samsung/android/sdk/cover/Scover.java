// Stand-in for the vendor cover SDK's entry class, which can't be had. The SDK initializes only on
// a device that supports covers; this platform has none, so initialization throws as the SDK does
// on such a device.
package com.samsung.android.sdk.cover;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Scover {
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("This device does not support covers",
                SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
    }
}
