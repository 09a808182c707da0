/*
 * Builds a fresh headless SDK and CmpUiModel on every call and returns one of the model's link
 * URLs.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.internal.cmpui.CmpUiModel;

public final class OneTrustConsentUtil {
    public static String getConsentText(Context context) {
        OTPublishersHeadlessSDK otPublishersHeadlessSDK = new OTPublishersHeadlessSDK(context);
        CmpUiModel cmpUiModel = new CmpUiModel(otPublishersHeadlessSDK);
        // Despite the method name, this returns the banner link URL.
        return cmpUiModel.getBannerLinkUrl();
    }

    public static String getPolicyUrl(Context context) {
        OTPublishersHeadlessSDK otPublishersHeadlessSDK = new OTPublishersHeadlessSDK(context);
        CmpUiModel cmpUiModel = new CmpUiModel(otPublishersHeadlessSDK);
        return cmpUiModel.getAboutLinkUrl();
    }
}
