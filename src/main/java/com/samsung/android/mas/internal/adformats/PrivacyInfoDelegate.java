/*
 * Default methods that open the CCPA portal and the ad policy page through AdLinkManager, and that
 * decide whether ad-info controls are hidden; implementers pass in their own context, policy URL
 * and AdContext.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.utils.LocaleUtils;
import com.samsung.android.mas.utils.Logger;

public interface PrivacyInfoDelegate {

    default void showCcpaPage(Context context) {
        showCcpaPage(context, false);
    }

    default void showCcpaPage(Context context, boolean openInSeparateApp) {
        new AdLinkManager(context).openUrl("https://www.ads-vendor.example/us/privacy/ccpa/", openInSeparateApp);
    }

    default void showPolicyPage(Context context, String url) {
        showPolicyPage(context, url, false);
    }

    default void showPolicyPage(Context context, String url, boolean openInSeparateApp) {
        String policyUrl = resolvePolicyUrl(url);

        new AdLinkManager(context).openPolicyPage(policyUrl, openInSeparateApp);
    }


    /**
     * Order of choice: a non-empty url is returned as given; otherwise the configured URL with the
     * device language appended as a lang query; otherwise a built-in page with the same suffix.
     * Example: a null url, config URL X and language en give X?lang=en.
     */
    default String resolvePolicyUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        final String configUrl = AdConfigLoader.getInstance().getPolicyUrl();
        final String lang = LocaleUtils.getDeviceLanguage();

        if (!TextUtils.isEmpty(configUrl)) {
            Logger.logDebug("AdInfoDelegate", "Configuration Privacy Policy Page URL ");
            return configUrl + "?lang=" + lang;
        } else {
            Logger.logDebug("AdInfoDelegate", "Default Privacy Policy Page URL ");
            return "https://policy.ads-vendor.example/?lang=" + lang;
        }
    }

    default boolean isAdInfoHidden(Context context, AdContext adParams) {
        // When the SDK is configured as third-party, adParams is never read; otherwise a roadblock
        // deal type also hides the info.
        return AdConfigLoader.getInstance().isThirdPartySdk()
                || DealTypes.isRoadblock(adParams.dealType);
    }
}
