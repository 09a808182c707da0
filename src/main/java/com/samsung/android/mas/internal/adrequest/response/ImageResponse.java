package com.samsung.android.mas.internal.adrequest.response;

import com.samsung.android.mas.internal.adassets.AdAssets;

class ImageResponse {

    private int type;
    private String url;

    public ImageResponse() {
    }

    public int getType() {
        return type;
    }

    /**
     * A null url yields no asset, so getImage() can return null even when the asset is
     * present.
     */
    public AdAssets toImageAsset() {
        if (url == null) {
            return null;
        }

        AdAssets banner = new AdAssets();
        banner.setText(url);

        return banner;
    }
}
