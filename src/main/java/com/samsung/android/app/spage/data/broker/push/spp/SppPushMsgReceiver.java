/*
 * Receives push message broadcasts, logs the app id and message extras, and passes a non-null
 * message string to the shared SppPushManager; broadcasts without a message are only logged.
 */
package com.samsung.android.app.spage.data.broker.push.spp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.util.AppLog;

public class SppPushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String appId = intent.getStringExtra("appId");
        String msg = intent.getStringExtra("msg");
        AppLog.debug("Spage.Push.MsgReceiver", "onReceive", appId, msg);
        if (msg != null) {
            SppPushManager.getInstance().handleMessage(msg);
        }
    }
}
