// Stand-in for the consent-management SDK (not served by the registry). It cannot reach its
// consent server, so starting it fails, no consent is on record and it shows no screens.
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.content.Context;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {
    /** getConsentStatusForGroupId's answer when no consent is on record. */
    public static final int NO_CONSENT_RECORD = -1;

    private final List<OTEventListener> listeners = new ArrayList<>();
    private String dataSubjectIdentifier;

    public OTPublishersHeadlessSDK(Context context) {
    }

    public static void enableOTSDKLog(int level) {
    }

    public void startSDK(String domainUrl, String domainIdentifier, String languageCode, OTSdkParams params, OTCallback callback) {
        callback.onFailure(new OTResponse("OneTrust", 1, "The consent server cannot be reached."));
    }

    public int getConsentStatusForGroupId(String groupId) {
        return NO_CONSENT_RECORD;
    }

    public void saveConsent(String interactionType) {
    }

    public JSONObject getDomainGroupData() {
        return new JSONObject();
    }

    public JSONObject getBannerData() {
        return new JSONObject();
    }

    public JSONObject getPreferenceCenterData() {
        return new JSONObject();
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public void addEventListener(Activity activity, OTEventListener listener) {
        listeners.add(listener);
    }

    /** There is no consent screen to show: listeners hear that no screen is up. */
    public void showBannerUI(Activity activity) {
        for (OTEventListener listener : new ArrayList<>(listeners)) {
            listener.allSDKViewsDismissed("no-ui");
        }
    }

    public void showPreferenceCenterUI(Activity activity) {
        showBannerUI(activity);
    }

    public void dismissUI(Activity activity) {
    }

    public void overrideDataSubjectIdentifier(String identifier) {
        dataSubjectIdentifier = identifier;
    }
}
