package com.samsung.android.mas.ads;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.mas.internal.consent.CmpPrefs;
import com.samsung.android.mas.internal.consent.ConsentPopup;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.configuration.ConfigListener;
import com.samsung.android.mas.internal.euconsent.EuConsentState;
import com.samsung.android.mas.internal.gcfconsent.GcfConsentState;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;

/**
 * MobileAdsConsent is a class used to show and handle consent popup and to deliver consent values.
 */
public final class MobileAdsConsent extends ConsentService {

    /**
     * Stored TCF state is read when the setting closes, so the listener sees the values the
     * setting just saved.
     */
    private static void notifyTcfSettingClosed(ConsentSettingActionWithValueListener listener, FragmentActivity context) {
        TcfConsentValueForClient consentValue = new TcfConsentValueForClient(new EuConsentState.EuConsentStateBuilder().loadConsent(context.getApplicationContext()));
        listener.onTcfSettingClosed(consentValue);
    }

    /**
     * Checks run in a fixed order and exactly one listener method is called: popup due, then GCF
     * v4 popup, then TCF values when the config supports TCF, otherwise GCF values for the current
     * GCF country.
     */
    private static void sendConsentPopupResult(Context context, ConsentRequiredListener listener) {
        boolean shouldShowPopup = CmpPrefs.isPopupShown(context);
        DebugLog.logLongInChunks("MobileAdsConsent", "sendConsentPopupResult, shouldShowPopup : " + shouldShowPopup);
        if (shouldShowPopup) {
            listener.onConsentPopupRequired();
        } else if (isGcfConsentRequired(context)) {
            listener.onConsentGcfV4PopupRequired();
        } else if (AdConfigLoader.getInstance().isTcfSupported()) {
            TcfConsentValueForClient consentValue = new TcfConsentValueForClient(new EuConsentState.EuConsentStateBuilder().loadConsent(context));
            listener.onSuccessToGetTcfValue(consentValue);
        } else {
            GcfConsentValueForClient consentValue = new GcfConsentValueForClient(new GcfConsentState.GcfConsentStateBuilder().loadConsent(context, getGcfCountry()));
            listener.onSuccessToGetGcfValue(consentValue);
        }
    }

    private MobileAdsConsent() {
        // hidden default constructor
    }

    /**
     * Only one of the two close callbacks fires per close: TCF when the config supports TCF, GCF
     * otherwise.
     */
    public interface ConsentPopupActionWithValueListener {
        /**
         * Notified with the new TCF value when the popup is closed.
         *
         * @param consentValue new accessible TCF
         */
        void onTcfPopupClosed(TcfConsentValueForClient consentValue);

        /**
         * Notified with the GCF value when the popup is closed.
         *
         * @param consentValue GCF 3rd party data
         */
        void onGcfPopupClosed(GcfConsentValueForClient consentValue);

        /**
         * Notify caller application is being closed.
         */
        default void onApplicationClosing() {

        }

        /**
         * MobileAdService passes the literal 1 to onError for a child user, so the two values must
         * stay equal.
         */
        int ERROR_CANT_OPEN_POPUP_USER_AGE_IS_CHILD = 1;

        default void onError(int errorCode) {
        }
    }

    public interface ConsentRequiredListener {
        /**
         * Indicates that the consent popup is required.
         */
        void onConsentPopupRequired();

        void onSuccessToGetTcfValue(TcfConsentValueForClient consentValue);

        /**
         * Empty by default, so a listener that does not override it gets no callback when only the
         * GCF v4 popup is due.
         */
        default void onConsentGcfV4PopupRequired() {
        }

        void onSuccessToGetGcfValue(GcfConsentValueForClient consentValue);

        /**
         * Indicates that user consent is not required because of the user's country.
         */
        void onConsentNotRequiredCountry();

        void onFailedToGetConsentValue();
    }

    public interface ConsentSettingActionWithValueListener {
        void onTcfSettingClosed(TcfConsentValueForClient newConsentData);

        void onGcfSettingClosed(GcfConsentValueForClient newConsentData);
    }

