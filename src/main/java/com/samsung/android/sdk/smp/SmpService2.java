package com.samsung.android.sdk.smp;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.display.PopupDisplay;

/**
 * PopupDisplay's popup service (API 29 and up): started in the foreground with a notification on
 * the given channel, it hands the popup (or its clear) on to SmpActivity, which stops the service
 * when the popup goes.
 */
public class SmpService2 extends Service {
    public static final String TAG = "SmpService2";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Bundle popup = intent.getBundleExtra("extra_popup");
        try {
            // A clear carries no channel; it goes on the marketing channel.
            String channelId = intent.hasExtra("extra_channel_id") ? intent.getStringExtra("extra_channel_id")
                    : new PopupDisplay().getValidChannelId(this, -1);
            startForeground(popup != null ? popup.getInt("displayid", -1) : PopupDisplay.getPopupId(this),
                    new Notification.Builder(this, channelId).setSmallIcon(getApplicationInfo().icon).build());
        } catch (Exception e) {
            SmpLog.error(TAG, "fail to start foreground. " + e);
        }
        Intent activity = new Intent(intent);
        activity.setClass(this, SmpActivity.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activity);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
