/*
 * Starts the consent SDK when the consent UI settings have changed and reports back through
 * ConfigCallback. On success it applies the consent flow, overrides the SDK user id where GCF
 * applies, and stores the popup flag, update time, language and dark mode in CmpPrefs.
 * isConfigChanged later compares those stored values with a fresh CmpConfig to decide whether a
 * new SDK start is needed. When nothing changed, requestConfig only persists the current consent
 * record and answers from stored state.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.DataModel.OTUXParams;
import com.onetrust.otpublishers.headless.Public.OTCallback;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import com.samsung.android.mas.internal.ot.OtSdkHelper;
import com.samsung.android.mas.internal.utils.AssetReader;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CmpConfigLoader {

    /**
     * This is the context passed in, used both to create the SDK and for every preference read and
     * write.
     */
    private final Context appContext;
    /**
     * Resolved once in the constructor. All later checks and SDK parameters use this snapshot,
     * even if device settings change while the loader lives.
     */
    private final CmpConfig cmpConfig;

    private Context getAppContext() {
        return appContext;
    }

    private CmpConfig getCmpConfig() {
        return cmpConfig;
    }

    /**
     * A stored value of 0 is the default when no successful start has ever written an update time.
     */
    private boolean hasStoredUpdateTime() {
        return CmpPrefs.getConfigUpdateTime(appContext) != 0;
    }

    /**
     * A new ConsentStatus is built on every call, so the answer reflects the current stored
     * consent and not a cached one.
     */
    private boolean hasConsentRecord() {
        return buildRecord().getConsentTime() != 0;
    }

    private ConsentStatus buildRecord() {
        return ConsentStatusFactory.create(
                appContext,
                cmpConfig.countryCode,
                cmpConfig.gdprEnabled
        );
    }

    /**
     * startTime is captured before startSDK so the success callback can log the full time to
     * completion. The log after startSDK measures only how long the call itself took to return.
     */
    public void initSdk(ConfigCallback callback) {
        long startTime = System.currentTimeMillis();
        OTPublishersHeadlessSDK sdk = OtSdkHelper.createSdk(appContext);

        sdk.startSDK(
                "cdn.cookielaw.org",
                cmpConfig.dataSubjectId,
                cmpConfig.languageCode,
                buildSdkParams(),
                new OTCallback() {
                    @Override
                    public void onSuccess(OTResponse response) {
                        long elapsed = System.currentTimeMillis() - startTime;

                        DebugLog.logLongInChunks("CmpConfigLoader", "ot init succeeded, it takes : " + elapsed + "ms");
                        Logger.logDebug("CmpConfigLoader",
                                "ot init succeeded, message : " + response.getResponseMessage());

                        // The flow is chosen from the loader's snapshot of country and GDPR state.
                        // It is applied before the user id override and before the popup flag is
                        // read.
                        ConsentFlow flow = ConsentFlowFactory.create(
                                getAppContext(),
                                getCmpConfig().countryCode,
                                getCmpConfig().gdprEnabled
                        );
                        flow.apply();

                        CmpUserIdHelper.applyUserId(getAppContext(), sdk);

                        // needsPrompt is stored as the popup flag for later readers of
                        // CmpPrefs.isPopupShown.
                        if (flow.needsPrompt()) {
                            Logger.logDebug("CmpConfigLoader", "ot shouldShowBanner flag changed to true");
                            CmpPrefs.setPopupShown(getAppContext(), true);
                        } else {
                            Logger.logDebug("CmpConfigLoader", "ot shouldShowBanner flag changed to false");
                            CmpPrefs.setPopupShown(getAppContext(), false);
                        }

                        // These three writes record what the SDK was just started with.
                        // isConfigChanged compares against the stored dark mode and language, so a
                        // later request with the same values skips a new start.
                        CmpPrefs.setConfigUpdateTime(getAppContext(), System.currentTimeMillis());
                        CmpPrefs.setConsentLanguage(getAppContext(), getCmpConfig().languageCode);
                        CmpPrefs.setDarkModeFlag(getAppContext(), getCmpConfig().darkMode);

                        // On success hasConfig is always true; hasConsent is whatever the freshly
                        // built consent record says after flow.apply().
                        callback.onResult(true, hasConsentRecord());
                    }

                    @Override
                    public void onFailure(OTResponse response) {
                        // On failure, hasConfig is true only if an earlier successful start left
                        // an update time, so a device that never started the SDK reports false.
                        boolean hasStoredTime = hasStoredUpdateTime();
                        boolean hasRecord = hasConsentRecord();

                        Logger.logDebug("CmpConfigLoader",
                                "ot init failed, "
                                        + response.getResponseType()
                                        + " "
                                        + response.getResponseMessage()
                                        + ", consentExists? "
                                        + hasRecord
                        );

                        callback.onResult(hasStoredTime, hasRecord);
                    }
                }
        );

        long elapsed = System.currentTimeMillis() - startTime;
        DebugLog.logLongInChunks("CmpConfigLoader", "ot init called, it takes : " + elapsed + "ms");
    }

    /**
     * Either path reports through the callback exactly once. With unchanged settings it answers at
     * once without starting the SDK, but only after persisting the consent record built from the
     * current config.
     */
    public void requestConfig(ConfigCallback callback) {
        if (isConfigChanged()) {
            initSdk(callback);
        } else {
            buildRecord().persist();
            callback.onResult(hasStoredUpdateTime(), hasConsentRecord());
        }
    }

    private String readAsset(Context context, String assetName) {
        return AssetReader.readAsset(context, assetName);
    }

    /**
     * The dark or light UX asset is picked from the snapshot. If the JSON fails to parse, params
     * stays null and the builder keeps its default UX settings.
     */
    private void applyUxParams(OTSdkParams.SdkParamsBuilder builder) {
        String json;
        if (cmpConfig.darkMode) {
            json = readAsset(appContext, "ot-ux-params-dark_0602.json");
        } else {
            json = readAsset(appContext, "ot-ux-params_0602.json");
        }

        OTUXParams params = null;
        try {
            params = OTUXParams.OTUXParamsBuilder.newInstance()
                    .setUXParams(new JSONObject(json))
                    .build();
        } catch (JSONException ignored) {
        }

        if (params != null) {
            builder.setOTUXParams(params);
        }
    }

    /**
     * The country comes from the config snapshot, and the other SDK settings are fixed values. UX
     * params are added last and may be left out when the asset cannot be parsed.
     */
    private OTSdkParams buildSdkParams() {
        OTSdkParams.SdkParamsBuilder builder =
                OTSdkParams.SdkParamsBuilder.newInstance()
                        .setOTCountryCode(cmpConfig.countryCode)
                        .setAPIVersion("202308.2.0")
                        .setOtBannerHeightRatio("FLOATING")
                        .shouldCreateProfile("true");

        applyUxParams(builder);

        return builder.build();
    }

    /**
     * CmpConfig.fromContext runs here, so constructing a loader reads the ad and consent
     * configuration singletons at once.
     */
    public CmpConfigLoader(Context context) {
        this.appContext = context;
        this.cmpConfig = CmpConfig.fromContext(context);
    }

    /**
     * Dark mode is checked first, and any mismatch ends the check with true. Otherwise the result
     * is true when the current language differs from the one stored by the last successful start.
     */
    public boolean isConfigChanged() {
        boolean storedDarkMode = CmpPrefs.isDarkModeFlag(appContext);
        if (cmpConfig.darkMode != storedDarkMode) {
            return true;
        }

        String storedLanguage = CmpPrefs.getConsentLanguage(appContext);
        return !cmpConfig.languageCode.equals(storedLanguage);
    }


    /**
     * hasConfig says whether SDK configuration is available now or from an earlier start.
     * hasConsent says whether a consent time is recorded.
     */
    public interface ConfigCallback {
        void onResult(boolean hasConfig, boolean hasConsent);
    }
}
