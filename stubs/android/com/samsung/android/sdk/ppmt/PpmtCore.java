// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
package com.samsung.android.sdk.ppmt;

import android.content.Context;

public class PpmtCore {
    /** Whether the SDK is registered with the push service and may send its data: never here. */
    public static boolean isAvailable(Context context) {
        return false;
    }
}
