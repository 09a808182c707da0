// Stand-in for the health SDK's contract of the health app's tracker provider, which can't be had:
// the provider's addresses under the health app's package name.
package com.samsung.android.sdk.shealth.tracker;

import android.net.Uri;

public final class TrackerContract {
    public static final String AUTHORITY = "com.sec.android.app.shealth.tracker";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final class TrackerInfo {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TrackerContract.CONTENT_URI, "tracker_info");
    }
}
