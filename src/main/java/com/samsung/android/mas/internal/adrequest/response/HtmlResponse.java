/*
 * Holds HTML content. toTextAsset copies it as-is into a new AdAssetText, even when the content is
 * null.
 */
package com.samsung.android.mas.internal.adrequest.response;

import com.samsung.android.mas.internal.adassets.AdAssetText;

public class HtmlResponse {

    private String content;

    public HtmlResponse() {
    }

    public AdAssetText toTextAsset() {
        AdAssetText txt = new AdAssetText();
        txt.text = content;
        return txt;
    }

}
