/*
 * Connects a WebView page's script to the loader for 300x250 HTML banner ads. The page gets
 * placeholder markup from insertTag and then calls requestAd. On success, the ad HTML gets a style
 * block, an environment script and an append script in front of it, is Base64-encoded and is sent
 * as an "onAdLoaded" plus request-id event. Each loaded ad is stored by request id, and an iframe
 * bridge is registered under the same id in the map given to the second JS interface. Clicks,
 * impressions and removals look the ad up by that id, and the pause, resume and config methods
 * pass visibility and size to every bridge.
 */
package com.samsung.android.mas.ads.newsWeb;

import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.AdError;
import com.samsung.android.mas.ads.AdException;
import com.samsung.android.mas.ads.BannerHtmlAd;
import com.samsung.android.mas.ads.BannerHtmlAdLoader;
import com.samsung.android.mas.internal.mraid.IframeMraidBridge;
import com.samsung.android.mas.internal.mraid.MraidEnvironment;
import com.samsung.android.mas.internal.mraid.MraidJsBridge;
import com.samsung.android.mas.internal.mraid.ScriptLoader;
import com.samsung.android.mas.newsWeb.NativeAdStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This JS (html) interface to support HTML Image Ad. In this class, all the same processes of
 * getting, creating, requesting HTML Image Ad will be performed. Any event comes from JS (html)
 * side related to HTML Image Ad will be handle here.
 */
public class HtmlImageAd300250JsInterface extends NewsImageWebAdJsInterface {

    private static final String TAG = HtmlImageAd300250JsInterface.class.getSimpleName();

    /**
     * Name used to expose mMraidJSInterface to the page; buildAdHtml also passes it, with the
     * iframe id, to buildAppendScript.
     */
    private static final String MRAID_JS_INTERFACE_NAME = "samsungMraid";
    private static final String JS_INTERFACE_NAME = "SamsungL2HtmlImage300250";
    private static final String JS_FILE_NAME = "newsStandardHtmlAd.js";

    /**
     * Bounds for setAdPrefetchCount: only values from 1 to 5 are accepted, and the count starts at
     * 3.
     */
    private static final int DEFAULT_MAX_PREFETCH_AD_COUNT = 5;
    private static final int DEFAULT_MIN_PREFETCH_AD_COUNT = 1;
    private static final int DEFAULT_PREFETCH_AD_COUNT = 3;

    /**
     * Loaded ads keyed by the request id the page used; entries are added in onAdLoaded and
     * removed by removeTag or removeAds.
     */
    private final NativeAdStore<BannerHtmlAd> mBannerHtmlAds = new NativeAdStore<>();
    /**
     * Iframe bridges keyed by the same id as mBannerHtmlAds; this map is passed to the
     * mMraidJSInterface constructor on the next line.
     */
    private final Map<String, IframeMraidBridge> mMraidBridges = new HashMap<>();
    private final MraidJsBridge<IframeMraidBridge> mMraidJSInterface = new MraidJsBridge(mMraidBridges);
    private int prefetchAdCount = DEFAULT_PREFETCH_AD_COUNT;

    /**
     * Serialized to JSON as the onAdLoaded event detail; imageHtmlString holds the Base64-encoded
     * ad markup and tagId holds the request id.
     */
    public static class HtmlBanner {
        String tagId;
        String imageHtmlString;
        String adText;
        boolean shouldDoHideAdInfo;

        public HtmlBanner(String requestId, String imageHtmlString, String adText, boolean shouldDoHideAdInfo) {
            this.tagId = requestId;
            this.imageHtmlString = imageHtmlString;
            this.adText = adText;
            this.shouldDoHideAdInfo = shouldDoHideAdInfo;
        }
    }

