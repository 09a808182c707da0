// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// No push event is stored, so none is left to handle; a pushed message is logged and dropped.
package com.samsung.android.sdk.ppmt.card;

import android.content.Context;
import android.util.Log;

public class PushEventHandler {
    public static void handleIncompleteEvents(Context context, boolean isBootCompleted, boolean isAppUpdated) {
        Log.d("PPMT", "no incomplete push events (boot " + isBootCompleted + ", update " + isAppUpdated + ")");
    }

    public static void handleAppUpdate(Context context) {
        handleIncompleteEvents(context, false, true);
    }

    public static void handlePushData(Context context, String message, String pushType) {
        Log.w("PPMT", "push message of " + pushType + " dropped: the SDK is not registered");
    }
}
