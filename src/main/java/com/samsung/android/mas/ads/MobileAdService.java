package com.samsung.android.mas.ads;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.mas.internal.consent.CmpPrefs;
import com.samsung.android.mas.internal.consent.CmpSettingUi;
import com.samsung.android.mas.internal.consent.ConsentPopup;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.configuration.ConfigListener;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.DevLogPrefs;
import com.samsung.android.mas.utils.DevLogger;
import com.samsung.android.mas.utils.Logger;

/**
 * <p>MobileAdService is a class used to initialize the SDK and to show and handle consent popup.</p>
 */
public final class MobileAdService extends ConsentService {
    /**
     * This method initializes the SDK. It should be called as soon as possible.
     *
     * @param context   Application or Activity Context
     * @param keys      container of Access Key, Client Key and Cmp Parameters.
     *
     * @see AdKeyContainer
     * @see GcfV4ConsentInfo
     */
    public static void initialize(Context context, AdKeyContainer keys) {
        // Builds consent info only for a non-null context, so a null context reaches the argument
        // check below and fails with IllegalArgumentException instead of failing here.
        GcfV4ConsentInfo cmpInfo = context != null ? new GcfV4ConsentInfo(context, false) : null;
        initialize(context, keys, cmpInfo);
    }

    /**
     * Every argument is checked before any shared state is touched, so a bad argument throws and
     * leaves the stored consent info and the config loader unchanged.
     */
    public static void initialize(Context context, AdKeyContainer keys, GcfV4ConsentInfo cmpInfo) {
        Logger.logInfo("MobileAdService", "initialized called...SDK version - 7.20.1");

        if (context == null || keys == null || !keys.isAllKeyValid()) {
            Logger.logDebug("MobileAdService", "Failed to initialize. AccessKey, ClientKey, CmpDomainId or CmpGroupDomainId not valid");
            throw new IllegalArgumentException("Some parameters are null or empty");
        }

        if (cmpInfo == null) {
            Logger.logDebug("MobileAdService", "Failed to initialize. GcfV4ConsentInfo is null");
            throw new IllegalArgumentException("Some parameters are null or empty");
        }

        // Runs only after isAllKeyValid has passed, so keys is never null here.
        keys.validateKeys();
        // Stored before the config request starts, so consent checks made once the config arrives
        // can already read it.
        setGcfV4ConsentInfo(cmpInfo);

        // The process-wide loader gets the application context, so no Activity is held through it.
        Context appContext = context.getApplicationContext();
        // init must come before requestConfig; requestConsentStatus makes the same pair of calls
        // in the same order.
        AdConfigLoader.getInstance().init(appContext);
        // No listener is passed, so the result of this request is never reported to the caller of
        // initialize.
        AdConfigLoader.getInstance().requestConfig(appContext, null);

        DevLogger.setDebugEnabled(DevLogPrefs.isDevLogEnabled(appContext));
    }

    private MobileAdService() {
        // hidden default constructor;
    }

    /**
     * Throws on a null argument. A child user gets onError(1) and no popup. Otherwise the popup
     * opens only when CmpPrefs reports it as due, and in every other case the listener gets
     * onPopupClosed(false) at once.
     */
    private static void showConsentPopupInternal(final FragmentActivity host, final ConsentPopupActionListener actionListener, boolean shouldCloseApp) {
        if (host == null || actionListener == null) {
            Logger.logError("MobileAdService", "Failed to showConsentPopup");
            throw new IllegalArgumentException("Some parameters are null or empty");
        }

        if (UserAge.isChild()) {
            actionListener.onError(1);
            return;
        }

        Context appContext = host.getApplicationContext();
        if (CmpPrefs.isPopupShown(appContext)) {
            ConsentPopup.show(host, actionListener, shouldCloseApp);
            return;
        }

        Logger.logError("MobileAdService", "Failed to showConsentPopup, inner shouldShowConsentPopup is false.");
        actionListener.onPopupClosed(false);
    }

    /**
     * True when the loaded config supports TCF or GCF and CmpPrefs reports the popup as due; both
     * parts read the same preference.
     */
    private static boolean isAnyConsentRequired(Context context) {
        return isTcfConsentRequired(context) || isGcfConsentRequired2(context);
    }

    private static boolean isTcfConsentRequired(Context context) {
        return AdConfigLoader.getInstance().isTcfSupported() && CmpPrefs.isPopupShown(context);
    }

    private static boolean isGcfConsentRequired2(Context context) {
        return AdConfigLoader.getInstance().isGcfSupported() && CmpPrefs.isPopupShown(context);
    }
    /**
     * @return whether consent popup is required or not
     */
    public static boolean isConsentRequired(Context context) {
        return isAnyConsentRequired(context);
    }

