// Stand-in for the consent-management SDK (not served by the registry). It cannot reach its
// consent server, so starting it fails, no consent is on record and it shows no screens.
package com.onetrust.otpublishers.headless.Public;

public abstract class OTEventListener {
    public abstract void allSDKViewsDismissed(String id);

    public abstract void onBannerClickedAcceptAll();

    public abstract void onBannerClickedRejectAll();

    public abstract void onHideBanner();

    public abstract void onHidePreferenceCenter();

    public abstract void onHideVendorList();

    public abstract void onPreferenceCenterAcceptAll();

    public abstract void onPreferenceCenterConfirmChoices();

    public abstract void onPreferenceCenterPurposeConsentChanged(String purposeId, int newConsent);

    public abstract void onPreferenceCenterPurposeLegitimateInterestChanged(String purposeId, int newInt);

    public abstract void onPreferenceCenterRejectAll();

    public abstract void onSDKNoAction(String id);

    public abstract void onShowBanner();

    public abstract void onShowPreferenceCenter();

    public abstract void onShowVendorList();

    public abstract void onVendorConfirmChoices();

    public abstract void onVendorListVendorConsentChanged(String vendorId, int newConsent);

    public abstract void onVendorListVendorLegitimateInterestChanged(String vendorId, int newInt);
}