    public HtmlImageAd300250JsInterface(@NonNull WebView webView) {
        super(webView, JS_INTERFACE_NAME, JS_FILE_NAME);
        // Registered on top of the interface the superclass constructor registers, so the page can
        // reach both this object and the bridge dispatcher.
        webView.addJavascriptInterface(mMraidJSInterface, MRAID_JS_INTERFACE_NAME);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Load the HTML image ad.
     */
    @JavascriptInterface
    public void requestAd(String requestId,
                          String placementId,
                          String providerId,
                          String pageRank,
                          String pageId,
                          int iOfferDEnabled) {

        // The loader and listener are built on the calling JavaScript thread; only the load is
        // posted to the main thread.
        final BannerHtmlAdLoader bannerLoader = createLoader(placementId, providerId, pageRank,
                pageId, iOfferDEnabled);

        final BannerHtmlAd.BannerHtmlAdListener adListener = createAdListener(requestId);

        mMainHandler.post(() -> dispatchLoader(bannerLoader, adListener));

    }

    private void dispatchLoader(BannerHtmlAdLoader bannerLoader, BannerHtmlAd.BannerHtmlAdListener adListener) {
        dispatchAd(bannerLoader, adListener);
    }

    /**
     * Create Banner HTML Ad loader.
     */
    @NonNull
    private BannerHtmlAdLoader createLoader(@NonNull String placementId,
                                   String providerId,
                                   String pageRank,
                                   String pageId,
                                   int iOfferDEnabled) {

        // Fold-device loading and the news extras are set here; the listener is attached later, in
        // dispatchAd.
        BannerHtmlAdLoader bannerLoader = new BannerHtmlAdLoader(mContext, placementId);
        bannerLoader.enableLoadAdInFoldDevice(true);
        bannerLoader.setNewsExt(iOfferDEnabled, providerId, pageId, pageRank);
        return bannerLoader;
    }

    /**
     * Start load the HTML image ad.
     */
    @VisibleForTesting
    public void dispatchAd(BannerHtmlAdLoader bannerLoader,
                           BannerHtmlAd.BannerHtmlAdListener adListener) {
        // The listener must be set before loadAd so results reach the page; an AdException from
        // either call is only logged, and no onAdFailedToLoad event is sent for it.
        try {
            bannerLoader.setAdListener(adListener);
            bannerLoader.loadAd();
        } catch (AdException e) {
            logAdMessage(String.valueOf(e), true);
        }
    }

    /**
     * Create banner HTML Ad listener.
     * JS will receive the "onAdLoaded" + tagId event from here on success case.
     * JS will receive the "onAdFailedToLoad" + tagId event from here on fail case.
     */
    private BannerHtmlAd.BannerHtmlAdListener createAdListener(@NonNull String requestId) {
        return new BannerHtmlAd.BannerHtmlAdListener() {

            @Override
            public void onAdLoaded(BannerHtmlAd bannerHtmlAd) {
                String rawAdHtml = getAdHtml(bannerHtmlAd);
                // The iframe id equals the request id, so the store key, the bridge key and the
                // container id match: request "7" gives a bridge on "adContainer-7" and the event
                // "onAdLoaded7".
                String iframeId = requestId;

                String adHtml = buildAdHtml(rawAdHtml, iframeId);
                // The markup is Base64-encoded before it goes into the JSON detail, so the page
                // must decode imageHtmlString before it can insert it.
                String base64AdHtml = encodeBase64(adHtml);
                String adText = mContext.getString(R.string.text_ad);
                boolean shouldDoHideAdInfo = bannerHtmlAd.shouldHideAdInfo();

                // The bridge is registered before the event is sent, so an initMraidProps call for
                // this id made from the page's handler can find it.
                createMraidBridge(iframeId, bannerHtmlAd);
                callJavaScript("onAdLoaded" + iframeId,
                        new HtmlBanner(requestId, base64AdHtml, adText, shouldDoHideAdInfo));

                // Only successful loads are stored; after a failure, clicks, impressions, about-ad
                // and removeTag calls for that id find no ad.
                mBannerHtmlAds.putAd(requestId, bannerHtmlAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                logAdMessage("onAdFailedToLoad = " + errorCode, false);
                // The failure detail carries the numeric code and its text from AdError.toString.
                callJavaScript("onAdFailedToLoad" + requestId, new Error(errorCode,
                        AdError.toString(errorCode)));
            }
        };
    }

    /**
     * When the WebView reference is already gone, no bridge is created, and initMraidProps and the
     * lifecycle methods skip this ad.
     */
    private void createMraidBridge(String iframeId, BannerHtmlAd bannerHtmlAd) {
        WebView webView = getWebView();
        if (webView != null) {
            IframeMraidBridge mraidBridge = new IframeMraidBridge(webView, "adContainer-" + iframeId, "adIframe", false);
            // A URL opened from inside the ad is reported to that ad as a click.
            mraidBridge.setOpenListener((url) -> bindClickEvent(bannerHtmlAd, url));
            mMraidBridges.put(iframeId, mraidBridge);
        }
    }

    private void bindClickEvent(BannerHtmlAd bannerHtmlAd, String url) {
        bannerHtmlAd.setClickEvent(url, isContextUsable());
    }

    private String buildAdHtml(String rawAdHtml, String iframeId) {
        // Concatenation order is the size style, then the environment script, then the append
        // script for this iframe, and the creative's own markup last.
        return getAdStyle() + MraidEnvironment.envScript() +
                ScriptLoader.getInstance(mContext).buildAppendScript(iframeId, MRAID_JS_INTERFACE_NAME) + rawAdHtml;
    }

    private String encodeBase64(String adHtml) {
        // Uses the platform default charset, and Base64.DEFAULT breaks the output into lines of 76
        // characters.
        return Base64.encodeToString(adHtml.getBytes(), Base64.DEFAULT);
    }

    @VisibleForTesting
    public String getAdHtml(@NonNull BannerHtmlAd bannerHtmlAd) {
        return bannerHtmlAd.getHtmlString();
    }

    public String getAdStyle() {
        // Pins the document to 300x250 pixels with no margin, no scrolling and no tap highlight.
        return "<style> html,body {  position : static; margin : 0px; overflow : hidden; width: 300px; height : 250px; -webkit-tap-highlight-color : transparent; }</style>";
    }

    @JavascriptInterface
    public String insertTag(String tagId, String placementId, String providerId, String pageRank,
                            String pageId, int iOfferDEnabled) {
        // Only builds the placeholder markup for the tag through the shared processor; no ad is
        // loaded here.
        String divElement = mHtmlAdProcessor.buildAdHtml(tagId, placementId, providerId,
                pageRank, pageId, iOfferDEnabled);
        logAdMessage("insertTag = " + divElement, false);
        return divElement;
    }

    /**
     * Notify that Ad have been clicked when user touch on the ad, without opening the landing page.
     *
     * @param tagId Id of HTML containing the ad.
     */
    @JavascriptInterface
    public void requestClick(String tagId) {
        // Only records the click, with no landing page; clicks that come through a bridge's open
        // listener pass the URL instead.
        mMainHandler.post(() -> handleClickWithoutLanding(tagId));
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
    public void removeTag(String tagId) {
        mMainHandler.post(() -> handleRemoveTag(tagId));
    }

    private void handleRemoveTag(String tagId) {

        logAdMessage("removeTag = " + tagId, false);
        // The ad is read before it is removed so it can still be destroyed; the bridge is removed
        // even when no ad was stored for the id.
        BannerHtmlAd bannerHtmlAd = mBannerHtmlAds.getAd(tagId);
        mBannerHtmlAds.removeAd(tagId);

        removeMraidBridge(tagId);

        if (bannerHtmlAd != null) {
            logAdMessage("destroy = " + tagId, false);
            bannerHtmlAd.destroy();
        }
    }

    @JavascriptInterface
    public void removeAds() {
        mMainHandler.post(this::removeAdsOnMain);
    }

    private void removeAdsOnMain() {

        logAdMessage("removeAds", false);
        // Each stored ad is destroyed together with the bridge under its key, and the store is
        // cleared once after the loop.
        Iterator<Map.Entry<String, BannerHtmlAd>> it = mBannerHtmlAds.iterator();

        while (it.hasNext()) {

            Map.Entry<String, BannerHtmlAd> pair = it.next();
            BannerHtmlAd bannerHtmlAd = pair.getValue();
            logAdMessage("destroy = " + bannerHtmlAd, false);
            bannerHtmlAd.destroy();

            removeMraidBridge(pair.getKey());
        }
        mBannerHtmlAds.clearAds();
    }

    private void removeMraidBridge(String tagId) {
        IframeMraidBridge mraidBridge = mMraidBridges.remove(tagId);

        if (mraidBridge != null) {
            // The bridge is told the ad is no longer viewable before its delayed destruction is
            // scheduled.
            mraidBridge.notifyViewableChange(false);
            mraidBridge.destroyDelayed();
        }
    }

    @Override
    public void removeAll() {
        logAdMessage("removeAll", false);
        // Runs the same cleanup as removeAds, but on the calling thread rather than posted; the
        // superclass then removes this interface and drops the WebView reference.
        removeAdsOnMain();
        super.removeAll();
    }

    @JavascriptInterface
    public void openAboutAd(String tagId) {
        // Unknown ids are ignored; the lookup runs on the calling thread.
        BannerHtmlAd bannerHtmlAd = mBannerHtmlAds.getAd(tagId);
        if (bannerHtmlAd != null) {
            bannerHtmlAd.openPolicyPage(this.isContextUsable());
        }
    }

    @JavascriptInterface
    public void openCcpaPortal(String tagId) {
        BannerHtmlAd bannerHtmlAd = mBannerHtmlAds.getAd(tagId);
        if (bannerHtmlAd != null) {
            bannerHtmlAd.openCcpaPortal(this.isContextUsable());
        }
    }

    private void handleClickWithoutLanding(String tagId) {
        BannerHtmlAd bannerHtmlAd = mBannerHtmlAds.getAd(tagId);
        if (bannerHtmlAd != null) {
            bannerHtmlAd.setClickEventOnlyWithoutLanding();
        }
    }

    private void handleImpression(String tagId) {
        BannerHtmlAd bannerHtmlAd = mBannerHtmlAds.getAd(tagId);
        if (bannerHtmlAd != null) {
            bannerHtmlAd.setImpressionEvent();
        }
    }

    public void onConfigChanged() {
        // Asks every registered bridge to recompute its ad size; null entries are skipped.
        for (IframeMraidBridge bridge : mMraidBridges.values()) {
            if (bridge != null) {
                bridge.updateAdSize(true);
            }
        }
    }

    @JavascriptInterface
    public void initMraidProps(String tagId) {
        // Initializes the bridge for this id with the inline placement; ids without a bridge are
        // ignored.
        IframeMraidBridge mraidBridge = mMraidBridges.get(tagId);

        if (mraidBridge != null) {
            mraidBridge.initialize("inline");
        }
    }

    public void onPause() {
        // Both visibility and viewability are turned off for every bridge; onResume turns them
        // back on in the same order.
        for (IframeMraidBridge bridge : mMraidBridges.values()) {
            if (bridge != null) {
                bridge.onVisibilityChange(false);
                bridge.notifyViewableChange(false);
            }
        }
    }

    public void onResume() {
        for (IframeMraidBridge bridge : mMraidBridges.values()) {
            if (bridge != null) {
                bridge.onVisibilityChange(true);
                bridge.notifyViewableChange(true);
            }
        }
    }

    /**
     * Get configured prefetch Ad count from JS.
     *
     * @return Count of prefetch Ad.
     */

    @JavascriptInterface
    public int getAdPrefetchCount() {
        return prefetchAdCount;
    }

    /**
     * Set configured prefetch Ad count from JS.
     *
     * @param count Count of prefetch Ad.
     */

    @JavascriptInterface
    public void setAdPrefetchCount(int count) {
        // Values out of range are ignored: 0 or 6 keep the previous count, while 4 replaces it.
        if ((count >= DEFAULT_MIN_PREFETCH_AD_COUNT) && (count <= DEFAULT_MAX_PREFETCH_AD_COUNT)) {
            prefetchAdCount = count;
        }
    }
}
