/*
 * Turns a BidResponse into ad objects for the requested ad type and publishes each result, either
 * an ad or an error code, on an ObservableValue that AdLoader observes. handleParsedResponse first
 * copies bid metadata onto the timer's listener object. It then dispatches on
 * AdRequestInfo.getAdType() and, for some types, on the response's ad type string. Formats with
 * assets can wait for ImageDownloadQueue to fetch them before the ad is published. With caching
 * enabled, the response and that metadata object are stored under the placement's cache key, and
 * loadFromCache replays a stored entry through the same path.
 */
package com.samsung.android.mas.internal.adrequest;

import android.content.Context;

import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adconstant.NativeAdTypes;
import com.samsung.android.mas.internal.adformats.BannerHtmlAdImpl;
import com.samsung.android.mas.internal.adformats.InterstitialHtmlAdImpl;
import com.samsung.android.mas.internal.adformats.InterstitialLightVideoAdImpl;
import com.samsung.android.mas.internal.adformats.NativeAppIconAdImpl;
import com.samsung.android.mas.internal.adformats.NativeBannerAdImpl;
import com.samsung.android.mas.internal.adformats.NativeVideoAdImpl;
import com.samsung.android.mas.internal.adrequest.adcache.AdCacheManager;
import com.samsung.android.mas.internal.adrequest.adcache.CachedAdItem;
import com.samsung.android.mas.internal.adrequest.request.AdRequestInfo;
import com.samsung.android.mas.internal.adrequest.response.BidResponse;
import com.samsung.android.mas.internal.imagedownloader.ImageDownloadQueue;
import com.samsung.android.mas.internal.model.AdLoadTimer;
import com.samsung.android.mas.utils.CollectionUtils;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ObservableValue;
import com.samsung.android.mas.utils.ResultFactory;
import com.samsung.android.mas.utils.ThreadPoolHolder;
import com.samsung.android.mas.utils.ValueHolder;
import com.samsung.android.mas.utils.ValueListener;

import java.util.List;

class AdResponseParser<T> {
    /**
     * Each parser has its own ObservableValue; AdLoader adds its listener right after
     * construction, and a response with several ads sets one value per ad.
     */
    private final ObservableValue adCallback;
    private final AdRequestInfo requestInfo;
    private final AdLoadTimer requestState;
    private final Context context;
    /**
     * AdLoader sets both flags right after construction, so these defaults apply only to other
     * callers.
     */
    private boolean cacheEnabled = false;
    private boolean assetDownloadEnabled = true;

    public AdResponseParser(AdRequestInfo requestInfo, AdLoadTimer requestState, Context context) {
        this.requestInfo = requestInfo;
        this.requestState = requestState;
        this.context = context;
        adCallback = new ObservableValue();
    }

    public void setCacheUsed(boolean used) {
        cacheEnabled = used;
    }

    public void setAssetDownloadEnabled(boolean enabled) {
        assetDownloadEnabled = enabled;
    }

    public ObservableValue getAdCallback() {
        return adCallback;
    }

    public void parseNativeAds(BidResponse response) {
        List<InterstitialLightVideoAdImpl> ads = response.collectLinkFormats(context, requestState.getListener());
        // Each ad in the list is published separately; an empty list reports 304 instead.
        if (CollectionUtils.isEmpty(ads)) {
            reportNoAd();
            return;
        }
        for (InterstitialLightVideoAdImpl ad : ads) {
            deliverAdItem((T) ad);
        }
    }

    private void parseFormatAds(BidResponse response) {
        List<InterstitialHtmlAdImpl> ads = response.collectTextFormats(context, requestState.getListener());
        if (CollectionUtils.isEmpty(ads)) {
            reportNoAd();
            return;
        }
        for (InterstitialHtmlAdImpl ad : ads) {
            deliverAdItem((T) ad);
        }
    }

    private void parseAdList(BidResponse response) {
        List<BannerHtmlAdImpl> ads = response.collectDataFormats(context, requestState.getListener());
        if (CollectionUtils.isEmpty(ads)) {
            reportNoAd();
            return;
        }
        for (BannerHtmlAdImpl ad : ads) {
            deliverAdItem((T) ad);
        }
    }

    /**
     * Used for request types 8 and 9: the response's ad type string selects one of the list
     * parsers, and any other string reports 304.
     */
    private void parseByAdType(BidResponse response) {
        String adType = response.getAdtype();
        if (NativeAdTypes.isNonNativeVideo(adType)) {
            parseNativeAds(response);
        } else if (NativeAdTypes.isHtml5Video(adType)) {
            parseFormatAds(response);
        } else {
            reportNoAd();
        }
    }

    /**
     * Used for request type 5: the response's ad type string picks the video, image or icon
     * parser, and any other string reports 304.
     */
    private void parseByFormatType(BidResponse response) {
        String adType = response.getAdtype();
        if (NativeAdTypes.isNativeVideo(adType)) {
            parseAdSetList(response);
        } else if (NativeAdTypes.isNativeImage(adType)) {
            parseAdGroup(response);
        } else if (NativeAdTypes.isNativeIcon(adType)) {
            parseSingleAd(response);
        } else {
            reportNoAd();
        }
    }

