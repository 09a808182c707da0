/*
 * Builds a body-less, uncompressed request that posts to a stored path appended to the base URI
 * from BaseUrlProvider. The stored field holds whatever the constructor receives; FeedbackManager
 * passes a saved feedback path.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;

public class FeedbackUploadRequest extends JsonRequest {
    public final String mid;

    public FeedbackUploadRequest(String mid) {
        this.mid = mid;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl(Context context) {
        Uri feedbackUri = BaseUrlProvider.getBaseUri(context);
        if (feedbackUri == null) {
            return null;
        }

        String url = feedbackUri.buildUpon()
                .toString()
                + mid;

        Uri targetUri = Uri.parse(url);
        // If the appended text changes the scheme or authority, for example a value starting with
        // "@", the URL is refused and null is returned instead.
        if (!TextUtils.equals(feedbackUri.getScheme(), targetUri.getScheme())
                || !TextUtils.equals(feedbackUri.getEncodedAuthority(), targetUri.getEncodedAuthority())) {
            return null;
        }

        return url;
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
