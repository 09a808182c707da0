/*
 * Holds one native asset with five optional parts: title, image, video, data and html. It derives
 * an integer key from whichever part is set, and its getters turn the matching part into text or
 * an ad asset object.
 */
package com.samsung.android.mas.internal.adrequest.response;

import com.samsung.android.mas.internal.adassets.AdAssetText;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adassets.VideoAsset;

class AssetResponse {

    private TitleResponse title = null;
    private ImageResponse img = null;
    private VideoResponse video = null;
    private DataResponse data = null;
    private HtmlResponse html = null;

    public AssetResponse() {
    }

    // Key under which NativeResponse looks this asset up
    public int getAssetType() {
        // Parts are tested in a fixed order: title, then image, video, html and data. If several
        // parts are set, the first non-null one decides the key.
        if (title != null)
            return 1;
        if (img != null)
            return img.getType() == 3 ? 3 : 4;
        if (video != null)
            return 2;
        if (html != null)
            return 10;
        if (data != null) {
            // Data type 2 maps to key 6, read by getDescription. Type 12 maps to key 7, read
            // by getCtaText. Unlisted types map to key 5, read by getDeveloper.
            switch (data.getType()) {
                case 2:
                    return 6;
                case 3:
                    return 8;
                case 5:
                    return 9;
                case 12:
                    return 7;
                default:
                    return 5;
            }
        }

        return -1; // invalid
    }

    /**
     * Each getter reads its part directly. Call it only when getAssetType returned the matching
     * key, as NativeResponse does through its key map.
     */
    public String getTitleText() {
        return title.getText();
    }

    public AdAssets getImageAsset() {
        return img.toImageAsset();
    }

    public String getDataValue() {
        return data.getValue();
    }

    public VideoAsset getVideoAsset() {
        return video.toVideoAsset();
    }

    public AdAssetText getHtmlAsset() {
        return html.toTextAsset();
    }

}