    /**
     * @return URL to the CMP privacy notice page.
     */
    public static String getCmpPrivacyNoticeUrl() {
        return ConsentService.getCmpPrivacyNoticeUrl();
    }

    /**
     * @return country code for GCF.
     */
    public static String getGcfCountry() {
        return ConsentService.getGcfCountry();
    }

    /**
     * @return country code for TCF.
     */
    public static String getTcfCountry() {
        return ConsentService.getTcfCountry();
    }

    /**
     * @return whether SDK is initialized or not.
     */
    public static boolean isInitialized() {
        return AdConfigLoader.getInstance().isInitialized();
    }

    /**
     * Opens CMP Privacy Page activity.
     *
     * @see #getCmpPrivacyNoticeUrl()
     */
    public static void openCmpPrivacyPage(Context context) {
        ConsentService.openCmpPrivacyPage(context);
    }


    /**
     * It is required if you want to know consent popup is required or not.<br>
     *
     * @param context  Context
     * @param listener listener notified with the consent status
     */
    public static void requestConsentStatus(final Context context,
                                            final ConsentPopupRequiredListener listener) {
        Logger.logDebug("MobileAdService", "requestConsentStatus...");
        if (context == null || listener == null) {
            Logger.logError("MobileAdService", "Failed to requestConsentStatus");
            throw new IllegalArgumentException("Some parameters are null");
        }
        final Context appContext = context.getApplicationContext();
        AdConfigLoader.getInstance().init(appContext);
        // Runs when the config result arrives. The order matters: the general popup wins over the
        // GCF v4 popup, and "not required" is reported only when neither applies.
        AdConfigLoader.getInstance().requestConfig(appContext, new ConfigListener() {
            @Override
            public void onConfigSupported() {
                DebugLog.logLongInChunks("MobileAdService", "request AdConfig, onConfigSupported consent supported");
                if (isConsentRequired(context)) {
                    listener.onConsentPopupRequired();
                } else if (isGcfConsentRequired(appContext)) {
                    listener.onConsentGcfV4PopupRequired();
                } else {
                    listener.onConsentPopupNotRequired();
                }
            }

            @Override
            public void onConfigNotSupported() {
                Logger.logError("MobileAdService", "Failed to requestConsentStatus");
                listener.onFailedToGetConsentStatus();
            }
        });
    }

    /**
     * Saves GCF consent
     */
    public static void saveGcfConsent(Context context, boolean enabled) {
        ConsentService.saveGcfConsent(context, enabled);
    }

    /**
     * @return whether cmp consent setting popup can be shown.
     */
    public static boolean shouldShowCmpConsentSetting(Context context) {
        return ConsentService.shouldShowCmpConsentSetting(context);
    }

    /**
     * Shows cmp setting popup.<br>
     *
     * @param actionListener callback to notify user-action on setting popup
     */
    public static void showCmpConsentSetting(final FragmentActivity context,
                                             final ConsentSettingActionListener actionListener) {
        Logger.logDebug("MobileAdService", "showCmpConsentSetting...");
        if (context == null || actionListener == null) {
            Logger.logError("MobileAdService", "Failed to showCmpConsentSetting");
            throw new IllegalArgumentException("Some parameters are null");
        }
        // Returns without calling actionListener, so the caller gets no callback when the setting
        // cannot be shown.
        if (!ConsentService.shouldShowCmpConsentSetting(context)) {
            Logger.logError("MobileAdService", "Failed to showCmpConsentSetting, shouldShowCmpConsentSetting is false.");
            return;
        }
        CmpSettingUi.show(context, actionListener);
    }


    /**
     * Shows consent popup depending on country.<br>
     * This is applied both TCF and GCF<br>
     *
     * @param context        Activity Context. Be noted you should use not ApplicationContext but Activity Context
     */
    public static void showConsentPopup(FragmentActivity context, ConsentPopupActionListener actionListener) {
        Logger.logDebug("MobileAdService", "showConsentPopup...");
        // The popup may close the app only when no GCF country is known.
        boolean shouldCloseApp = ConsentService.getGcfCountry() == null;
        showConsentPopupInternal(context, actionListener, shouldCloseApp);
    }

    /**
     * it is same as showConsentPopup() except shouldCloseApp flag
     *
     * @param context        Activity Context. Be noted you should use not ApplicationContext but Activity Context
     */
    public static void showConsentPopupWithoutAppClosed(FragmentActivity context, ConsentPopupActionListener actionListener) {
        Logger.logDebug("MobileAdService", "showConsentPopupWithoutAppClosed...");
        // Same checks and outcomes as showConsentPopup, but shouldCloseApp is always false.
        showConsentPopupInternal(context, actionListener, false);
    }

}
