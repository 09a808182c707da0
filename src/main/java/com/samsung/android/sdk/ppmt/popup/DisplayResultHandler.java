package com.samsung.android.sdk.ppmt.popup;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.ppmt.PpmtReceiver;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;

/** Reports how a popup's display went to PpmtReceiver, as the popup does for a popup gone without reaction. */
public class DisplayResultHandler {
    private final String messageId;
    private final String targetId;
    private final long ttlTo;
    private final boolean isFirstDisplay;

    public DisplayResultHandler(String messageId, String targetId, long ttlTo, boolean isFirstDisplay) {
        this.messageId = messageId;
        this.targetId = targetId;
        this.ttlTo = ttlTo;
        this.isFirstDisplay = isFirstDisplay;
    }

    public void sendDisplayed(Context context) {
        context.sendBroadcast(createResultIntent(context, "displayed"));
    }

    public void sendDismissed(Context context) {
        context.sendBroadcast(createResultIntent(context, "dismissed"));
    }

    public void sendFailure(Context context, FeedbackEvent result, String info) {
        context.sendBroadcast(createResultIntent(context, "fail")
                .putExtra("feedback_event", result.getCode())
                .putExtra("feedback_detail", info));
    }

    private Intent createResultIntent(Context context, String result) {
        return new Intent(context, PpmtReceiver.class)
                .setAction("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS")
                .putExtra("extra_action", "handle_display_result")
                .putExtra("display_result", result)
                .putExtra("mid", messageId)
                .putExtra("targetid", targetId)
                .putExtra("extra_ttlto", ttlTo)
                .putExtra("extra_is_first_display", isFirstDisplay);
    }
}
