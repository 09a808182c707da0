/*
 * Routes push messages by their msg extra: the literal ppmt goes to PpmtCore with the whole
 * intent, and anything else, null included, goes to PushHandler as just the message string.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.push.message.PushHandler;
import com.samsung.android.sdk.ppmt.PpmtCore;

public class SppPushMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // appId is only logged and plays no part in routing.
        final String appId = intent.getStringExtra("appId");
        final String msg = intent.getStringExtra("msg");

        AppLog2.debug("Spage.Push.MsgReceiver", "onReceive", appId, msg);

        if ("ppmt".equals(msg)) {
            PpmtCore.handlePushMessage(context, intent, 1);
        } else {
            PushHandler.getInstance().handleMessage(msg);
        }
    }
}
