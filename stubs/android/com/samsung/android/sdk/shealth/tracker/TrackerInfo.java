// Stand-in for the health SDK's public description of a tracker, which can't be had: it holds the
// tracker's row for the context that asked for it.
package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;

public class TrackerInfo {
    private final Context context;
    private final TrackerInfoImpl impl;

    TrackerInfo(Context context, TrackerInfoImpl impl) {
        this.context = context;
        this.impl = impl;
    }
}
