/*
 * Describes a marketing feedback request that targets one marketing message of one application.
 * The URL is built from the applications URI, and the body is a small JSON object with the user
 * id. It returns null as the URL when BaseUrlProvider has no applications URI.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.android.sdk.smp.common.exception.SmpParseException;
import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;

public class MarketingFeedbackRequest extends JsonRequest {
    public final String mid;
    public final String appId;
    public final String uid;

    public MarketingFeedbackRequest(String mid, String appId, String uid) {
        this.mid = mid;
        this.appId = appId;
        this.uid = uid;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl(Context context) {
        Uri applicationsUri = BaseUrlProvider.getApplicationsUri(context);
        if (applicationsUri == null) {
            return null;
        }

        // Yields applications-URI/{appId}/marketings/{mid}, with each segment percent-encoded by
        // appendPath.
        return applicationsUri.buildUpon()
                .appendPath(appId)
                .appendPath("marketings")
                .appendPath(mid)
                .toString();
    }

    @Override
    public JSONObject toJson() throws SmpParseException {
        // The body is {"uid": uid}; a JSONException is rethrown as SmpParseException so callers
        // handle one exception type.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            return jsonObject;
        } catch (JSONException e) {
            throw new SmpParseException();
        }
    }

    @Override
    public boolean isCompressed() {
        return false;
    }
}
