/*
 * Describes a body-less JSON request that reads one GDPR request record for an app, naming it by
 * app id and request id and sending the device's smpid and guid as query parameters; GdprManager
 * builds it for its GET path.
 */
package com.samsung.android.sdk.smp.gdpr;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;

import org.json.JSONObject;

public class GdprGetRequest extends JsonRequest {
    public final String appId;
    public final String requestId;
    public final String smpId;
    public final String guid;

    public GdprGetRequest(String appId, String requestId, String smpId, String guid) {
        this.appId = appId;
        this.requestId = requestId;
        this.smpId = smpId;
        this.guid = guid;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl(Context context) {
        Uri uri = BaseUrlProvider.getApplicationsUri(context);
        if (uri == null) {
            return null;
        }
        // Example: app "A1" and request "R9" give <applications uri>/A1/gdprs/R9?smpid=…&guid=…;
        // without a base uri the url is null.
        return uri.buildUpon()
                .appendPath(appId)
                .appendPath("gdprs")
                .appendPath(requestId)
                .appendQueryParameter("smpid", smpId)
                .appendQueryParameter("guid", guid)
                .toString();
    }
    @Override
    public JSONObject toJson() {
        return null;
    }
    @Override
    public boolean isCompressed() {
        return false;
    }
}
