/*
 * Carries an HTML banner ad: the markup to render, the AdContext that supplies placement id, deal
 * type and ad-info visibility, and an optional event dispatcher. A click opens the given URL
 * unless it is empty, then reports code 2. An impression stamps the elapsed time received through
 * ElapsedTimeReceiver onto the dispatcher before sending code 1. Clicks and impressions both show
 * a toast even when no dispatcher is set. The overloads without a boolean pass openInSeparateApp
 * as false, and setAdModel must run before getAdProduct, getPlacementId and shouldHideAdInfo.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mas.ads.BannerHtmlAd;
import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.adevent.EventDispatcher;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ToastNotifier;

public class BannerHtmlAdImpl extends BannerHtmlAd implements
        ElapsedTimeReceiver, PrivacyInfoDelegate {

    private static final String TAG = "BannerHtmlAdImpl";

    private final Context context;

    private AdContext adContext;
    private String htmlString;
    private EventDispatcher adEvent;
    private String policyUrl;
    /**
     * Set through setElapsedTime before the impression; it stays 0 if that is never called.
     */
    private long elapsedTime;
    /**
     * Only a flag: destroy releases nothing, and isDestroyed just reports the flag.
     */
    private boolean destroyed;

    private void openLandingUrl(String adUrl, boolean openInSeparateApp) {
        AdLinkManager adLinkManager = new AdLinkManager(context);
        adLinkManager.openUrl(adUrl, openInSeparateApp);
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public int getAdProduct() {
        return DealTypes.getDealTypeCode(adContext.dealType);
    }

    @Override
    public String getHtmlString() {
        return htmlString;
    }

    @Override
    public String getPlacementId() {
        return adContext.placementId;
    }

    @Override
    public int getResponseAdType() {
        // Fixed at 0 here, while NativeAppIconAdImpl maps this value from its AdContext.
        return 0;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void openCcpaPortal() {
        openCcpaPortal(false);
    }

    @Override
    public void openCcpaPortal(boolean openInSeparateApp) {
        Logger.logDebug(TAG, "openCcpaPortal(" + openInSeparateApp + ") called...");
        showCcpaPage(context, openInSeparateApp);
    }

    @Override
    public void openPolicyPage() {
        openPolicyPage(false);
    }

    @Override
    public void openPolicyPage(boolean openInSeparateApp) {
        Logger.logDebug(TAG, "openAboutAdPage(" + openInSeparateApp + ") called...");
        showPolicyPage(context, policyUrl, openInSeparateApp);
    }

    @Override
    public void setClickEvent(String adUrl) {
        setClickEvent(adUrl, false);
    }

    @Override
    public void setClickEvent(String adUrl, boolean openInSeparateApp) {
        Logger.logDebug(TAG, "setClickEvent called");
        // A null or empty URL skips navigation, but the call below still counts it as a click.
        if (TextUtils.isEmpty(adUrl)) {
            Logger.logWarning(TAG, "click URL is null or empty");
        } else {
            openLandingUrl(adUrl, openInSeparateApp);
        }
        // Runs the same event and toast path that setClickEventOnlyWithoutLanding offers on its
        // own.
        setClickEventOnlyWithoutLanding();
    }

    @Override
    public void setClickEventOnlyWithoutLanding() {
        if (adEvent != null) {
            adEvent.sendEvent(context, 2);
        }
        ToastNotifier.showClickToast(context);
    }

    @Override
    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }

    @Override
    public void setImpressionEvent() {
        Logger.logDebug(TAG, "setImpressionEvent called...");
        if (adEvent != null) {
            // The start time must be set before sendEvent so that the impression carries the
            // elapsed time received earlier.
            adEvent.setStartTime(elapsedTime);
            adEvent.sendEvent(context, 1);
        }
        ToastNotifier.showImpressionToast(context);
    }

    @Override
    public boolean shouldHideAdInfo() {
        return isAdInfoHidden(context, adContext);
    }

    @Override
    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setAdModel(AdContext adContext) {
        this.adContext = adContext;
    }

    public void setAdEvent(EventDispatcher adEvent) {
        this.adEvent = adEvent;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public BannerHtmlAdImpl(Context context) {
        this.context = context;
    }
}
