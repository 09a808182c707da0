/*
 * Carries an HTML interstitial ad and launches the activity that shows it. show works only once:
 * it registers this object in KeyValueStore under its placement id and starts an intent carrying
 * that id as an extra. The AdContext, dispatcher and policy URL arrive through setters, and the
 * lifecycle listener, reward flag and elapsed time are stored so they can be read back. A click
 * opens the URL and sends code 2, an impression stamps the elapsed time and sends code 1, and
 * notifyAdClicked sends code 18. Every dispatcher call is skipped when no dispatcher is set.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.adevent.EventDispatcher;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.internal.utils.KeyValueStore;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ToastNotifier;
import com.samsung.android.mas.web.javascript.WebAdLifecycleListener;

public class InterstitialHtmlAdImpl extends InterstitialHtmlAdBase
        implements ElapsedTimeReceiver, PrivacyInfoDelegate {

    private static final String TAG = "InterstitialHtmlAdImpl";

    private final Context context;

    private AdContext adContext;
    private String htmlString;
    private EventDispatcher adEvent;
    private WebAdLifecycleListener lifecycleListener;
    private String policyUrl;
    private long elapsedTime;
    private boolean rewarded;
    private boolean destroyed;
    /**
     * show sets this once and nothing clears it, so a shown ad cannot be shown again.
     */
    private boolean shown = false;

    private void openLandingUrl(String adUrl) {
        AdLinkManager adLinkManager = new AdLinkManager(context);

        adLinkManager.openUrl(adUrl);
    }

    private void launchActivity() {
        // Stored before startActivity, under the same key that goes into the placementId extra.
        KeyValueStore.getInstance().put(adContext.placementId, this);
        Intent intent = new Intent("com.samsung.android.mas.OPEN_HTML_AD");
        intent.putExtra("placementId", adContext.placementId);
        // Limits the intent to the host app's own package, so only an activity in that app can
        // receive it.
        intent.setPackage(context.getPackageName());
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void notifyAdClicked() {
        if (this.adEvent != null) {
            this.adEvent.sendEvent(context, 18);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    /**
     * Returns the value given to setElapsedTime, the same value that is stamped as the start time
     * on the impression.
     */
    @Override
    public long getLoadTime() {
        return elapsedTime;
    }

    @Override
    public void onDelivered() {
        // No op
    }

    @Override
    public WebAdLifecycleListener getAdLifecycleListener() {
        return this.lifecycleListener;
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
        return 0;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isRewarded() {
        return rewarded;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void openCcpaPortal() {
        Logger.logDebug(TAG, "openCcpaPortal called...");
        showCcpaPage(context);
    }

    @Override
    public void openPolicyPage() {
        Logger.logDebug(TAG, "openAboutAdPage called...");
        showPolicyPage(context, policyUrl);
    }

    @Override
    public void setAdLifecycleListener(WebAdLifecycleListener adLifecycleListener) {
        this.lifecycleListener = adLifecycleListener;
    }

    public void setClickEvent(String adUrl) {
        Logger.logDebugWithCaller("setClickEvent called AdUrl : " + adUrl);
        // The URL is opened as given, with no empty check, before the event is sent.
        openLandingUrl(adUrl);

        if (this.adEvent != null) {
            this.adEvent.sendEvent(context, 2);
        }
        ToastNotifier.showClickToast(context);
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }

    @Override
    public void setImpressionEvent() {
        Logger.logDebug(TAG, "setImpressionEvent called...");
        if (adEvent != null) {
            adEvent.setStartTime(elapsedTime);
            adEvent.sendEvent(context, 1);
        }
        ToastNotifier.showImpressionToast(context);
    }

    @Override
    public void setRewardType(boolean value) {
        this.rewarded = value;
    }

    @Override
    public boolean shouldHideAdInfo() {
        return isAdInfoHidden(context, adContext);
    }

    @Override
    public void show() {
        // The guard turns repeated show calls into no-ops; the flag is set before launching, so it
        // stays true even if startActivity throws.
        if (!shown) {
            shown = true;
            launchActivity();
        }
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

    public InterstitialHtmlAdImpl(Context context) {
        this.context = context;
    }
}
