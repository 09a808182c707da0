/*
 * Connects a WebView page to native banner ads, giving the page the image URL and title so that it
 * renders the ad itself. requestAd builds a loader with its listener on the calling thread and
 * posts loadAd to the main handler. On success the page gets an "onAdLoaded" plus tag-id event
 * with a BannerAd detail, and the ad is stored by tag id; on failure it gets "onAdFailedToLoad"
 * plus tag id with an Error. Click, impression, policy and portal calls look the ad up by tag id,
 * and removeTag or removeAll destroy stored ads.
 */
package com.samsung.android.mas.ads.newsWeb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.mas.ads.AdError;
import com.samsung.android.mas.ads.AdException;
import com.samsung.android.mas.ads.BannerAdLoader;
import com.samsung.android.mas.ads.NativeBannerAd;
import com.samsung.android.mas.newsWeb.NativeAdStore;

import java.util.Iterator;
import java.util.Map;

public class NativeImageAd11JsInterface extends NewsImageWebAdJsInterface {

    private static final String TAG = NativeImageAd11JsInterface.class.getSimpleName();

    private static final String JS_FILE_NAME = "newsImageAd.js";
    private static final String JS_INTERFACE_NAME = "SamsungL2NativeImage11";
    /**
     * Ads keyed by the page's tag id; entries are added only in onAdLoaded.
     */
    private final NativeAdStore<NativeBannerAd> mBannerAds = new NativeAdStore<>();

    /**
     * Serialized to JSON as the onAdLoaded event detail; the page builds the ad from imageUrl and
     * title.
     */
    public static class BannerAd {
        String tagId;
        String imageUrl;
        String title;
        String adText;
        boolean shouldDoHideAdInfo;

        public BannerAd(String tagId, String imageUrl, String title, String adText, boolean shouldDoHideAdInfo) {
            this.tagId = tagId;
            this.imageUrl = imageUrl;
            this.title = title;
            this.adText = adText;
            this.shouldDoHideAdInfo = shouldDoHideAdInfo;
        }
    }

