/*
 * Turns one winning bid into a ready ad object of one of six formats. The two HTML builders use
 * the markup in adm directly and take trackers from ext. The native builders parse adm as a JSON
 * payload, check the assets they require, and build an event from the payload's trackers. Every
 * path wraps its event in an EventDispatcher whose sent-checker depends on the ad context's deal
 * type. The icon, native banner and both video paths also try to attach a measurement session
 * built from the event's viewability trackers, and a missing required piece is logged and yields
 * null.
 */
package com.samsung.android.mas.internal.adrequest.response;

import android.content.Context;

import com.iab.omid.library.samsung.adsession.VerificationScriptResource;
import com.samsung.android.mas.internal.adassets.AdAssetText;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adassets.VideoAsset;
import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.adevent.AdEvent;
import com.samsung.android.mas.internal.adevent.EventDispatcher;
import com.samsung.android.mas.internal.adevent.EventSentChecker;
import com.samsung.android.mas.internal.adevent.ExtendedEventSentChecker;
import com.samsung.android.mas.internal.adevent.ExtraAdEvent;
import com.samsung.android.mas.internal.adevent.SimpleAdEvent;
import com.samsung.android.mas.internal.adformats.AppIconImpl;
import com.samsung.android.mas.internal.adformats.BannerHtmlAdImpl;
import com.samsung.android.mas.internal.adformats.InterstitialHtmlAdImpl;
import com.samsung.android.mas.internal.adformats.InterstitialLightVideoAdImpl;
import com.samsung.android.mas.internal.adformats.NativeBannerAdImpl;
import com.samsung.android.mas.internal.adformats.NativeVideoAdImpl;
import com.samsung.android.mas.internal.adformats.VideoAdImpl;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.model.BidInfo;
import com.samsung.android.mas.internal.model.TrackerCollection;
import com.samsung.android.mas.internal.model.ViewabilityTracker;
import com.samsung.android.mas.internal.om.NativeOmAdSession;
import com.samsung.android.mas.internal.om.OmVerificationFactory;
import com.samsung.android.mas.internal.om.VideoOmAdSession;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.JsonConverter;
import com.samsung.android.mas.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class WinnerBid {

  private static final String TAG = "WinnerBid";
  /**
   * id is used as the key of every event and BidInfo this bid produces, and native builders also
   * store it on their assets through setUrl.
   */
  private String id;
  private String impid;
  private String crid;
  /**
   * cpm, billedCpm and the bid fields around them are only read by buildBidInfo, which copies them
   * onto each BidInfo.
   */
  private double cpm;
  private double billedCpm;
  private String bundle;
  /**
   * Holds HTML markup for the HTML builders or a JSON native payload for the native ones; when it
   * is null every public builder returns null.
   */
  private String adm;
  /**
   * Added to the tracker collection on both the HTML path (buildExtModel) and the native path
   * (buildTrackingModel).
   */
  private String burl;
  private String[] adomain;
  private String dsp;
  private String dealId;
  private String dealType;
  /**
   * Optional; supplies the privacy url and the impression and click trackers for the HTML path
   * only, and null simply drops them.
   */
  private Trackers ext;

  /**
   * Native-path event: trackers come from the parsed payload plus burl, and the BidInfo gets the
   * payload's bundle instead of this bid's bundle field.
   */
  private AdEvent createAdEvent(final NativeResponse nativeResponse, final String bundle) {
    final AdEvent adEvent = new AdEvent(id);
    adEvent.setInfo(buildTrackingModel(nativeResponse));
    adEvent.addItem(buildBidInfo(bundle));

    return adEvent;
  }

  public BannerHtmlAdImpl createHtmlBanner(final Context context, final AdContext adContext) {
    if (adm == null) {
      Logger.logError(TAG, "Failed. adm is null!");
      return null;
    }

    // HTML ads get a SimpleAdEvent whose trackers come from ext, not from any parsed payload.
    SimpleAdEvent simpleAdEvent = createSimpleEvent();
    EventDispatcher eventDispatcher = createEventContext(simpleAdEvent, adContext);

    BannerHtmlAdImpl banner = new BannerHtmlAdImpl(context);
    banner.setHtmlString(adm);
    banner.setAdModel(adContext);
    banner.setAdEvent(eventDispatcher);

    // Without ext the policy url is never set, but the banner is still returned.
    if (ext != null) {
      banner.setPolicyUrl(ext.getPrivacyUrl());
    }

    return banner;

  }
  public InterstitialHtmlAdImpl createHtmlInterstitial(final Context context, final AdContext adContext) {
    if (adm == null) {
      Logger.logError(TAG, "Failed. adm is null!");
      return null;
    }

    SimpleAdEvent simpleAdEvent = createSimpleEvent();
    EventDispatcher eventDispatcher = createEventContext(simpleAdEvent, adContext);

    InterstitialHtmlAdImpl interstitialHtmlAd = new InterstitialHtmlAdImpl(context);
    interstitialHtmlAd.setHtmlString(adm);
    interstitialHtmlAd.setAdModel(adContext);
    interstitialHtmlAd.setAdEvent(eventDispatcher);

    if (ext != null) {
      interstitialHtmlAd.setPolicyUrl(ext.getPrivacyUrl());
    }

    return interstitialHtmlAd;
  }

  /**
   * Always true here, so isEnabledFor reduces to the ad unit's omEnabled flag.
   */
  public boolean isEnabled() {
    return true;
  }
  public NativeBannerAdImpl createNativeBannerAd(final Context context,
                                                 final AdContext adContext) {

    Logger.logDebug(TAG, "createNativeBannerAd.");

    NativeResponse nativeObject = parseNativeResponse();
    if (nativeObject == null) {
      logNullNativeObject();
      return null;
    }

    AdAssets adAssets = nativeObject.getImage();
    String title = nativeObject.getTitle();
    String landUrl = nativeObject.getLinkUrl();
    String description = nativeObject.getDescription();
    String policyPageUrl = nativeObject.getPolicyUrl();
    String bundleValue = nativeObject.getBundle();
    int textColor = nativeObject.getTextColor();

    // Only the image and the link url are required; title, description, policy url and bundle may
    // be null and are passed on unchanged.
    if (adAssets == null || landUrl == null) {
      logMissingAssets();
      return null;
    }


    // The bid id is stored on the asset before the event and the ad object are built.
    adAssets.setUrl(id);
    AdEvent adEvent = createAdEvent(nativeObject, bundleValue);
    EventDispatcher eventDispatcher = createEventContext(adEvent, adContext);
    NativeBannerAdImpl nativeBannerAd = new NativeBannerAdImpl(context);

    nativeBannerAd.setBannerAsset(adAssets);
    nativeBannerAd.setTitle(title);
    nativeBannerAd.setDescription(description);
    nativeBannerAd.setAdLandingUrl(landUrl);
    nativeBannerAd.setPolicyPageUrl(policyPageUrl);
    nativeBannerAd.setPackageName(bundleValue);
    nativeBannerAd.setTextColor(textColor);
    nativeBannerAd.setAdEventHandler(eventDispatcher);
    nativeBannerAd.setAdInfo(adContext);

    // The session is optional: it is null when measurement is off for the ad unit or the payload
    // yields no verification resources.
    NativeOmAdSession omAdSession = createOmSession(adContext, adEvent, context);
    if (omAdSession != null) {
      nativeBannerAd.setOmSession(omAdSession);
    }

    return nativeBannerAd;
  }

  public NativeVideoAdImpl createNativeVideoAd(final Context context, final AdContext adContext) {
    Logger.logDebug(TAG, "createNativeVideoAd.");

    NativeResponse nativeObject = parseNativeResponse();
    if (nativeObject == null) {
      logNullNativeObject();
      return null;
    }

    // buildNativeVideo does its own asset checks and logging, so a null here is just passed
    // through.
    VideoAdImpl videoAdImpl = buildNativeVideo(nativeObject, adContext, context);
    if (videoAdImpl == null) {
      return null;
    }

    NativeVideoAdImpl nativeVideoAd = new NativeVideoAdImpl();
    nativeVideoAd.setAdInfo(adContext);
    nativeVideoAd.setVideoAd(videoAdImpl);

    return nativeVideoAd;
  }

  /**
   * The viewability trackers stored here are read back through adEvent.getInfo() by
   * createOmSession and createOmSessionForVideo.
   */
  private TrackerCollection buildTrackingModel(final NativeResponse nativeObject) {
    TrackerCollection trackerCollection = new TrackerCollection();
    trackerCollection.addViewabilityTrackers(nativeObject.getViewabilityTrackers());
    trackerCollection.addImpTrackers(nativeObject.getImpTrackers());
    trackerCollection.addClickTrackers(nativeObject.getClickTrackers());
    trackerCollection.addBurl(burl);

    return trackerCollection;
  }

  private SimpleAdEvent createSimpleEvent() {
    final SimpleAdEvent simpleAdEvent = new SimpleAdEvent(id);
    simpleAdEvent.setInfo(buildExtModel());
    simpleAdEvent.addItem(buildBidInfo(bundle));
    return simpleAdEvent;
  }

  private NativeResponse parseNativeResponse() {
    if (adm == null) {
      return null;
    }
    DebugLog.logLongInChunks(TAG, "NativeAdResponse - " + adm);
    // A null adm and a null converter result both give null, and every caller treats that the same
    // as a missing native object.
    NativeContainer nativeAdResponse = new JsonConverter().fromJson(adm, NativeContainer.class);
    if (nativeAdResponse == null) {
      Logger.logDebug(TAG, "nativeAdResponse null. return!");
      return null;
    }

    // May itself be null, which callers check before reading any asset.
    return  nativeAdResponse.getNativeResponse();
  }

  private void logMissingAssets() {
    Logger.logError(TAG, "Failed. One or more asset missing!");
  }
  private void logNullNativeObject() {
    Logger.logDebug(TAG, "nativeObject null. return!");
  }
  public InterstitialLightVideoAdImpl createInterstitialLightVideoAd(final Context context,
                                                                     final AdContext adContext) {
    Logger.logDebug(TAG, "createInterstitialLightVideoAd");
    NativeResponse nativeObject = parseNativeResponse();
    if (nativeObject == null) {
      logNullNativeObject();
      return null;
    }
    AdAssets adAssets = nativeObject.getImage();
    VideoAsset videoAsset = nativeObject.getVideo();
    String linkUrl = nativeObject.getLinkUrl();
    String title = nativeObject.getTitle();
    AdAssetText blob = nativeObject.getBlob();

    final String policyUrl = nativeObject.getPolicyUrl();
    String bundleValue = nativeObject.getBundle();
    // Only the video and the link url are required; image, title and blob may be null, and a null
    // image is still passed to setEndCardAssets.
    if (videoAsset == null || linkUrl == null ) {
      logMissingAssets();
      return null;
    }

    // Uses an ExtraAdEvent instead of an AdEvent, but with the same trackers and BidInfo that
    // createAdEvent would build.
    ExtraAdEvent adEvent = createInterstitialEvent(nativeObject, bundleValue);
    EventDispatcher eventDispatcher = createEventContext(adEvent, adContext);

    InterstitialLightVideoAdImpl videoAdImpl = new InterstitialLightVideoAdImpl(context);

    videoAdImpl.setVideoAssets(videoAsset);
    videoAdImpl.setEndCardAssets(adAssets);

    if (blob!= null) {
      videoAdImpl.setEndCardHtml(blob.text);
    }

    videoAdImpl.setVideoUrl(linkUrl);
    videoAdImpl.setEndCardUrl(policyUrl);
    videoAdImpl.setTitle(title);
    videoAdImpl.setAdModel(adContext);
    videoAdImpl.setAdEvent(eventDispatcher);

    // The same video duration feeds both the measurement session and the progress milestones
    // below.
    VideoOmAdSession omAdSession = createOmSessionForVideo(adContext,
            adEvent, context, videoAsset.getDuration());
    if (omAdSession != null) {
      videoAdImpl.setOmSession(omAdSession);
    }

    // getTrackerUrls returns null when the payload has no viewability list, and that null is
    // passed on as is.
    videoAdImpl.setProgressMilestones(getTrackerUrls(nativeObject), videoAsset.getDuration());

    return videoAdImpl;
  }


  /**
   * burl is added before the ext check, so a bid without ext still yields a collection carrying
   * burl.
   */
  private TrackerCollection buildExtModel() {
    TrackerCollection trackerCollection = new TrackerCollection();
    trackerCollection.addBurl(burl);

    if (ext == null) {
      return trackerCollection;
    }

    trackerCollection.addImpTrackers(ext.getImpTrackers());
    trackerCollection.addClickTrackers(ext.getClickTrackers());

    return trackerCollection;
  }

  private ExtraAdEvent createInterstitialEvent(final NativeResponse nativeObject, final String bundle) {
    final ExtraAdEvent adEvent = new ExtraAdEvent(id);

    adEvent.setInfo(buildTrackingModel(nativeObject));
    adEvent.addItem(buildBidInfo(bundle));

    return adEvent;
  }

  /**
   * Example: trackers [A(19, u1), null, B(19, null), C(5, u2)] give [u1]; a null list gives null,
   * while no match gives an empty list.
   */
  private List<String> getTrackerUrls(final NativeResponse nativeObject) {
    final List<ViewabilityTracker> trackers = nativeObject.getViewabilityTrackers();
    if (trackers == null) {
      return null;
    }

    List<String> trackerProgressUrls = new ArrayList<>();
    for(int i = 0; i < trackers.size(); i++) {
      // keep only the trackers of event type 19 that carry a url
      if (trackers.get(i) != null && (trackers.get(i).getEvent()
              == 19) && trackers.get(i).getUrl() != null) {
        trackerProgressUrls.add(trackers.get(i).getUrl());
      }
    }

    return trackerProgressUrls;
  }

  /**
   * Builds the icon ad from the icon asset, not the image, and unlike the native banner it also
   * requires a title; developer may be null.
   */
  public AppIconImpl createBannerAd(final Context context, final AdContext adContext) {

    NativeResponse nativeObject = parseNativeResponse();
    if (nativeObject == null) {
      logNullNativeObject();
      return null;
    }

    AdAssets adAssets = nativeObject.getIcon();
    String title = nativeObject.getTitle();
    String developer = nativeObject.getDeveloper();
    String landUrl = nativeObject.getLinkUrl();
    String bundleValue = nativeObject.getBundle();
    String policyPageUrl = nativeObject.getPolicyUrl();

    if (title == null || adAssets == null || landUrl == null) {
      logMissingAssets();
      return null;
    }

    adAssets.setUrl(id);
    AdEvent adEvent = createAdEvent(nativeObject, bundleValue);
    EventDispatcher eventDispatcher = createEventContext(adEvent, adContext);

    AppIconImpl appIconAd = new AppIconImpl(context);
    appIconAd.setTitle(title);
    appIconAd.setDeveloper(developer);
    appIconAd.setAdAssets(adAssets);
    appIconAd.setLandingUrl(landUrl);
    appIconAd.setPackageName(bundleValue);
    appIconAd.setPolicyUrl(policyPageUrl);
    appIconAd.setAdEvent(eventDispatcher);

    NativeOmAdSession omAdSession = createOmSession(adContext, adEvent, context);
    if (omAdSession != null) {
      appIconAd.setOmSession(omAdSession);
    }

    return appIconAd;

  }

  /**
   * The bundle comes from the caller: the HTML path passes this bid's bundle field, and the native
   * paths pass the bundle from the payload.
   */
  private BidInfo buildBidInfo(final String bundle) {
    BidInfo bidInfo = new BidInfo(id);
    bidInfo.setAdomain(adomain);
    bidInfo.setCrid(crid);
    bidInfo.setBundle(bundle);
    bidInfo.setCpm(cpm);
    bidInfo.setBilledCpm(billedCpm);
    bidInfo.setDsp(dsp);
    bidInfo.setDealId(dealId);
    bidInfo.setDealType(dealType);

    return bidInfo;
  }



  public EventDispatcher createEventContext(final AdEvent adEvent, final AdContext adContext) {
    EventSentChecker adEventSentChecker = createEventSentChecker(adContext);
    return new EventDispatcher(adEvent, adContext, adEventSentChecker);
  }
  private EventSentChecker createEventSentChecker(AdContext adContext) {
    // The choice reads the ad context's deal type, not this bid's dealType field.
    if (DealTypes.isRoadblock(adContext.dealType)) {
      return new ExtendedEventSentChecker();
    } else {
      return new EventSentChecker();
    }
  }
  public NativeOmAdSession createOmSession(final AdContext adContext, final AdEvent adEvent,
                                           final Context context) {
    if (!isEnabledFor(adContext.omEnabled)) {
      return null;
    }
    // buildExtModel never adds viewability trackers, so only events built from a native payload
    // can yield resources here.
    List<VerificationScriptResource> adSessions = OmVerificationFactory
            .createResources(adEvent.getInfo().getViewabilityTrackers());

    // With no verification resource there is no session, and callers leave the ad without one.
    if(adSessions.isEmpty()) {
      return null;
    }

    return new NativeOmAdSession(context, adSessions);
  }
  /**
   * Same steps as createOmSession, but the video session also receives the content length taken
   * from the video asset's duration.
   */
  public VideoOmAdSession createOmSessionForVideo(final AdContext adContext, final AdEvent adEvent,
                                                  final Context context, final float contentLength) {
    if (!isEnabledFor(adContext.omEnabled)) {
      return null;
    }
    List<VerificationScriptResource> adSessions = OmVerificationFactory.createResources(adEvent.getInfo().getViewabilityTrackers());

    if(adSessions.isEmpty()) {
      return null;
    }

    return new VideoOmAdSession(context, adSessions, contentLength);
  }

  /**
   * Title, image, video and link url are required; icon, developer, policy url and bundle are
   * optional. The link url becomes the landing url and the policy url becomes the policy page url.
   */
  private VideoAdImpl buildNativeVideo(final NativeResponse nativeObject, final AdContext adContext, final Context context) {
    AdAssets adIcon = nativeObject.getIcon();
    AdAssets thumbImage = nativeObject.getImage();
    VideoAsset videoAsset = nativeObject.getVideo();
    String title = nativeObject.getTitle();
    String developer = nativeObject.getDeveloper();
    String videoUrl = nativeObject.getLinkUrl();
    String landUrl = nativeObject.getPolicyUrl();
    String bundleValue = nativeObject.getBundle();

    if (title == null || thumbImage == null || videoAsset == null || videoUrl == null) {
      // adIcon is optional
      logMissingAssets();
      return null;
    }

    AdEvent adEvent = createAdEvent(nativeObject, bundleValue);
    EventDispatcher eventDispatcher = createEventContext(adEvent, adContext);

    VideoAdImpl videoAdImpl = new VideoAdImpl(context);

    // The icon is attached only when it exists and hasText is true; otherwise the video ad is
    // built without one.
    if (adIcon != null && adIcon.hasText()) {
      adIcon.setUrl(id);
      videoAdImpl.setAdIcon(adIcon);
    }

    // The thumbnail is marked ready and given the bid id before it is attached.
    thumbImage.setReady(true);
    thumbImage.setUrl(id);
    videoAdImpl.setThumbImage(thumbImage);
    videoAdImpl.setVideoAsset(videoAsset);
    videoAdImpl.setTitle(title);
    videoAdImpl.setDeveloper(developer);
    videoAdImpl.setLandingUrl(videoUrl);
    videoAdImpl.setPolicyPageUrl(landUrl);
    videoAdImpl.setPackageName(bundleValue);
    videoAdImpl.setEventHandler(eventDispatcher);

    VideoOmAdSession omAdSession = createOmSessionForVideo(adContext,
                                         adEvent, context, videoAsset.getDuration());
    if (omAdSession != null) {
      videoAdImpl.setOmSession(omAdSession);
    }

    // As with the light video ad, the tracker url list may be null here when the payload has no
    // viewability list.
    videoAdImpl.setTrackingTimes(getTrackerUrls(nativeObject), videoAsset.getDuration());

    return videoAdImpl;
  }

  private boolean isEnabledFor(final boolean enabledForAdUnit) {

    return isEnabled() && enabledForAdUnit;
  }

}