    /**
     * TCF consent values delivered to the client.
     */
    public static final class TcfConsentValueForClient {
        public final boolean isMinor;
        public final boolean canUseGaid;
        public final boolean canUseGeolocation;
        /**
         * Same as IAB Purpose 5 consent.
         */
        public final boolean purpose5;
        /**
         * Same as IAB Purpose 6 consent.
         */
        public final boolean purpose6;
        public final String tcString;

        /**
         * Takes a one-time copy into final fields, so a later consent change needs a new instance
         * built from freshly loaded state. Match fields by the assignments below, not by name: for
         * example isMinor takes coppaOptOut and canUseGaid takes iabPurpose1Consent.
         */
        public TcfConsentValueForClient(EuConsentState euConsentState) {
            this.isMinor = euConsentState.coppaOptOut;
            this.canUseGaid = euConsentState.iabPurpose1Consent;
            this.canUseGeolocation = euConsentState.iabCombinedConsent;
            this.purpose5 = euConsentState.iabPurpose5Consent;
            this.purpose6 = euConsentState.iabPurpose6Consent;
            this.tcString = euConsentState.tcfString;


        }
    }

    /**
     * GCF consent values delivered to the client.
     */
    public static final class GcfConsentValueForClient {

        public final boolean canUseGaid;

        public final boolean isDataProvisionTo3rdParty;

        /**
         * Same one-time copy. canUseGaid takes gcfSupported and isDataProvisionTo3rdParty takes
         * gcfConsentRequired.
         */
        public GcfConsentValueForClient(GcfConsentState gcfConsentState) {
            this.canUseGaid = gcfConsentState.gcfSupported;
            this.isDataProvisionTo3rdParty = gcfConsentState.gcfConsentRequired;
        }
    }


    /**
     * Notify consent result to check whether consent popup is required or not.<br>
     *
     * @param context          Application Context
     * @param consentReadyLnr, to notify consent value.
     */
    public static void notifyConsentResult(Context context, ConsentRequiredListener consentReadyLnr) {
        // Loads no config itself, so the answer depends on the config and preferences already
        // loaded; requestConsentInfo loads them before calling here.
        sendConsentPopupResult(context, consentReadyLnr);
    }


    /**
     * Initializes consent handling with the ad keys and GCF v4 consent info.
     *
     * @param adKeys   container of Access Key, Client Key and Cmp Parameters.
     * @param cmpInfo  GcfV4ConsentInfo
     */

    public static void initialize(AdKeyContainer adKeys, GcfV4ConsentInfo cmpInfo) {
        // Unlike MobileAdService.initialize, this takes no context and starts no config loading;
        // requestConsentInfo runs init and the config request.
        Logger.logDebug("MobileAdsConsent", "initialize... SDK version - 7.20.1");


        if (adKeys == null || !adKeys.isAllKeyValid()) {
            Logger.logDebug("MobileAdsConsent", "Failed to initialize. AccessKey, ClientKey, CmpDomainId or CmpGroupDomainId not valid");
            throw new IllegalArgumentException("Some parameters are null or empty");
        }

        if (cmpInfo == null) {
            Logger.logDebug("MobileAdsConsent", "Failed to initialize. GcfV4ConsentInfo is null");
            throw new IllegalArgumentException("Some parameters are null or empty");
        }

        adKeys.validateKeys();

        setGcfV4ConsentInfo(cmpInfo);
    }

    /**
     * @param listener, listener used to notify the result of CmpRequest
     */
    public static void requestConsentInfo(Context context, ConsentRequiredListener listener) {
        Logger.logDebug("MobileAdsConsent", "requestConsentInfo...");
        if (context == null || listener == null) {
            Logger.logError("MobileAdsConsent", "Failed to requestConsentInfo");
            throw new IllegalArgumentException("Some parameters are null");
        }
        final Context appContext = context.getApplicationContext();
        AdConfigLoader.getInstance().init(appContext);
        // A failed config load goes to onFailedToGetConsentValue. onConsentNotRequiredCountry is
        // used only when the loaded config supports neither TCF nor GCF.
        AdConfigLoader.getInstance().requestConfig(appContext, new ConfigListener() {
            @Override
            public void onConfigNotSupported() {
                Logger.logDebug("MobileAdsConsent", "requestConsentInfo, onConfigNotSupported");
                listener.onFailedToGetConsentValue();
            }

            @Override
            public void onConfigSupported() {
                DebugLog.logLongInChunks("MobileAdsConsent", "requestConsentInfo, onConfigSupported consent supported");
                if (AdConfigLoader.getInstance().isTcfSupported() || AdConfigLoader.getInstance().isGcfSupported()) {
                    // The callback uses appContext and never the caller's context, so the delayed
                    // callback keeps no Activity alive.
                    notifyConsentResult(appContext, listener);
                } else {
                    listener.onConsentNotRequiredCountry();
                }
            }
        });
    }

