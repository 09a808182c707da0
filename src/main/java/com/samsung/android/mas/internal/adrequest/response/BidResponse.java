/*
 * Holds a parsed bid response: its ids, product, ad type, winner list and an optional OM SDK flag.
 * The build and collect methods walk winnerseatbids in array order and skip null entries. Each
 * collect method gathers one ad format list from every winner. buildNativeFormat instead merges
 * all app icons into one object with one event tracker. These methods read winnerseatbids without
 * checking it, so callers need hasNoWinners to return false first.
 */
package com.samsung.android.mas.internal.adrequest.response;

import android.content.Context;

import com.samsung.android.mas.internal.adevent.AdEvent;
import com.samsung.android.mas.internal.adevent.CompositeAdEvent;
import com.samsung.android.mas.internal.adformats.AppIconImpl;
import com.samsung.android.mas.internal.adformats.BannerHtmlAdImpl;
import com.samsung.android.mas.internal.adformats.InterstitialHtmlAdImpl;
import com.samsung.android.mas.internal.adformats.InterstitialLightVideoAdImpl;
import com.samsung.android.mas.internal.adformats.NativeAppIconAdImpl;
import com.samsung.android.mas.internal.adformats.NativeBannerAdImpl;
import com.samsung.android.mas.internal.adformats.NativeVideoAdImpl;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains a BidResponse object that can be built to display in a view
 */
public class BidResponse {

    private String id;
    /**
     * Passed to AdEvent when a tracker is created, and returned by getBidid.
     */
    private String bidid;
    private String product;
    private String adtype;
    private WinnerBidList[] winnerseatbids;
    /**
     * When ext is absent, hasOmSdkSupport reports false.
     */
    private OmSdkResponse ext;

    public BidResponse() {
    }

    public boolean hasOmSdkSupport() {
        return ext != null && ext.isOmSdkSupported();
    }

    /**
     * True when id or the winner array is missing, or the array is empty. An array holding only
     * null entries still counts as having winners; the collect methods then return empty lists and
     * buildNativeFormat returns null.
     */
    public boolean hasNoWinners() {
        return id == null || winnerseatbids == null || winnerseatbids.length == 0;
    }

    /**
     * Builds a new tracker on each call. The tracker is keyed by bidid and bound to the given
     * adContext.
     */
    private CompositeAdEvent createEventTracker(AdContext adContext) {
        AdEvent ade = new AdEvent(bidid);
        return new CompositeAdEvent(ade, adContext);
    }

    /*
        Creates a NativeAppIconAdImpl object or null if no winner has app icons
     */
    public NativeAppIconAdImpl buildNativeFormat(Context context, AdContext adContext) {
        // Created lazily, so null comes back when no winner yields icons. For example, winners [A
        // with 2 icons, null, B with 3 icons] give one object holding 5 icons and a single
        // tracker.
        NativeAppIconAdImpl nadi = null;
        for (WinnerBidList bl : winnerseatbids) {
            if (bl != null) {
                List<AppIconImpl> appIconList = bl.getBanners(context, adContext);
                if (!CollectionUtils.isEmpty(appIconList)) {
                    if (nadi == null) {
                        nadi = new NativeAppIconAdImpl(context);
                        nadi.setAdEvent(createEventTracker(adContext));
                    }

                    nadi.addAppIcons(appIconList);
                    // Called again after each non-empty batch, always with the same adContext.
                    nadi.setAdModel(adContext);
                }
            }
        }
        return nadi;
    }

    public List<NativeBannerAdImpl> collectAssetFormats(Context context, AdContext adContext) {
        // Results from all winners are concatenated in array order. A winner giving a null or
        // empty list adds nothing, and the result is an empty list rather than null.
        List<NativeBannerAdImpl> impList = new ArrayList<>();

        for (WinnerBidList bl : winnerseatbids) {
            if (bl != null) {
                List<NativeBannerAdImpl> adModels = bl.getNativeBannerAds(context, adContext);
                if (!CollectionUtils.isEmpty(adModels)) {
                    impList.addAll(adModels);
                }
            }
        }

        return impList;
    }

    public List<NativeVideoAdImpl> collectVideoFormats(Context context, AdContext adContext) {
        List<NativeVideoAdImpl> impList = new ArrayList<>();

        // Same walk as collectAssetFormats, gathering each winner's native video ads.
        for (WinnerBidList bl : winnerseatbids) {
            if (bl != null) {
                List<NativeVideoAdImpl> adModels = bl.getNativeVideoAds(context, adContext);
                if (!CollectionUtils.isEmpty(adModels)) {
                    impList.addAll(adModels);
                }
            }
        }

        return impList;
    }

    public List<BannerHtmlAdImpl> collectDataFormats(Context context, AdContext adContext) {
        List<BannerHtmlAdImpl> impList = new ArrayList<>();

        // Same walk, gathering each winner's HTML banner ads.
        for (WinnerBidList bl : winnerseatbids) {
            if (bl != null) {
                List<BannerHtmlAdImpl> adModels = bl.getHtmlAds(context, adContext);
                if (!CollectionUtils.isEmpty(adModels)) {
                    impList.addAll(adModels);
                }
            }
        }

        return impList;
    }

    /**
     * @return the interstitial html ads of all winners
     */
    public List<InterstitialHtmlAdImpl> collectTextFormats(Context context, AdContext adContext) {
        List<InterstitialHtmlAdImpl> impList = new ArrayList<>();

        // Same walk, gathering each winner's interstitial ads.
        for (WinnerBidList bl : winnerseatbids) {
            if (bl != null) {
                List<InterstitialHtmlAdImpl> adModels = bl.getInterstitialAds(context, adContext);
                if (!CollectionUtils.isEmpty(adModels)) {
                    impList.addAll(adModels);
                }
            }
        }

        return impList;
    }

    /**
     * @return the interstitial light video ads of all winners
     */
    public List<InterstitialLightVideoAdImpl> collectLinkFormats(Context context, AdContext adContext) {
        List<InterstitialLightVideoAdImpl> impList = new ArrayList<>();

        // Same walk, gathering each winner's interstitial video ads.
        for (WinnerBidList bl : winnerseatbids) {
            if (bl != null) {
                List<InterstitialLightVideoAdImpl> adModels = bl.getInterstitialVideoAds(context, adContext);
                if (!CollectionUtils.isEmpty(adModels)) {
                    impList.addAll(adModels);
                }
            }
        }

        return impList;
    }

    public String getBidid() {
        return bidid;
    }

    public String getProduct() {
        return product;
    }

    public String getAdtype() {
        return adtype;
    }
}
