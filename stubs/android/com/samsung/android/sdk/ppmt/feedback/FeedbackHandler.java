// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// Feedback can't reach the push server: it is logged, and none is kept pending.
package com.samsung.android.sdk.ppmt.feedback;

import android.content.Context;
import android.util.Log;

public class FeedbackHandler {
    public static void sendFeedback(Context context, String messageId, String targetId) {
        Log.w("PPMT", "[" + messageId + "] feedback not sent: no push server");
    }

    public static void sendEventFeedback(Context context, String messageId, String targetId, FeedbackEvent event, String detail) {
        Log.w("PPMT", "[" + messageId + "] feedback " + event + " " + detail + " not sent: no push server");
    }

    public static void handlePendingFeedback(Context context) {
        Log.d("PPMT", "no pending feedback");
    }
}
