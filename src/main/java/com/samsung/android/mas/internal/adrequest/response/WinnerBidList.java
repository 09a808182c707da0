/*
 * Holds the array of winning bids and turns it into a list of ads of one format, with one getter
 * per format. Each getter walks the array in order and calls the matching WinnerBid builder. It
 * skips null entries and bids whose builder returns null, so the result can be shorter than the
 * array or empty.
 */
package com.samsung.android.mas.internal.adrequest.response;

import android.content.Context;

import com.samsung.android.mas.internal.adformats.AppIconImpl;
import com.samsung.android.mas.internal.adformats.BannerHtmlAdImpl;
import com.samsung.android.mas.internal.adformats.InterstitialHtmlAdImpl;
import com.samsung.android.mas.internal.adformats.InterstitialLightVideoAdImpl;
import com.samsung.android.mas.internal.adformats.NativeBannerAdImpl;
import com.samsung.android.mas.internal.adformats.NativeVideoAdImpl;
import com.samsung.android.mas.internal.model.AdContext;

import java.util.ArrayList;
import java.util.List;

class WinnerBidList {

  /**
   * May be null or hold null entries, and every getter tolerates both.
   */
  private WinnerBid[] winnerbids;

  /**
   * Unlike the other getters, this one returns null only for a null array; an empty array gives an
   * empty list.
   */
  public List<AppIconImpl> getBanners(Context context, AdContext adContext) {
    if (winnerbids == null) {
      return null;
    }
    List<AppIconImpl> appIconAdList = new ArrayList<>();

    // Each bid parses its own adm, so one malformed bid only drops its own entry and does not stop
    // the loop.
    for (WinnerBid winnerBid : winnerbids) {
      if (winnerBid == null) {
        continue;
      }
      AppIconImpl appIconAd = winnerBid.createBannerAd(context, adContext);
      if (appIconAd != null) {
        appIconAdList.add(appIconAd);
      }
    }

    return appIconAdList;
  }

  public List<BannerHtmlAdImpl> getHtmlAds(final Context context, final AdContext adContext) {
    // A null or empty array gives null rather than an empty list, so callers must check for null.
    // A non-empty array whose bids all fail gives an empty list.
    if (winnerbids == null || winnerbids.length <= 0) {
      return null;
    }

    List<BannerHtmlAdImpl> bannerHtmlAdList = new ArrayList<>();
    for (WinnerBid winnerbid : winnerbids) {
      if (winnerbid == null) {
        continue;
      }

      BannerHtmlAdImpl bannerHtmlAd = winnerbid.createHtmlBanner(context, adContext);
      if (bannerHtmlAd != null) {
        bannerHtmlAdList.add(bannerHtmlAd);
      }
    }

    return bannerHtmlAdList;
  }

  public List<InterstitialHtmlAdImpl> getInterstitialAds(final Context context, final AdContext adContext) {
    if (winnerbids == null || winnerbids.length <= 0) {
      return null;
    }

    List<InterstitialHtmlAdImpl> interstitialHtmlAdList = new ArrayList<>();
    for (WinnerBid interstitialbid : winnerbids) {
      if (interstitialbid == null) {
        continue;
      }

      InterstitialHtmlAdImpl interstitialHtmlAd = interstitialbid.createHtmlInterstitial(context, adContext);
      if (interstitialHtmlAd != null) {
        interstitialHtmlAdList.add(interstitialHtmlAd);
      }
    }

    return interstitialHtmlAdList;
  }


  public List<InterstitialLightVideoAdImpl> getInterstitialVideoAds(final Context context, final AdContext adContext) {
    if (winnerbids == null || winnerbids.length <= 0) {
      return null;
    }

    List<InterstitialLightVideoAdImpl> interstitialVideoAdList = new ArrayList<>();
    for (WinnerBid winnerbid : winnerbids) {
      if (winnerbid == null) {
        continue;
      }
      // Each bid needs at least a video asset and a link url in its payload to produce an entry
      // here.
      InterstitialLightVideoAdImpl interstitioanlVideoAd = winnerbid.createInterstitialLightVideoAd(context, adContext);
      if (interstitioanlVideoAd != null) {
        interstitialVideoAdList.add(interstitioanlVideoAd);
      }
    }

    return interstitialVideoAdList;
  }

  public List<NativeBannerAdImpl> getNativeBannerAds(Context context, AdContext adContext) {
    if (winnerbids == null || winnerbids.length <= 0) {
      return null;
    }

    List<NativeBannerAdImpl> nativeBannerAdList = new ArrayList<>();
    for (WinnerBid winnerBid : winnerbids) {
      if (winnerBid == null) {
        continue;
      }

      // Bids missing the image or the link url are dropped here.
      NativeBannerAdImpl nativeBannerAd = winnerBid.createNativeBannerAd(context, adContext);
      if (nativeBannerAd != null) {
        nativeBannerAdList.add(nativeBannerAd);
      }
    }

    return nativeBannerAdList;
  }

  public List<NativeVideoAdImpl> getNativeVideoAds(final Context context, final AdContext adContext) {
    if (winnerbids == null || winnerbids.length <= 0) {
      return null;
    }

    List<NativeVideoAdImpl> nativeVideoAdList = new ArrayList<>();
    for (WinnerBid winnerBid : winnerbids) {
      if (winnerBid == null) {
        continue;
      }

      // Bids whose payload lacks a title, image, video or link url are dropped here.
      NativeVideoAdImpl nativeVideoAd = winnerBid.createNativeVideoAd(context, adContext);
      if (nativeVideoAd != null) {
        nativeVideoAdList.add(nativeVideoAd);
      }
    }

    return nativeVideoAdList;
  }

}