    public NativeImageAd11JsInterface(WebView webView) {
        super(webView, JS_INTERFACE_NAME, JS_FILE_NAME);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    private void handleClick(String tagId) {
        // Unknown tag ids are ignored, so a click before the ad is stored has no effect.
        NativeBannerAd nativeBannerAd = mBannerAds.getAd(tagId);
        if (nativeBannerAd != null) {
            nativeBannerAd.setClickEvent(true, isContextUsable());
        }
    }

    private void handleImpression(String tagId) {
        NativeBannerAd nativeBannerAd = mBannerAds.getAd(tagId);
        if (nativeBannerAd != null) {
            nativeBannerAd.setImpressionEvent();
        }
    }

    /**
     * Notify that Ad have been clicked when user touch on the ad.
     *
     * @param tagId Id of HTML containing the ad.
     */
    @JavascriptInterface
    public void requestClick(String tagId) {
        mMainHandler.post(() -> handleClick(tagId));
    }

    /**
     * Notify that Ad have been shown to user.
     *
     * @param tagId Id of HTML containing the ad.
     */
    @JavascriptInterface
    public void requestImpression(String tagId) {
        mMainHandler.post(() -> handleImpression(tagId));
    }

    @JavascriptInterface
    public void requestAd(String tagId,
                          String placementId,
                          String providerId,
                          String pageRank,
                          String pageId,
                          int iOfferDEnabled) {

        // The loader, with its listener, is created on the calling JavaScript thread; only loadAd
        // runs on the main thread.
        BannerAdLoader bannerLoader = createBannerLoader(tagId, placementId, providerId, pageRank, pageId, iOfferDEnabled);
        mMainHandler.post(() -> loadBannerAd(bannerLoader));

    }

    private void loadBannerAd(BannerAdLoader bannerLoader) {
        dispatchAd(bannerLoader);
    }

    @VisibleForTesting
    public void dispatchAd(BannerAdLoader bannerLoader) {
        try {
            bannerLoader.loadAd();
        } catch (AdException e) {
            logAdMessage(String.valueOf(e), true);
        }
    }

    private BannerAdLoader createBannerLoader(String tagId,
                                              String placementId,
                                              String providerId,
                                              String pageRank,
                                              String pageId,
                                              int iOfferDEnabled) {

        BannerAdLoader bannerLoader = new BannerAdLoader(mContext, placementId);
        // Assets are not downloaded, because the page receives only the image URL; OM is also
        // turned off below.
        bannerLoader.setAssetDownloadNeeded(false);
        bannerLoader.enableLoadAdInFoldDevice(true);
        bannerLoader.setNewsExt(iOfferDEnabled, providerId, pageRank, pageId);
        bannerLoader.setOmEnabled(false);
        bannerLoader.setAdListener(new NativeBannerAd.NativeBannerAdListener() {

            @Override
            public void onAdLoaded(NativeBannerAd bannerAd) {

                String imageUrl = bannerAd.getBannerImageUrl();
                String title = bannerAd.getTitle();
                String adText = getAdText();
                boolean shouldDoHideAdInfo = bannerAd.shouldHideAdInfo();

                logAdMessage("onAdLoaded = " + imageUrl, false);
                // The tag id is appended to the event name so each slot hears only its own result,
                // e.g. "onAdLoaded42" for tag "42".
                callJavaScript("onAdLoaded" + tagId, new BannerAd(tagId, imageUrl, title, adText, shouldDoHideAdInfo));
                // The ad is stored only on success, so after a failed load, later calls for that
                // tag find nothing.
                mBannerAds.putAd(tagId, bannerAd);
            }

            @Override
            public void onAdFailedToLoad(int mErrorCode) {
                logAdMessage("onAdFailedToLoad = " + mErrorCode, false);
                // The failure detail carries the numeric code and its text from AdError.toString.
                callJavaScript("onAdFailedToLoad" + tagId, new Error(mErrorCode, AdError.toString(mErrorCode)));
            }
        });

        return bannerLoader;
    }

    @JavascriptInterface
    public String insertTag(String tagId, String providerId, String pageRank, String pageId, String channelId, int iOfferDEnabled) {
        // Only builds the placeholder markup for the tag through the shared processor; no ad is
        // loaded here.
        String divElement = mHtmlAdProcessor.buildAdHtml(tagId, providerId, pageRank, pageId, channelId, iOfferDEnabled);
        logAdMessage("insertTag = " + divElement, false);
        return divElement;
    }

    @JavascriptInterface
    @Deprecated
    public String insertTag(String tagId, String providerId, String pageRank, String pageId, String channelId) {
        // Older signature that passes 0 for iOfferDEnabled.
        String divElement = mHtmlAdProcessor.buildAdHtml(tagId, providerId, pageRank, pageId, channelId, 0);
        logAdMessage("insertTag = " + divElement, false);
        return divElement;
    }

    @JavascriptInterface
    public void removeTag(String tagId) {

        // Runs on the calling JavaScript thread; the ad is read before it is removed so it can
        // still be destroyed.
        logAdMessage("removeTag = " + tagId, false);
        NativeBannerAd nativeBannerAd = mBannerAds.getAd(tagId);
        mBannerAds.removeAd(tagId);

        if (nativeBannerAd != null) {
            logAdMessage("destroy = " + tagId, false);
            nativeBannerAd.destroy();
        }
    }

    @Override
    public void removeAll() {
        logAdMessage("removeAll", false);
        // Destroys every stored ad, clears the store, and then lets the superclass remove this
        // interface and drop the WebView reference.
        Iterator<Map.Entry<String, NativeBannerAd>> it = mBannerAds.iterator();

        while (it.hasNext()) {
            Map.Entry<String, NativeBannerAd> pair = it.next();
            NativeBannerAd nativeBannerAd = pair.getValue();
            logAdMessage("destroy = " + nativeBannerAd, false);
            nativeBannerAd.destroy();
        }
        mBannerAds.clearAds();
        super.removeAll();
    }

    @JavascriptInterface
    public void openAboutAd(String tagId) {

        // Unknown tag ids are ignored.
        NativeBannerAd bannerAd = mBannerAds.getAd(tagId);
        if (bannerAd != null) {
            bannerAd.openPolicyPage(this.isContextUsable());
        }
    }

    @JavascriptInterface
    public void openCcpaPortal(String tagId) {

        // Unknown tag ids are ignored; the portal call gets the result of isContextUsable.
        NativeBannerAd bannerAd = mBannerAds.getAd(tagId);
        if (bannerAd != null) {
            bannerAd.openCcpaPortal(this.isContextUsable());
        }
    }

}
