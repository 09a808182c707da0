// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// The SDK's record of what it sent goes to the log.
package com.samsung.android.sdk.ppmt.data;

import android.content.Context;
import android.util.Log;

class SendEventLogger {
    static void logEvent(Context context, String event) {
        Log.i("PPMT", "sent: " + event);
    }

    static void onDeregistered(Context context) {
        Log.i("PPMT", "deregistered");
    }
}
