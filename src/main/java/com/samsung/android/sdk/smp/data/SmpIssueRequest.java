/*
 * Builds the request that asks for an SMP id to be issued for an application, posted to
 * base/{appId}/smpid/issue without compression. The JSON body holds "did" and "smpid" only when
 * those values are non-empty. It is empty when neither is set.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.SmpParseException;
import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SmpIssueRequest extends JsonRequest {
    public final String appId;
    public final String deviceId;
    public final String smpId;

    public SmpIssueRequest(String appId, String deviceId, String smpId) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.smpId = smpId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl(Context context) {
        Uri applicationsUri = BaseUrlProvider.getApplicationsUri(context);
        if (applicationsUri == null) {
            // No base Uri means no URL, and null is returned to the caller.
            return null;
        }
        return applicationsUri.buildUpon()
                .appendPath(appId)
                .appendPath("smpid")
                .appendPath("issue")
                .toString();
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    @Override
    public JSONObject toJson() throws SmpParseException {
        try {
            final JSONObject content = new JSONObject();
            // Fields are omitted rather than sent empty; with both empty the body is {}.
            if (!TextUtils.isEmpty(deviceId)) {
                content.put("did", deviceId);
            }
            if (!TextUtils.isEmpty(smpId)) {
                content.put("smpid", smpId);
            }

            return content;

        } catch (JSONException e) {
            // The JSONException is wrapped so callers handle a single parse exception type.
            throw new SmpParseException();
        }
    }
}
