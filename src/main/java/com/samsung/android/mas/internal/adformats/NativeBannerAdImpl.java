/*
 * Holds the content of a native banner ad and exposes it to the app, while passing the app's
 * impression and click calls to an EventDispatcher and an optional measurement session. A loader
 * fills the fields through the setters. setAdEventHandler must run before setElapsedTime,
 * setOmSession, setClickEvent or setImpressionEvent, because each of these calls a method on the
 * handler. Visibility changes given to onStateChanged build up in a VisibilityTimer, which
 * queryItems later turns into a single ViewDuration. destroy marks the ad, recycles the banner
 * image and ends any measurement session.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.android.mas.ads.NativeBannerAd;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.adconstant.NativeAdTypes;
import com.samsung.android.mas.internal.adevent.EventDispatcher;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.model.ItemProvider;
import com.samsung.android.mas.internal.model.StateListener2;
import com.samsung.android.mas.internal.model.ViewDuration;
import com.samsung.android.mas.internal.model.VisibilityTimer;
import com.samsung.android.mas.internal.om.NativeOmAdSession;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ToastNotifier;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdImpl extends NativeBannerAd implements ElapsedTimeReceiver, ItemProvider, StateListener2,
        PrivacyInfoDelegate {

    private static final String TAG = "NativeBannerAdImpl";
    private AdAssets bannerAsset;
    private String adLandingUrl;
    private String policyPageUrl;
    private String title;
    private AdContext adInfo;
    private String description;
    private String packageName;
    private EventDispatcher adEventHandler;
    private boolean destroyed;
    private int textColor;
    /**
     * Created in the constructor and assigned nowhere else, so onStateChanged and queryItems
     * always have a timer to work on.
     */
    private VisibilityTimer adDataHolder;
    /**
     * Stays null until setOmSession is called; every measurement method checks for null and does
     * nothing before then.
     */
    private NativeOmAdSession omSession;
    private final Context context;

    public NativeBannerAdImpl(Context context) {
        this.context = context;
        adDataHolder = new VisibilityTimer();
    }

    public void setBannerAsset(AdAssets bannerAsset) {
        this.bannerAsset = bannerAsset;
    }

    public void setAdLandingUrl(String adLandingUrl) {
        this.adLandingUrl = adLandingUrl;
    }

    public void setPolicyPageUrl(String policyPageUrl) {
        this.policyPageUrl = policyPageUrl;
    }

    public void setAdInfo(AdContext adInfo) {
        this.adInfo = adInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Puts the single banner asset into a new list; if no asset was set, the list still holds one
     * entry, which is null.
     */
    public List<AdAssets> getBannerAssets() {
        List<AdAssets> assets = new ArrayList<>();
        assets.add(bannerAsset);
        return assets;
    }

    public void setAdEventHandler(EventDispatcher eventHandler) {
        this.adEventHandler = eventHandler;
    }

    @Override
    public void destroy() {
        // markDestroyed is public on its own, so a caller can flag the ad and free its image
        // without ending the measurement session.
        markDestroyed();
        finishOmSession();
        DebugLog.logLongInChunks(TAG, "destroy");
    }

    public void markDestroyed() {
        this.destroyed = true;
        if (bannerAsset != null) {
            bannerAsset.recycleImage();
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public List<ViewDuration> queryItems(long timestampMills) {
        ViewDuration viewDuration = adDataHolder.buildViewDuration(timestampMills);
        // A null from the timer is returned as null, not as an empty list, so callers must check
        // for null before iterating.
        if (viewDuration == null) {
            return null;
        }
        List<ViewDuration> viewDurations = new ArrayList<>();
        viewDurations.add(viewDuration);
        return viewDurations;
    }

    @Override
    public void setElapsedTime(long elapsedTime) {
        // Needs the event handler to be set first; otherwise this throws NullPointerException.
        adEventHandler.setStartTime(elapsedTime);
    }

    @Override
    public boolean shouldHideAdInfo() {
        // Runs the PrivacyInfoDelegate check with this ad's AdContext, so setAdInfo must have run.
        return isAdInfoHidden(context, adInfo);
    }

    @Override
    public void addObstructionViews(List<View> views) {
        if (omSession != null) {
            omSession.registerViews(views);
        }
    }

    @Override
    public void startOmSession(View view) {
        if (omSession != null) {
            omSession.startSession(view);
        }
    }

    @Override
    public void finishOmSession() {
        if (omSession != null) {
            omSession.endSession();
        }
    }

    @Override
    public void setOmSession(NativeOmAdSession omSession) {
        this.omSession = omSession;
        // Adds the session's event listeners to the dispatcher, so later sendEvent calls also
        // reach the measurement session; the session passed in must not be null.
        adEventHandler.addListeners(omSession.getEventListeners());
    }

    @Override
    public void onStateChanged(boolean isVisible) {
        // Each visibility flip is recorded by the timer, and buildViewDuration later uses these
        // records.
        adDataHolder.updateVisibility(isVisible);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Bitmap getBannerBitmap() {
        return bannerAsset != null ? bannerAsset.getImage() : null;
    }

    @Override
    public Drawable getBannerDrawable() {
        return bannerAsset != null ? bannerAsset.getIcon() : null;
    }

    @Override
    public String getBannerImageUrl() {
        // The image URL comes from the asset's text value; there is no separate field for it.
        return bannerAsset != null ? bannerAsset.getText() : null;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public String getAdLandingUrl() {
        return adLandingUrl;
    }

    @Override
    public String getPlacementId() {
        // Reads straight from the AdContext, so this throws NullPointerException if setAdInfo was
        // never called; getAdProduct and getResponseAdType depend on it in the same way.
        return adInfo.placementId;
    }

    @Override
    public void setClickEvent(boolean openLandingUrl) {
        // Uses false for useCustomTab, so the landing page does not open in a custom tab.
        setClickEvent(openLandingUrl, false);
    }
    @Override
    public void setClickEvent(boolean openLandingUrl, boolean useCustomTab) {
        Logger.logDebug(TAG, "setClickEvent(" + openLandingUrl + ", " + useCustomTab + ") called...");
        // The landing page opens first, but the click event and toast follow in every case, so a
        // click is recorded even when openLandingUrl is false.
        if (openLandingUrl) {
            handleLandingClick(useCustomTab);
        }
        // 2 = click event
        adEventHandler.sendEvent(context, 2);
        ToastNotifier.showClickToast(context);
    }

    private void handleLandingClick( boolean useCustomTab) {
        AdLinkManager linkManager = new AdLinkManager(context);
        linkManager.openUrl(adLandingUrl, useCustomTab);
    }

    @Override
    public String getPolicyPageUrl() {
        // Returns the result of resolvePolicyUrl, while openPolicyPage passes the stored
        // policyPageUrl straight to showPolicyPage.
        return resolvePolicyUrl(policyPageUrl);
    }

    @Override
    public int getAdProduct() {
        // DealTypes turns the deal type string into its numeric code, and NativeAdTypes does the
        // same for the ad type below.
        return DealTypes.getDealTypeCode(adInfo.dealType);
    }

    @Override
    public int getResponseAdType() {
        return NativeAdTypes.getNativeAdType(adInfo.adType);
    }

    @Override
    public void openCcpaPortal() {
        openCcpaPortal(false);
    }

    @Override
    public void openCcpaPortal(boolean useCustomTab) {
        Logger.logDebug(TAG, "openCcpaPortal(" + useCustomTab + ") called...");
        // The CCPA page is opened by the delegate through this ad's context; the one-argument
        // overload passes false for the custom tab.
        showCcpaPage(context,useCustomTab);
    }

    @Override
    public void setImpressionEvent() {
        Logger.logDebug(TAG, "setImpressionEvent called...");
        // 1 = impression event
        adEventHandler.sendEvent(context, 1);
        ToastNotifier.showImpressionToast(context);
    }

    @Override
    public void openPolicyPage() {
        openPolicyPage(false);
    }

    @Override
    public void openPolicyPage(boolean useCustomTab) {
        Logger.logDebug(TAG, "openAboutAdPage(" + useCustomTab + ") called...");
        showPolicyPage(context, policyPageUrl, useCustomTab);
    }
}
