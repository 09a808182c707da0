/*
 * Holds a native ad's click-through link together with its click trackers and an optional ext
 * carrying a privacy URL.
 */
package com.samsung.android.mas.internal.adrequest.response;

import com.samsung.android.mas.utils.Logger;

import java.util.List;

class LinkResponse {

    private String url;
    private String fallback;
    private List<String> clicktrackers;
    private LinkExt ext;

    private static final String TAG = "LinkResponse";

    public LinkResponse() {
    }

    /**
     * A missing url is logged at debug level and returned as null.
     */
    public String getLinkUrl() {
        if (url == null) {
            Logger.logDebug(TAG, "Invalid url");
            return null;
        }
        return url;
    }

    /**
     * Null when ext is absent or carries no privacy URL.
     */
    public String getExtPrivacyUrl() {
        if (ext == null) {
            return null;
        }
        return ext.getPrivacyUrl();
    }

    public List<String> getClickTrackers() {
        return clicktrackers;
    }
}
