/*
 * Base SDK event listener for the consent UI. It logs every banner, preference-center and
 * vendor-list event and passes the two end-of-UI events to the abstract hooks onUiClosed and
 * onSdkDismissed. Subclasses call applyConsent to refresh stored consent with a flow built from a
 * freshly resolved CmpConfig.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.samsung.android.mas.utils.DebugLog;

public abstract class CmpUiListener extends OTEventListener {

    /**
     * A new CmpConfig is built on each call. applyConsent calls this and isGdprEnabled back to
     * back, so it resolves the config twice.
     */
    private String getCountryCode(Context context) {
        return CmpConfig.fromContext(context).countryCode;
    }

    private boolean isGdprEnabled(Context context) {
        return CmpConfig.fromContext(context).gdprEnabled;
    }

    /**
     * The SDK reports that all of its views are gone, and that is passed on as onUiClosed.
     */
    @Override
    public void allSDKViewsDismissed(String id) {
        DebugLog.logLongInChunks("CmpUIListener", "allSDKViewsDismissed : " + id);
        onUiClosed();
    }

    /**
     * The flow uses the current country and GDPR setting, not a value captured when the listener
     * was made, and refresh() updates consent from the SDK's latest choices.
     */
    public void applyConsent(Context context) {
        String countryCode = getCountryCode(context);
        boolean gdprEnabled = isGdprEnabled(context);
        ConsentFlow flow = ConsentFlowFactory.create(context, countryCode, gdprEnabled);
        flow.refresh();
    }

    @Override
    public void onBannerClickedAcceptAll() {
        DebugLog.logLongInChunks("CmpUIListener", "onBannerClickedAcceptAll");
    }

    @Override
    public void onBannerClickedRejectAll() {
        DebugLog.logLongInChunks("CmpUIListener", "onBannerClickedRejectAll");
    }

    @Override
    public void onHideBanner() {
        DebugLog.logLongInChunks("CmpUIListener", "onHideBanner");
    }

    @Override
    public void onHidePreferenceCenter() {
        DebugLog.logLongInChunks("CmpUIListener", "onHidePreferenceCenter");
    }

    @Override
    public void onHideVendorList() {
        DebugLog.logLongInChunks("CmpUIListener", "onHideVendorList");
    }

    @Override
    public void onPreferenceCenterAcceptAll() {
        DebugLog.logLongInChunks("CmpUIListener", "onPreferenceCenterAcceptAll");
    }

    @Override
    public void onPreferenceCenterConfirmChoices() {
        DebugLog.logLongInChunks("CmpUIListener", "onPreferenceCenterConfirmChoices");
    }

    @Override
    public void onPreferenceCenterPurposeConsentChanged(String purposeId, int newConsent) {
        DebugLog.logLongInChunks("CmpUIListener", "onPreferenceCenterPurposeConsentChanged : " + purposeId + " " + newConsent);
    }

    @Override
    public void onPreferenceCenterPurposeLegitimateInterestChanged(String purposeId, int newInt) {
        DebugLog.logLongInChunks("CmpUIListener", "onPreferenceCenterPurposeLegitimateInterestChanged : " + purposeId + " " + newInt);
    }

    @Override
    public void onPreferenceCenterRejectAll() {
        DebugLog.logLongInChunks("CmpUIListener", "onPreferenceCenterRejectAll");
    }

    /**
     * A no-action event from the SDK is passed on as onSdkDismissed, separate from the closed-UI
     * path.
     */
    @Override
    public void onSDKNoAction(String id) {
        DebugLog.logLongInChunks("CmpUIListener", "onSDKNoAction : " + id);
        onSdkDismissed();
    }

    /**
     * Called when the SDK reports no action. Subclasses may leave it empty.
     */
    public abstract void onSdkDismissed();

    @Override
    public void onShowBanner() {
        DebugLog.logLongInChunks("CmpUIListener", "onShowBanner");
    }

    @Override
    public void onShowPreferenceCenter() {
        DebugLog.logLongInChunks("CmpUIListener", "onShowPreferenceCenter");
    }

    @Override
    public void onShowVendorList() {
        DebugLog.logLongInChunks("CmpUIListener", "onShowVendorList");
    }

    /**
     * Called once the SDK reports all its views dismissed. Subclasses use it for cleanup such as
     * releasing a showing guard.
     */
    public abstract void onUiClosed();

    @Override
    public void onVendorConfirmChoices() {
        DebugLog.logLongInChunks("CmpUIListener", "onVendorConfirmChoices");
    }

    @Override
    public void onVendorListVendorConsentChanged(String vendorId, int newConsent) {
        DebugLog.logLongInChunks("CmpUIListener", "onVendorListVendorConsentChanged : " + vendorId + " " + newConsent);
    }

    @Override
    public void onVendorListVendorLegitimateInterestChanged(String vendorId, int newInt) {
        DebugLog.logLongInChunks("CmpUIListener", "onVendorListVendorLegitimateInterestChanged : " + vendorId + " " + newInt);
    }
}
