/*
 * Handles an incoming FCM data message and decides whether to record an acknowledgement for it.
 * onMessageReceived takes the request id and the "ppmt" payload from the map. A payload goes to
 * handleMarketingMessage, which parses its JSON type, routes marketing types to MarketingHelper
 * and GDPR system messages to GdprManager; a message without a payload counts as general. Acks are
 * saved and scheduled through AckManager only when a request id exists and a push type is stored.
 * The app takes part through MarketingCallback, which can block display and is told about handled
 * messages.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.gdpr.GdprManager;
import com.samsung.android.sdk.smp.marketing.MarketingHelper;
import com.samsung.android.sdk.smp.push.ack.AckManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PushMessageHandler {
    public static final String TAG = "d";

    /**
     * Trims the request id used in acks. An id that starts with the smp-letters/digits-digits
     * pattern is cut after that prefix, so "smp-ab12-345x" becomes "smp-ab12-345". For spp, an id
     * containing '@' loses everything from the last '@', so "r1@x@y" becomes "r1@x". Other ids
     * come back unchanged, and an empty or null id gives null.
     */
    public final String extractRequestId(String pushType, String requestId) {
        if(TextUtils.isEmpty(requestId)) {
            return null;
        }

        Matcher matcher = Pattern.compile("^(smp)-[a-zA-Z0-9]*-[0-9]*").matcher(requestId);
        if (matcher.find()) {
            return requestId.substring(0, matcher.end());
        } else if ("spp".equals(pushType) && requestId.contains("@")) {
            return requestId.substring(0, requestId.lastIndexOf('@'));
        }
        return requestId;
    }

    public void onMessageReceived(Context context, Map data, int notId, MarketingCallback callback) {
        // Messages are processed only when DeviceUtil.isRestrictedRegion returns true; otherwise
        // nothing is handled or acked.
        if (!DeviceUtil.isRestrictedRegion()) {
            SmpLog.warn(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }

        String message = null;
        String reqId = null;
        // ackPushType is passed to the ack as its extra field. It is cleared to null for handled
        // messages and stays "fcm" only in the mismatched general case.
        String ackPushType = "fcm";
        String ackResultCode = null;
        boolean shouldAck = true;
        // A null map still leads to an ack attempt, but with a null request id sendAck returns
        // without saving anything.
        if (data == null) {
            reqId = extractRequestId("fcm", null);
        } else {
            reqId = extractRequestId("fcm", (String) data.get("smp-requestID"));
            message = (String) data.get("ppmt");
        }

        if (message != null) {
            // process message
            SmpLog.info(TAG, "message received : smp");
            ackPushType = null;
            // For a payload, whether to ack is decided by handleMarketingMessage.
            shouldAck = handleMarketingMessage(context, message, notId, callback, false);
        } else {
            SmpLog.info(TAG, "message received : general");
            SmpPreferences prefs = SmpPreferences.getInstance(context);
            String anotherPushType = prefs.getPtype();

            // A general message is handed to the app only when the stored push type is fcm;
            // otherwise it is acked with EACK001 and is not delivered.
            if ("fcm".equals(anotherPushType)) {
                // user receives message after SMP registers successfully
                ackPushType = null;
                callback.onGeneralMessageHandled();
            } else {
                SmpLog.info(TAG, "message received but type mismatched. type : " + anotherPushType);
                SmpLog.error(TAG, "error : " + reqId + " will not be delivered");
                ackResultCode = "EACK001";
            }
        }

        if (shouldAck) {
            sendAck(context, "fcm", reqId, ackResultCode, ackPushType);
        }
    }

    /**
     * Deactivation, no stored push type, force activation, invalid JSON, unknown types and every
     * marketing type return false; only system_gdpr returns true. option is passed on to
     * handleIncomingMessage, and customContent selects MarketingHelper.handleMessage instead.
     */
    public final boolean handleMarketingMessage(Context context, String message, int option, MarketingCallback callback, boolean customContent) {
        //return boolean flag for whether send ack or not
        if (SmpPreferences.getInstance(context).isDeactivateSmp()) {
            SmpLog.info(TAG, "message received but deactivated");
            return false;
        } else if (!FcmPushRegistrar.isPushRegistered(context)) {
            SmpLog.info(TAG, "message received but push registration is not done");
            return false;
        } else if (DeviceUtil.isForceActivationMode()) {
            SmpLog.info(TAG, "message received but not supported : spp force activation feature");
            return false;
        }

        SmpLog.debug(TAG, message);
        try {
            String extra = null;
            JSONObject jsonObject = new JSONObject(message);
            // getString throws when type is missing, and the outer catch turns that into a false
            // result.
            final String type = jsonObject.getString("type");
            switch (type) {
                case "marketing":
                case "passive":
                case "test":
                    extra = jsonObject.optString("extra", null);
                    if (isMarketingDisplayDisabled(callback, extra)) {
                        SmpLog.info(TAG, "display : disabled");
                    } else if (DeviceUtil.isExcludedDevice(context)) {
                        SmpLog.warn(TAG, "failed. device does not support");
                    } else if(customContent){
                        MarketingHelper.handleMessage(context, message);
                    }else {
                        MarketingHelper.handleIncomingMessage(context, message, option);
                    }

                    // The callback runs whether or not the message was displayed, and its
                    // exceptions are only logged so that they do not mark the message invalid.
                    try {
                        callback.onMarketingMessageHandled(message, extra);
                    } catch (Exception e) {
                        SmpLog.error(TAG, "Error while handling marketingMessageReceivedImpl. " + e.toString());
                    }

                    return false;
                case "system_gdpr":
                    GdprManager.handleGdprMessage(context, jsonObject);
                    break;
                default:
                    SmpLog.error(TAG, "Invalid message. wrong type : " + type);
                    return false;
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "Invalid message. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * If the callback throws, display is treated as enabled.
     */
    public final boolean isMarketingDisplayDisabled(MarketingCallback callback, String extra) {
        try {
            return !callback.isMarketingDisplayEnabled(extra);
        } catch (Exception e) {
            SmpLog.warn(TAG, "Error while handling isMarketingDisplayEnabledImpl. " + e.toString());
        }
        return false;
    }

    /**
     * An empty reqId or no stored push type means no ack. Otherwise the ack is saved before its
     * delivery is scheduled.
     */
    public final void sendAck(Context context, String type, String reqId, String resultCode, String extra) {
        if (TextUtils.isEmpty(reqId)) {
            SmpLog.info(TAG, "reqId is empty. do not send ack");
            return;
        }

        SmpLog.debug(TAG, "message received [reqId:" + reqId + "]");
        if (!FcmPushRegistrar.isPushRegistered(context)) {
            SmpLog.info(TAG, "message received but push registration is not done");
            return;
        }

        AckManager.saveAck(context, reqId, type, resultCode, extra);
        AckManager.scheduleAck(context);
    }

    /**
     * Supplied by the caller of onMessageReceived; isMarketingDisplayEnabled receives the
     * payload's optional extra string, which may be null.
     */
    public interface MarketingCallback {
        // return true if the marketing message may be displayed.
        boolean isMarketingDisplayEnabled(String extra);

        void onMarketingMessageHandled(String message, String extra);

        void onGeneralMessageHandled();
    }
}