    /**
     * Shows consent popup depending on country.<br>
     * This is applied both TCF and GCF<br>
     *
     * @param context        Activity Context. Be noted you should use not ApplicationContext but Activity Context
     * @param actionListener, callback to notify user-action on popup
     */
    public static void showConsentPopup(FragmentActivity context, ConsentPopupActionWithValueListener actionListener) {
        Logger.logDebug("MobileAdsConsent", "showConsentPopup...");

        if (context == null || actionListener == null) {
            Logger.logError("MobileAdsConsent", "Failed to showEuConsentSetting");
            throw new IllegalArgumentException("Some parameters are null");
        }

        // A child user gets the error callback and the popup never opens. Unlike MobileAdService,
        // nothing checks whether the popup is due.
        if (UserAge.isChild()) {
            actionListener.onError(ConsentPopupActionWithValueListener.ERROR_CANT_OPEN_POPUP_USER_AGE_IS_CHILD);
            return;
        }

        boolean shouldCloseApp = getGcfCountry() == null;
        ConsentPopupActionListener popupActionListener = new ConsentPopupActionListener() {
            @Override
            public void onPopupClosed(boolean isConsentUpdated) {
                // TCF support and stored consent are read when the popup closes, so the values
                // include what the user just chose.
                if (AdConfigLoader.getInstance().isTcfSupported()) {
                    TcfConsentValueForClient consentValue = new TcfConsentValueForClient(
                            new EuConsentState.EuConsentStateBuilder().loadConsent(context.getApplicationContext()));

                    actionListener.onTcfPopupClosed(consentValue);
                } else {
                    Context appContext = context.getApplicationContext();
                    GcfConsentState gcfConsentState = new GcfConsentState.GcfConsentStateBuilder().loadConsent(appContext, getGcfCountry());
                    GcfConsentValueForClient consentValue = new GcfConsentValueForClient(gcfConsentState);
                    actionListener.onGcfPopupClosed(consentValue);
                }
            }

            @Override
            public void onApplicationClosing() {
                actionListener.onApplicationClosing();
            }

        };
        ConsentPopup.show(context, popupActionListener, shouldCloseApp);
    }

    /**
     * Shows consent setting popup.<br>
     * The listener is notified with the new consent value when the setting is closed.
     *
     * @param context  Activity Context.   *Be noted you should use Activity Context not ApplicationContext
     * @param actionListener, callback to notify user-action on setting popup
     */
    public static void showConsentSetting(FragmentActivity context,
                                          ConsentSettingActionWithValueListener actionListener) {
        Logger.logDebug("MobileAdsConsent", "showConsentSetting...");
        if (context == null || actionListener == null) {
            Logger.logError("MobileAdsConsent", "Failed to showConsentSetting");
            throw new IllegalArgumentException("Some parameters are null");
        }
        // The TCF or GCF branch is fixed here, when the setting opens, and does not change by the
        // time it closes.
        ConsentSettingActionListener runTask = AdConfigLoader.getInstance().isTcfSupported() ?
                () -> notifyTcfSettingClosed(actionListener, context)
                : () -> notifyGcfSettingClosed(actionListener, context);
        // When the setting cannot be shown, that method returns without running runTask, so
        // actionListener gets no callback.
        MobileAdService.showCmpConsentSetting(context, runTask);
    }

    private static void notifyGcfSettingClosed(ConsentSettingActionWithValueListener listener,
                                               FragmentActivity context) {
        GcfConsentState consent = new GcfConsentState.GcfConsentStateBuilder().loadConsent(context.getApplicationContext(), getGcfCountry());
        listener.onGcfSettingClosed(new GcfConsentValueForClient(consent));
    }
}
