/*
 * Fixes the ad type to BANNER_HTML_AD with a bucket count of 1, accepts only a
 * BannerHtmlAdListener, and passes setNewsExt arguments unchanged to GenericAdLoader.
 */
package com.samsung.android.mas.ads;

import android.content.Context;

public class BannerHtmlAdLoader extends GenericAdLoader<BannerHtmlAd> {

    public BannerHtmlAdLoader(Context context, String sspid) {
        super(context, AdTypes.BANNER_HTML_AD, sspid, 1);
    }

    public void setAdListener(BannerHtmlAd.BannerHtmlAdListener adListener) {
        attachAdListener(adListener);
    }

    @Override
    public void setNewsExt(int autoplay, String configUrl, String location, String requestTypes) {
        super.setNewsExt(autoplay, configUrl, location, requestTypes);
    }
}
