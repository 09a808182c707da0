/*
 * Builds a body-less, uncompressed request whose URL is the base endpoint from getBaseUrlEndpoint
 * with the stored code attached as the "dcc" query parameter.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import com.samsung.android.sdk.smp.common.network.JsonRequest;

public class ContentCodeRequest extends JsonRequest {
    public final String code;

    public ContentCodeRequest(String code) {
        this.code = code;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl(Context context) {
        Uri marketingUri = getBaseUrlEndpoint(context);

        // appendQueryParameter percent-encodes the code, so a code with spaces or ampersands
        // cannot break the query string.
        return marketingUri.buildUpon()
                .appendQueryParameter("dcc", code)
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
