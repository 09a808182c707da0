/*
 * Holds one app icon entry of a native icon ad: text fields, image assets, an event dispatcher and
 * an optional OM session, all filled in through setters. The getters read those fields, or read
 * AdAssets, which also supplies the image URL from its text. A click can open the landing URL,
 * then sends code 2 through the dispatcher and shows a toast. Privacy pages go through the
 * PrivacyInfoDelegate defaults. setAdEvent must run before setOmSession, setClickEvent and
 * shouldHideAdInfo, and setAdAssets before destroyAssets, getImage and getImageURL, because these
 * use the fields without a null check.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.samsung.android.mas.ads.AppIcon;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adevent.EventDispatcher;
import com.samsung.android.mas.internal.om.NativeOmAdSession;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ToastNotifier;

import java.util.List;

public class AppIconImpl extends AppIcon implements PrivacyInfoDelegate {
    private static final String TAG = "IconAd";

    private final Context context;
    /**
     * The parent ad uses this dispatcher too: NativeAppIconAdImpl collects it through getAdEvent
     * to build its composite impression.
     */
    private EventDispatcher adEvent;
    private AdAssets adAssets;
    private String landingUrl;
    private String policyUrl;
    private String packageName;
    private String title;
    private String developer;
    /**
     * Null until setOmSession runs; until then the start, finish and obstruction methods do
     * nothing.
     */
    private NativeOmAdSession omSession;

    public EventDispatcher getAdEvent() {
        return adEvent;
    }

    public void setAdEvent(EventDispatcher adEvent) {
        this.adEvent = adEvent;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public AdAssets getAdAssets() {
        return adAssets;
    }

    public void setAdAssets(AdAssets adAssets) {
        this.adAssets = adAssets;
    }

    public AppIconImpl(Context context) {
        this.context = context;
    }

    public void destroyAssets() {
        adAssets.recycleImage();
    }

    @Override
    public void addObstructionViews(List<View> viewList) {
        if (omSession != null) {
            omSession.registerViews(viewList);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    private void openLandingUrl() {
        // A new AdLinkManager is made for each call, and landingUrl is passed on with no empty
        // check.
        AdLinkManager adLinkManager = new AdLinkManager(context);

        adLinkManager.openUrl(this.landingUrl);
    }


    @Override
    public void finishOmSession() {
        if (omSession !=null) {
            omSession.endSession();
        }
    }
    @Override
    public String getAdLandingUrl() {
        return landingUrl;
    }

    @Override
    public String getDeveloper() {
        return developer;
    }

    @Override
    public Bitmap getImage() {
        return adAssets.getImage();
    }

    @Override
    public String getImageURL() {
        return adAssets.getText();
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
    public void setClickEvent(boolean openAdUrl) {
        Logger.logDebug(TAG, "setClickEvent(boolean) called...");

        // When openAdUrl is false the URL is not opened, but code 2 is still sent and the toast is
        // still shown.
        if (openAdUrl) {
            openLandingUrl();
        }

        adEvent.sendEvent(context, 2);
        ToastNotifier.showClickToast(context);
    }

    @Override
    public void setOmSession(NativeOmAdSession omSession) {
        this.omSession = omSession;
        // Registers the session's listeners on the dispatcher, so adEvent must already be set; a
        // null argument throws here, although the other session methods accept null.
        adEvent.addListeners(omSession.getEventListeners());
    }

    @Override
    public boolean shouldHideAdInfo() {
        return isAdInfoHidden(context, adEvent.getParams());
    }

    @Override
    public void startOmSession(View parentView) {
        if (omSession != null) {
            omSession.startSession(parentView);
        }
    }
}
