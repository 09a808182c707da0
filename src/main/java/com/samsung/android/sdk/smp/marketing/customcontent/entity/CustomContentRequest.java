/*
 * Base of a custom-content request: it holds the path, app id, uid and token, rejects an empty uid
 * in validate, and leaves the request parameters to each subclass.
 */
package com.samsung.android.sdk.smp.marketing.customcontent.entity;

import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.customcontent.CustomContentResult;

import java.util.Map;

public abstract class CustomContentRequest {

    public static final String TAG = "a";
    public final String path;
    public final String appId;
    public final String uid;
    public final String token;

    public CustomContentRequest(String url, String appId, String uid, String token) {
        this.path = url;
        this.appId = appId;
        this.uid = uid;
        this.token = token;
    }

    /**
     * Returns null when the request may go ahead, and an EMPTY_UID result when the uid is empty.
     * The uid must not be null, because isEmpty is called on it directly.
     */
    public CustomContentResult validate() {
        if (uid.isEmpty()) {
            SmpLog.error(TAG, "uid is empty. cannot request custom content");
            return new CustomContentResult(CustomContentResult.ErrorType.EMPTY_UID, "empty_uid");

        }

        return null;
    }

    public abstract Map<String, String> getParams();

}
