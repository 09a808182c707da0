/*
 * Describes the JSON request that reports a handled GDPR request back for an app. It targets the
 * same path as the GET form but without query parameters, and carries smpid and guid in an
 * uncompressed JSON body. GdprManager sends it after applying a rectification or an unsubscribe.
 */
package com.samsung.android.sdk.smp.gdpr;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.exception.SmpParseException;
import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GdprPostRequest extends JsonRequest {
    public final String appId;
    public final String requestId;
    public final String smpId;
    public final String guid;

    public GdprPostRequest(String appId, String requestId, String smpId, String guid) {
        this.appId = appId;
        this.requestId = requestId;
        this.smpId = smpId;
        this.guid = guid;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl(Context context) {
        Uri uri = BaseUrlProvider.getApplicationsUri(context);
        if (uri == null) {
            return null;
        }
        return uri.buildUpon()
                .appendPath(appId)
                .appendPath("gdprs")
                .appendPath(requestId)
                .toString();
    }

    @Override
    public JSONObject toJson() throws SmpParseException {
        try {
            JSONObject data = new JSONObject();
            data.put("smpid", smpId);
            data.put("guid", guid);
            return data;
        } catch (JSONException e) {
            throw new SmpParseException();
        }
    }

    @Override
    public boolean isCompressed() {
        return false;
    }
}
