/*
 * Describes a network request whose URL points at one application's user record (by SMP id) or
 * client record (by client id), with an optional deviceName query parameter. It sends no JSON body
 * and is not compressed.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;

import org.json.JSONObject;

public class ClientDeviceRequest extends JsonRequest {
    public final String appId;
    public final String clientId;
    public final String smpId;
    public final boolean useUserPath;
    public final String deviceName;

    public ClientDeviceRequest(String appId, String clientId, String smpId, boolean useUserPath, String deviceName) {
        this.appId = appId;
        this.clientId = clientId;
        this.smpId = smpId;
        this.useUserPath = useUserPath;
        this.deviceName = deviceName;
    }

    @Override
    public int getMethod() {
        return 3;
    }

    @Override
    public String getUrl(Context context) {
        Uri applicationsUri = BaseUrlProvider.getApplicationsUri(context);
        if (applicationsUri == null) {
            return null;
        }
        Uri.Builder uriBuilder = applicationsUri.buildUpon()
                .appendPath(appId);

        if (useUserPath) {
            uriBuilder.appendPath("users").appendPath(smpId);
        } else {
            uriBuilder.appendPath("clients").appendPath(clientId);
        }
        // Uri.Builder encodes the value; empty or null names add no parameter.
        if (!TextUtils.isEmpty(deviceName)) {
            uriBuilder.appendQueryParameter("deviceName", deviceName);
        }
        return uriBuilder.toString();
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    @Override
    public JSONObject toJson() {
        // The request carries no body.
        return null;
    }
}
