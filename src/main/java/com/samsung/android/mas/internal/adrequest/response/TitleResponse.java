/*
 * Holds an asset's title text. getText logs a debug message and returns null when the text is
 * missing.
 */
package com.samsung.android.mas.internal.adrequest.response;

import com.samsung.android.mas.utils.Logger;

class TitleResponse {

    private String text;

    private static final String TAG = "TitleResponse";

    public TitleResponse() {
    }

    public String getText() {
        if (text == null) {
            Logger.logDebug(TAG, "Invalid title");
            return null;
        }
        return text;
    }
}