    public void parseSingleAd(BidResponse response) {
        NativeAppIconAdImpl ad = response.buildNativeFormat(context, requestState.getListener());
        if (ad == null) {
            reportNoAd();
            return;
        }
        // The app icon assets are downloaded before the ad is published, unless asset download is
        // off.
        deliverAdWithAssets(ad.getAppIconAssets(), (T) ad);
    }

    public void parseAdGroup(BidResponse response) {
        List<NativeBannerAdImpl> ads = response.collectAssetFormats(context, requestState.getListener());
        if (CollectionUtils.isEmpty(ads)) {
            reportNoAd();
            return;
        }
        for (NativeBannerAdImpl ad : ads) {
            deliverAdWithAssets(ad.getBannerAssets(), (T) ad);
        }
    }

    public void parseAdSetList(BidResponse response) {
        List<NativeVideoAdImpl> ads = response.collectVideoFormats(context, requestState.getListener());
        if (CollectionUtils.isEmpty(ads)) {
            reportNoAd();
            return;
        }
        for (NativeVideoAdImpl ad : ads) {
            deliverAdWithAssets(ad.getAssets(), (T) ad);
        }
    }

    public void handleParsedResponse(BidResponse response) {
        if (requestState.isStopped()) {
            return;
        }
        // Metadata is written before the winner check, so it is recorded even for a winnerless
        // response, which then publishes nothing.
        requestState.getListener().bidId = response.getBidid();
        requestState.getListener().adType = response.getAdtype();
        requestState.getListener().product = response.getProduct();
        requestState.getListener().omEnabled = requestInfo.isFillEnabled() && response.hasOmSdkSupport();
        if (response.hasNoWinners()) {
            return;
        }
        // Types 1, 2 and 3 go to parsers that may download assets first; 6, 7 and 10 publish as
        // soon as the ads are built; an unlisted type publishes nothing.
        switch (requestInfo.getAdType()) {
            case 1:
                parseSingleAd(response);
                break;
            case 3:
                parseAdGroup(response);
                break;
            case 2:
                parseAdSetList(response);
                break;
            case 6:
            case 7:
                parseNativeAds(response);
                break;
            case 10:
                parseAdList(response);
                break;
            case 8:
            case 9:
                parseByAdType(response);
                break;
            case 5:
                parseByFormatType(response);
                break;
            default:
                break;
        }
    }

    public void cacheResponse(BidResponse response) {
        // Stores the response with the current metadata object and a wall-clock timestamp, under
        // the key that loadFromCache reads.
        if (cacheEnabled) {
            CachedAdItem item = new CachedAdItem();
            item.setAdResponse(response);
            item.setAdContent(requestState.getListener());
            item.setCachedAt(System.currentTimeMillis());
            String key = requestInfo.getPlacement().getCacheKey();
            new AdCacheManager(context).putAdItem(key, item);
        }
    }

    /**
     * On a hit, the stored metadata object replaces the timer's listener before replay, so the ad
     * carries the cached bid's details; returns false when caching is off or nothing is found.
     */
    public boolean loadFromCache() {
        if (cacheEnabled) {
            String key = requestInfo.getPlacement().getCacheKey();
            CachedAdItem cachedItem = new AdCacheManager(context).getCachedAd(key);
            if (cachedItem != null) {
                requestState.setListener(cachedItem.getAdContent());
                handleParsedResponse(cachedItem.getAdResponse());
                return true;
            }
        }
        return false;
    }

    public void deliverAdWithAssets(final List<AdAssets> assets, final T value) {
        ResultFactory<T> resultFactory = new ResultFactory<>();
        // Publishes at once when downloads are off or there are no assets; otherwise the ad waits
        // for the queue, and a failed download turns the whole ad into error 305.
        if (!assetDownloadEnabled || CollectionUtils.isEmpty(assets)) {
            adCallback.setValue(resultFactory.ofValue(value));
            return;
        }
        ImageDownloadQueue imageDownloadQueue = new ImageDownloadQueue();
        imageDownloadQueue.setListener(requestState);
        imageDownloadQueue.setCallbackEnabled(true);
        imageDownloadQueue.getDispatcher().addListener(new ValueListener() {
            @Override
            public void onSuccess(ValueHolder result) {
                deliverAdItem(value);
            }

            @Override
            public void onError(ValueHolder result) {
                Logger.logError("AdResponseParser", "Asset download failed");
                getAdCallback().setError(resultFactory.ofCode(305));
            }
        });
        imageDownloadQueue.startDownloads(context, assets, ThreadPoolHolder.getInstance().getExecutor());
    }

    private void deliverAdItem(T value) {
        ResultFactory<T> resultFactory = new ResultFactory<>();
        adCallback.setValue(resultFactory.ofValue(value));
    }

    /**
     * Every parser reports 304 when no ad could be built.
     */
    public void reportNoAd() {
        ResultFactory<T> resultFactory = new ResultFactory<>();
        adCallback.setError(resultFactory.ofCode(304));
    }
}
