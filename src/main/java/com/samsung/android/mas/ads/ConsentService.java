package com.samsung.android.mas.ads;

import android.content.Context;

import com.samsung.android.mas.internal.consent.ConsentRegionHelper;
import com.samsung.android.mas.internal.consent.ConsentResetter;
import com.samsung.android.mas.internal.consent.OneTrustConsentUtil;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.gcfconsent.GcfConsentState;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.utils.RegionConfig;

/**
 * Samsung Consent Service to collect and handle the user consent
 *
 */
abstract class ConsentService {

    public ConsentService() {}

    /**
     * Checks whether GCF consent has to be collected for the current region.
     *
     * @param context                     Context reference
     * @return true if GCF is enabled, the region is supported and the region config does not allow ads already
     */
    public static boolean isGcfConsentRequired(Context context) {
        // All three conditions must hold. Once RegionConfig already allows ads, no GCF consent is
        // requested, whatever the region.
        return AdConfigLoader.getInstance().isGcfSupported()
                && ConsentRegionHelper.isSupportedRegion(context, AdConfigLoader.getInstance().getGcfConsentCountry())
                && !RegionConfig.isAllowed();
    }

    /**
     * Gets the URL of CMP privacy notice.
     *
     * @return URL of privacy notice for the user as it will be displayed in the user consent popup.
     */
    public static String getCmpPrivacyNoticeUrl() {
        return AdConfigLoader.getInstance().getPolicyUrl();
    }

    /**
     * Returns the country code currently used for GCF user consent flow.
     *
     * @return country code currently used for GCF user consent
     */
    public static String getGcfCountry() {
        return AdConfigLoader.getInstance().getGcfConsentCountry();
    }

    /**
     * get the details link of the KR PA consent
     */
    public static String getKrPaDetailsLink(Context context) {
        return OneTrustConsentUtil.getConsentText(context);
    }

    /**
     * get the details link of the KR TP consent
     */
    public static String getKrTpDetailsLink(Context context) {
        return OneTrustConsentUtil.getPolicyUrl(context);
    }

    /**
     * get TCF Country, if tcfEnabled
     */
    public static String getTcfCountry() {

        // Null when TCF is disabled, even if a TCF country is configured.
        if (AdConfigLoader.getInstance().isTcfSupported()) {
            return AdConfigLoader.getInstance().getTcfCountry();
        }

        return null;

    }

    /**
     * Sets GCFv4 Consent info
     *
     * @param info the info
     */
    public static void setGcfV4ConsentInfo(final GcfV4ConsentInfo info) {
        // A null info is ignored, leaving the current region config and enabled state unchanged.
        if (info == null) {
            return;
        }
        // Country, PA and TP go into RegionConfig before the region helper is switched.
        // getCountry() returns null when GCF is disabled on the info.
        RegionConfig.setConfig(info.getCountry(), info.getPa(), info.getTp());
        ConsentRegionHelper.setEnabled(info.isValidGcfConsentInfo());
    }

    /**
     * Checks whether personalized ads are allowed by the stored GCF consent.
     * @return true if personalized ads are allowed for the GCF country
     */
    public static boolean hasPersonalizedAdForGcf(final Context context) {
        // Reads the consent stored for the current GCF country, so the answer changes when that
        // country changes.
        final String gcfCountry = getGcfCountry();
        return new GcfConsentState.GcfConsentStateBuilder()
                .loadConsent(context, gcfCountry)
                .gcfSupported;
    }

    /**
     * Single-flag form: the same answer is applied to both PA and TP.
     */
    public static void saveGcfConsent(final Context context, final boolean isAccepted) {
        ConsentResetter.applyConsent(context, isAccepted, isAccepted);
    }

    public static void saveGcfConsent(final Context context, final boolean isPaAccepted,
                               final boolean isTpAccepted) {
        ConsentResetter.applyConsent(context, isPaAccepted, isTpAccepted);
    }

    public static void openCmpPrivacyPage(final Context context) {
        new AdLinkManager(context).openPolicyPage(getCmpPrivacyNoticeUrl());
    }

    /**
     * Either the CMP setting check or the consent-setting flag is enough to show the setting.
     */
    public static boolean shouldShowCmpConsentSetting(final Context context) {
        final AdConfigLoader loader = AdConfigLoader.getInstance();
        return loader.needsEuConsent(context) || loader.isCmpGcfConfig();
    }
}
