/*
 * Describes the HTTP request that delivers a batch of stored acks for one app. getUrl appends the
 * app id and "ack" to the applications base URI. toJson builds the body from the push registration
 * values in SmpPreferences plus one entry per ack made by toAckJson, and the body is sent
 * uncompressed.
 */
package com.samsung.android.sdk.smp.push.ack;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.database.entity.AckEntity;
import com.samsung.android.sdk.smp.common.exception.SmpParseException;
import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AckRequest extends JsonRequest {
    public static final String TAG = "b";
    public final Context context;
    public final String appId;
    public final ArrayList<AckEntity> ackList;

    public AckRequest(Context context, String appId, ArrayList<AckEntity> ackList) {
        super();
        this.context = context;
        this.appId = appId;
        this.ackList = ackList;
    }

    @Override
    public int getMethod(){
        return 1;
    }

    @Override
    public String getUrl(Context context) {
        Uri baseUri = BaseUrlProvider.getApplicationsUri(context);
        // With no base URI known there is no URL, and null is returned.
        if (baseUri == null) {
            return null;
        }

        // Example: for app id abc the URL is the applications base URI followed by /abc/ack.
        return baseUri.buildUpon().appendPath(appId).appendPath("ack").toString();
    }

    @Override
    public JSONObject toJson() throws SmpParseException {
        SmpPreferences prefs = SmpPreferences.getInstance(context);
        String pid = prefs.getPid();
        String ptype = prefs.getPtype();

        // The body has the form {"ptype", "pushtoken", "data": [...]}, and a missing ptype or push
        // token is sent as an empty string. JSON errors are logged and rethrown as
        // SmpParseException.
        JSONObject result = new JSONObject();
        try {
            // ptype
            String ptypeForRequest = (ptype != null) ? ptype : "";
            result.put("ptype", ptypeForRequest);
            // pushtoken
            String pidForRequest = (pid != null) ? pid : "";
            result.put("pushtoken", pidForRequest);
            // data
            JSONArray array = new JSONArray();
            for (AckEntity ackEntity : ackList) {
                array.put(toAckJson(ackEntity));
            }
            result.put("data", array);
        } catch (JSONException e){
            SmpLog.error(TAG, e.toString());
            throw new SmpParseException();
        }

        return result;
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    /**
     * requestID and timestamp are always present, with a null request id sent as an empty string.
     * errorCode and errorMsg are added only when non-empty, so an ack saved without an error is
     * just {"requestID": ..., "timestamp": ...}.
     */
    public final JSONObject toAckJson(AckEntity data) throws JSONException {
        JSONObject ackJson = new JSONObject();

        String requestId = (data.getRequestId() != null) ? data.getRequestId() : "";
        ackJson.put("requestID", requestId); // requestID
        ackJson.put("timestamp", data.getTimestamp()); // timestamp
        if (!TextUtils.isEmpty(data.getErrorCode())) {
            ackJson.put("errorCode", data.getErrorCode()); // errorCode
        }
        if (!TextUtils.isEmpty(data.getErrorMessage())) {
            ackJson.put("errorMsg", data.getErrorMessage()); // errorMsg
        }

        return ackJson;
    }
}
