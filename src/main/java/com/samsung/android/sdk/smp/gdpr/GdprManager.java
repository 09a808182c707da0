/*
 * Carries out GDPR requests pushed to the app. handleGdprMessage pulls the request id out of a
 * push payload and queues a GDPR system task; sendRequest then fetches the request with GET and
 * passes the reply to handleGdprRequest. That method applies either a rectification of user
 * properties or an unsubscribe opt-in change, then reports back with a POST for the same request
 * id. createRequest builds both request kinds from the stored app id, smpid and guid.
 */
package com.samsung.android.sdk.smp.gdpr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.UserPropertySetter;
import com.samsung.android.sdk.smp.common.network.JsonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GdprManager {
    public static final String TAG = "a";
    public enum RequestMethod {
        POST,
        GET
    }
    /**
     * Needs a non-empty app id and smpid and returns null without either; guid is passed as stored
     * and may be empty. Any method other than GET yields a POST request.
     */
    public static JsonRequest createRequest(Context context, String requestId, RequestMethod method) {
        String appId = SmpSetupState.getInstance().getAid(context);
        if (TextUtils.isEmpty(appId)) {
            SmpLog.error(TAG, "Fail to handle GDPR request:appid null");
            return null;
        }
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        String smpId = smpPreferences.getSmpid();
        if (TextUtils.isEmpty(smpId)) {
            SmpLog.error(TAG, "Fail to handle GDPR request:smpid null");
            return null;
        }

        String guid = smpPreferences.getUid();
        if (RequestMethod.GET.equals(method)) {
            return new GdprGetRequest(appId, requestId, smpId, guid);
        } else {
            return new GdprPostRequest(appId, requestId, smpId, guid);
        }
    }

    public static void handleGdprMessage(Context context, JSONObject userData) {
        try {
            // Expects a payload shaped like {"userdata":{"requestId":"…"}}; a missing key throws
            // JSONException, which is logged, and no task is dispatched.
            String requestId = userData.getJSONObject("userdata").getString("requestId");
            Bundle bundle = new Bundle();
            bundle.putString("requestId", requestId);
            TaskDispatcher.dispatchService(context, new Task2(Task2.SystemTask.GDPR, bundle));
        } catch (JSONException e) {
            SmpLog.error(TAG, "Fail to handle GDPR:invalid message. " + e.toString());
        }
    }

    public static void handleGdprRequest(Context context, String requestId, String message) {
        try {
            JSONObject settings = new JSONObject(message);
            String status = settings.getString("status");
            // A request already COMPLETED is left alone: no settings are applied and no POST is
            // sent.
            if ("COMPLETED".equals(status)) {
                SmpLog.verbose(TAG, "Stop GDPR request. status:" + status);
                return;
            }
            String type = settings.getString("gdprRequestType");

            boolean codeChanged;
            // Types other than these two cases fall through with nothing applied and no reply
            // sent.
            switch (type) {
                case "RECTIFICATION":
                    codeChanged = applyRectification(context, settings);
                    // For rectification the POST goes out only when the properties were stored; a
                    // failed update sends nothing back.
                    if (codeChanged) {
                        sendRequest(context, requestId, RequestMethod.POST);
                    }
                    break;
                case "UNSUBSCRIBE":
                    applyOptIn(context, settings);
                    // The POST follows only if applyOptIn read both fields; a missing field throws
                    // and skips it.
                    sendRequest(context, requestId, RequestMethod.POST);
                    break;
            }
        } catch (JSONException e) {
            SmpLog.error(TAG, "Fail to get GDPR request. " + e.toString());
        }
    }


    /**
     * modifiedFilter holds a JSON array encoded as a string, and each element adds only its first
     * key. Example: [{"age":"30"},{"city":"x"}] gives {age=30, city=x}; an empty object adds
     * nothing and a repeated key keeps the later value. Returns false only when UserPropertySetter
     * throws.
     */
    public static boolean applyRectification(Context context, JSONObject requestMessage) throws JSONException {
        Map<String, String> props = new HashMap<>();
        JSONArray array = new JSONArray(requestMessage.getString("modifiedFilter"));
        for (int i = 0; i < array.length(); i++) {
            JSONObject prop = array.getJSONObject(i);
            Iterator<String> keys = prop.keys();
            if (keys.hasNext()) {
                String key = keys.next();
                props.put(key, prop.getString(key));
            }
        }
        try {
            UserPropertySetter.setUserProperties(context, props);
        } catch (Exception e) {
            SmpLog.error(TAG, "rectification error. " + e.toString());
            return false;
        }
        return true;
    }

    public static void sendRequest(Context context, String requestId, RequestMethod method) {
        SmpLog.debug(TAG, "request:" + method.name() + " GDPR");
        JsonRequest request = createRequest(context, requestId, method);
        if (request == null) {
            SmpLog.error(TAG, "Fail to handle GDPR request. create request failed");
            return;
        }
        // Only a GET reply is parsed, by handing it to handleGdprRequest; the POST sends made from
        // there do not parse their reply.
        NetworkResult result = RequestHelper.request(context, request, 60);
        if (result.isSuccess()) {
            SmpLog.debug(TAG, "GDPR request success");
            if (RequestMethod.GET.equals(method)) {
                handleGdprRequest(context, requestId,  result.getMessage());
            }
        } else {
            SmpLog.error(TAG, "Fail to handle GDPR request. error code:" + result.getCode() +
                    ", error msg:" + result.getMessage());
        }
    }

    /**
     * Both fields are read before either preference is written, so a missing one throws and leaves
     * the stored opt-in and its time unchanged.
     */
    public static void applyOptIn(Context context, JSONObject settings) throws JSONException {
        boolean optIn = settings.getBoolean("optin");
        long time = settings.getLong("optinsts");
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        smpPreferences.setOptIn(optIn);
        smpPreferences.setOptInTime(time);
        SmpLog.info(TAG, "Apply the GDPR. optin:" + optIn + ", time:" + time);
    }
}
