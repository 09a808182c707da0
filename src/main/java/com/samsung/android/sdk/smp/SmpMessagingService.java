package com.samsung.android.sdk.smp;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.BroadcastSender;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.UploadClientsHelper;
import com.samsung.android.sdk.smp.push.PushMessageHandler;

import java.util.Map;

/**
 * SmpMessagingService is a service that customer implements.
 */
public abstract class SmpMessagingService extends FirebaseMessagingService {
    public static final String TAG = "m";

    /**
     * This method could be implemented to handle push message.
     * @param remoteMessage a Message received.
     */
    public abstract void onPushMessage(RemoteMessage remoteMessage);

    /**
     * This method could be implemented to receive marketing data messages.
     * @param mid a message id.
     * @param jsonString a jsonString received.
     */
    public void onDataMessage(String mid, String jsonString) {
        // no-op
    }

    /**
     * This method could be implemented to decide whether the marketing message is displayed.
     * The default returns true.
     * @param type, Push Type.
     */
    public boolean shouldHandleMessage(String type) {
        return true;
    }

    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        // Final so subclasses cannot skip the routing. Marketing messages go to onDataMessage and
        // all others go to onPushMessage.
        Map data = remoteMessage.getData();
        int priority = remoteMessage.getPriority();
        PushMessageHandler pushHandler = new PushMessageHandler();
        pushHandler.onMessageReceived(getApplicationContext(), data, priority, new PushMessageHandler.MarketingCallback() {
            @Override
            public void onMarketingMessageHandled(String mid, String jsonString) {
                onDataMessage(mid, jsonString);
            }

            @Override
            public void onGeneralMessageHandled() {
                onPushMessage(remoteMessage);
            }

            @Override
            public boolean isMarketingDisplayEnabled(String type) {
                // The subclass decides whether a marketing message of this type is shown.
                return shouldHandleMessage(type);
            }

        });
    }

    /**
     * This method is used by Firebase for token regeneration and shouldn't be called by developer.
     * @param regId a token received.
     */
    @Override
    public final void onNewToken(String regId) {
        // Continues only when DeviceUtil.isRestrictedRegion() returns true; otherwise the new
        // token is dropped.
        if (!DeviceUtil.isRestrictedRegion()) {
            SmpLog.info(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }

        Context context = getApplicationContext();
        SmpPreferences pref = SmpPreferences.getInstance(context);
        if (pref.isDeactivateSmp()) {
            SmpLog.notice(TAG, "token refreshed. smp is deactivated. do nothing");
            return;
        }

        String oldType = pref.getPtype();
        // Only an app whose stored push type is "fcm" takes the new token. Under any other type it
        // is not stored.
        if (!"fcm".equals(oldType)) {
            SmpLog.notice(TAG, "token refreshed but push type is " + oldType + ". skip this");
            SmpLog.verbose(TAG, "new token received");
            return;
        }
        SmpLog.notice(TAG, "token refreshed");
        pref.setPid(regId);
        if (UploadClientsHelper.isUploadRequired(context)) {
            // The failure count is reset to 0 before an immediate upload of the new token.
            pref.setUploadFailCount(0);
            UploadClientsHelper.uploadNow(context, false);
        }
        // The change is broadcast whether or not an upload was needed.
        BroadcastSender.sendPushTokenChanged(context, "fcm", regId);
    }
}
