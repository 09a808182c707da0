/*
 * Wraps a custom-content entity as a network request that is not compressed and has no JSON body.
 * Everything it sends is carried in the query URL built by getUrl.
 */
package com.samsung.android.sdk.smp.marketing.customcontent;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;

import java.util.Map;

import org.json.JSONObject;

public class CustomContentRequest extends JsonRequest {
    /**
     * The fully qualified name is needed because the entity class shares this class's simple name.
     */
    public final com.samsung.android.sdk.smp.marketing.customcontent.entity.CustomContentRequest
            entity;

    public CustomContentRequest(
            com.samsung.android.sdk.smp.marketing.customcontent.entity.CustomContentRequest entity) {
        this.entity = entity;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getUrl(Context context) {
        // Without a base URI there is no URL, and null is returned.
        Uri baseUri = BaseUrlProvider.getBaseUri(context);
        if (baseUri == null) {
            return null;
        }

        // substring(1) drops the path's leading character, so "/banner" becomes "banner" and
        // appendPath does not encode the slash. The entity's appId is sent as the "mid" parameter.
        Uri.Builder builder = baseUri.buildUpon()
                .appendPath(entity.path.substring(1))
                .appendQueryParameter("mid", entity.appId)
                .appendQueryParameter("uid", entity.uid);

        // The entity's extra parameters follow mid and uid, and a name that repeats one of them is
        // appended again rather than replaced.
        for (Map.Entry<String, String> entry : entity.getParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }
}
