package com.samsung.android.app.spage.main.provision.ppmt;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.sdk.ppmt.storage.PpmtPreferences;

/** The user's answer to the marketing notices of the older push SDK. */
public class PpmtTool {
    /** Whether the user has agreed to them (the SDK keeps the agreement's date). */
    public static boolean isAgreed() {
        return PpmtPreferences.getInstance(ProvisionApp.getInstance().getContext()).getAgreementDate() != null;
    }

    /** An answer given later: "false" or empty where the user has not agreed. */
    public interface ppmtToolOnResult {
        void onResult(String consentResult);
    }
}
