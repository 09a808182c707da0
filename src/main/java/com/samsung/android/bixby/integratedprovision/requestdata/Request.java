/*
 * Collects the parts of an outgoing request: a list of key/value RequestPair entries and a JSON
 * body filled through addJsonRequestPair. getContents returns the JSON text once any JSON pair
 * exists, and otherwise whatever setContents stored. RequestPair logs each pair as it is built,
 * except for the access-token and user-id keys.
 */
package com.samsung.android.bixby.integratedprovision.requestdata;

import android.text.TextUtils;

import com.samsung.android.app.spage.log.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private static String TAG = Request.class.getSimpleName();

    private ArrayList<RequestPair> requestPairArrayList = new ArrayList<RequestPair>();
    private String mContents;

    private JSONObject jsonObject = new JSONObject();

    public void addRequestPair(RequestPair requestPair) {
        requestPairArrayList.add(requestPair);
    }

    public void addJsonRequestPair(String key, String value) {
        try {
            // A null or empty value is stored as "", so the key is always present in the JSON. If
            // put throws, the stack trace is printed and the pair is left out.
            if (TextUtils.isEmpty(value))
                value = "";

            AppLog.d(TAG, "Jsonreqeust pair key=" + key + " value=" + value);
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<RequestPair> getRequestPairArrayList() {
        return requestPairArrayList;
    }

    public void setContents(String request) {
        mContents = request;
    }

    public String getContents() {
        // As soon as the JSON object has a key, its text replaces any string given to setContents.
        // Otherwise the stored contents, possibly null, are returned.
        if (jsonObject.length() > 0) {
            mContents = jsonObject.toString();
        }
        return mContents;
    }

    public JSONObject getJsonObject() {
        AppLog.d(TAG, "getJsonObject():" + jsonObject.toString() + " ");
        return jsonObject;
    }

    @Override
    public String toString() {
        return requestPairArrayList.toString();
    }

    public static class RequestPair {
        String key;
        String value;

        public RequestPair(String key, String value) {
            this.key = key;
            this.value = value;
            // Both keys are compared ignoring case. For these two the log line is skipped
            // entirely, so their values are never written to the log.
            if (!("x-ssp-access-token".equalsIgnoreCase(this.key)
                    || "x-ssp-userid".equalsIgnoreCase(this.key))) {
                AppLog.d(TAG, "RequestPair contruct: key=" + this.key + " value=" + this.value);
            }
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
