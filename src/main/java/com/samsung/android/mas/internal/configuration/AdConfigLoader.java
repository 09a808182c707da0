/*
 * Keeps one process-wide loader that decides whether ad configuration can be served from the
 * cached snapshot or must be fetched again, and tells waiting listeners the outcome. requestConfig
 * queues a listener. On the first call of a load it either reuses the cached snapshot, or clears
 * stored prefs and starts the user-agent task and an AdConfigRequest. That request calls back into
 * onConfigRetrieved or onConfigRetrievalFailed. onConfigReady may first run a CMP job whose
 * ConfigResultHandler finishes the notification later. init restores the snapshot and user agent
 * from preferences, and the snapshot inherited from ConfigProvider is the state every query reads.
 */
package com.samsung.android.mas.internal.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.samsung.android.mas.ads.UserAge;
import com.samsung.android.mas.internal.consent.CmpPrefs;
import com.samsung.android.mas.internal.consent.ConsentConfig;
import com.samsung.android.mas.internal.consent.ConsentRegionHelper;
import com.samsung.android.mas.internal.consent.ConsentStatusDelegate;
import com.samsung.android.mas.internal.configuration.model.AdConfiguration;
import com.samsung.android.mas.internal.configuration.model.ConfigSnapshot;
import com.samsung.android.mas.internal.configuration.model.UserAgentConfig;
import com.samsung.android.mas.internal.constant.ConsentFlags;
import com.samsung.android.mas.internal.euconsent.OtConsentReader;
import com.samsung.android.mas.internal.utils.DeviceConfigStore;
import com.samsung.android.mas.ssp.TaskExecutor;
import com.samsung.android.mas.utils.AdConfigPrefs;
import com.samsung.android.mas.utils.DeviceInfo2;
import com.samsung.android.mas.utils.JsonConverter;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.RegionConfig;
import com.samsung.android.mas.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.List;

public final class AdConfigLoader extends ConfigProvider implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "AdConfigLoader";

    private static AdConfigLoader instance = null;

    /**
     * Listeners waiting for the current load. Notification swaps in a fresh list rather than
     * clearing this one, so the loop runs over the old list while new callers add to the new one.
     */
    private List<ConfigListener> listeners;
    /**
     * True while a load is in flight, so repeat requestConfig calls only queue their listener. Cleared when
     * listeners are notified.
     */
    private boolean loadRequested;

    /**
     * Context from the latest requestConfig call. The user-agent task, consent checks, expiry
     * checks and CMP jobs all read it, so those need requestConfig to have run first.
     */
    private Context context;
    private boolean initialized;
    /**
     * Background task that reads the platform's default WebView user agent and keeps it in
     * DeviceConfigStore's in-memory cache. It also persists it as JSON, which restoreUserAgent
     * reloads in a later init.
     */
    public class ConfigFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... param) {
            UserAgentConfig userAgentObj = new UserAgentConfig();
            userAgentObj.setUserAgent(WebSettings.getDefaultUserAgent(context));
            DeviceConfigStore.setCachedConfigInfo(userAgentObj);
            final JsonConverter jsonConverter = new JsonConverter();
            String jsonObj = jsonConverter.toJson(userAgentObj);
            DeviceConfigStore.saveConfigInfo(context, jsonObj);
            return null;
        }
    }

    private AdConfigLoader() {
        listeners = new ArrayList<>();
        loadRequested = false;
    }

    public static synchronized AdConfigLoader getInstance() {
        if (instance == null) {
            instance = new AdConfigLoader();
        }
        return instance;
    }

    public void addListener(ConfigListener listener) {
        if (listener == null) return;

        Logger.logDebug(TAG, "Adding configuration listener");
        listeners.add(listener);
    }

    public void removeListener(ConfigListener listener) {
        if (listener == null) return;

        Logger.logDebug(TAG, "remove configuration listener");
        listeners.remove(listener);
    }

    /**
     * True only when the CMP EU setup applies and a TCF string is already stored for this context.
     */
    public boolean needsEuConsent(Context context) {
        return isCmpEuConfig() && OtConsentReader.hasTcfString(context);
    }

    /**
     * Requires all of these: the CMP GCF setup applies, consent was recorded before (non-zero
     * time), the user is not known to be a child, and the GCF consent country is outside the
     * supported regions.
     */
    public boolean isCmpRequired() {
        return isCmpGcfConfig() && hasConsentTime() && !isChildUser() && isUnsupportedRegion();
    }

    public synchronized void requestConfig(Context context, ConfigListener listener) {
        this.context = context;
        addListener(listener);

        // A load is already running, and the listener queued above will be notified with the
        // others.
        if (loadRequested) {
            return;
        }

        loadRequested = true;

        // The cache is reused only if the snapshot has not expired and the country it was saved
        // for still matches; see isConfigChanged.
        if (isCachedConfigValid(context)) {
            Logger.logDebug(TAG, "Config is Valid.");
            onConfigReady();
        } else {
            Logger.logDebug(TAG, "Valid cached AdConfig not present. Requesting from Server...");
            // Stored config and CMP prefs are wiped before the new fetch, and the user agent is
            // refreshed alongside the config request.
            clearConfig(context);
            fetchUserAgent();
            fetchAdConfig();
        }
    }

    public void clearConfig(Context context) {
        Logger.logDebug(TAG, "Clearing current Ad Configuration & consent values");
        AdConfigPrefs.clearAdConfig(context);
        CmpPrefs.clearPrefs(context);

    }

    public boolean hasUnexpiredConfig() {
        return !snapshot.isConfigExpired();
    }

    public boolean isCachedConfigValid(Context context) {
        return hasUnexpiredConfig() && !isConfigChanged(context);

    }

    /**
     * Both expiry checks measure against the config update time kept in CmpPrefs, read through the
     * context set by requestConfig.
     */
    public boolean isEuConsentExpired() {
        return snapshot.isEuConsentExpired(CmpPrefs.getConfigUpdateTime(context));
    }

    public boolean isGcfConsentExpired() {
        return snapshot.isGcfConsentExpired(CmpPrefs.getConfigUpdateTime(context));
    }

    public boolean isThirdPartySdk() {
        return snapshot.getAdConfiguration().getThirdPartySdk() == 1;
    }

    public void fetchAdConfig() {
        Logger.logDebug(TAG, "Getting Ad configuration from SSP");
        TaskExecutor.getInstance().runAsyncTask(context, new AdConfigRequest());
    }

    public void fetchUserAgent() {
        new ConfigFetchTask().executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor());
    }

    /**
     * Outside the ad bucket, listeners get error 207 for a not-supported country, or 201
     * otherwise. Inside it, a CMP job may take over. If one starts, its ConfigResultHandler
     * notifies listeners later, so this method returns without notifying.
     */
    public void onConfigReady() {

        if (isInAdBucket()) {
            if (runCmpJob()) return;

            callConfigListenersSupported();
        } else {
            notifyConfigStatus();
        }
    }

    private boolean hasCountryCode() {
        return RegionConfig.getCountryCode() != null;
    }

    private boolean isChildUser() {
        return UserAge.hasBeenSet() && UserAge.isChild();
    }

    private boolean isUnsupportedRegion() {
        return !ConsentRegionHelper.isSupportedRegion(context, getGcfConsentCountry());
    }

    private boolean hasConsentTime() {
        // A stored consent time of 0 counts as no consent recorded.
        return new ConsentStatusDelegate(context, getGcfConsentCountry()).getConsentTime() != 0;
    }

    /**
     * When the app has set a region country, compare it with the one saved in the snapshot;
     * otherwise compare the saved MCC with the device MCC. Example: config saved with region KR
     * and the app now sets US, so this returns true and requestConfig refetches.
     */
    private boolean isConfigChanged(Context context) {
        boolean hasSameCountry;

        if (hasCountryCode()) {
            hasSameCountry = getGcfV4CountryCode().equals(getRegionCountryCode());
        } else {
            String mobileCountryCode = getCountryCode();
            // With no MCC saved, the cache cannot be matched and counts as changed.
            if (mobileCountryCode == null) {
                return true;
            }

            hasSameCountry = mobileCountryCode.equals(DeviceInfo2.getMcc(context));
        }

        return !hasSameCountry;
    }

    /**
     * The EU job is checked before the GCF-only job, so at most one starts. Returns true only when
     * a job actually started.
     */
    private boolean runCmpJob() {
        if (isCmpEuConfig()) {
            CmpConfigJob cmpConfigJob = new CmpConfigJob(context, createResultHandler());
            if (cmpConfigJob.needsCmpJob()) {
                cmpConfigJob.start();
                return true;
            }
        } else if (isCmpGcfConfig()) {
            CmpConfigJob cmpConfigJob = new CmpOnlyConfigJob(context, createResultHandler());
            if (cmpConfigJob.needsCmpJob()) {
                cmpConfigJob.start();
                return true;
            }
        }
        return false;
    }

    public void onConfigRetrievalFailed(int errorCode) {
        Logger.logDebug(TAG, "onConfigRetrievalFailed.");

        callConfigListenersNotSupported(errorCode);
    }

    /**
     * On success the new snapshot replaces the shared one before onConfigReady reads it. If
     * ConfigUpdater rejects the response, listeners get error 205.
     */
    public void onConfigRetrieved(int errorCode, AdConfiguration configResponse) {
        Logger.logDebug(TAG, "onConfigRetrieved.");

        ConfigUpdater configUpdater = new ConfigUpdater(context);
        boolean success = configUpdater.update(errorCode, configResponse);

        if (success) {
            snapshot = configUpdater.getSnapshot();
            onConfigReady();
        } else {
            notifyConfigNotSupported();
        }
    }

    private synchronized void callConfigListenersSupported() {
        Logger.logDebug(TAG, "callConfigListenersSupported, Sending CallBack to Config Listeners");
        // The list is swapped and loadRequested cleared before calling out. A listener that calls
        // requestConfig from its callback therefore starts a new load instead of being dropped.
        List<ConfigListener> listenersCopy = listeners;
        resetListeners();
        for (ConfigListener listener : listenersCopy) {
            listener.onConfigSupported();
        }
    }

    private void notifyConfigNotSupported() {
        callConfigListenersNotSupported(205);
    }

    private void notifyConfigStatus() {
        callConfigListenersNotSupported(snapshot.isNotSupportedCountry() ? 207 : 201);
    }

    private synchronized void callConfigListenersNotSupported(int errorCode) {
        Logger.logDebug(TAG, "callConfigListenersNotSupported, Sending CallBack to Config Listeners");
        List<ConfigListener> listenersCopy = listeners;
        resetListeners();
        for (ConfigListener listener: listenersCopy) {
            listener.onConfigNotSupported(errorCode);
        }
    }

    /**
     * Passes the CMP job's start time to listeners without clearing them or loadRequested, so the
     * following success or failure callback still reaches the same listeners.
     */
    private synchronized void notifyExternalStartTime(long startTime) {
        for (ConfigListener listener: new ArrayList<>(listeners)) {
            listener.onExternalConfigStartTime(startTime);
        }
    }

    private void resetListeners() {
        listeners = new ArrayList<>();
        loadRequested = false;
    }

    /**
     * Registers for preference changes and restores the cached snapshot and user agent;
     * requestConfig's cache check depends on this snapshot.
     */
    public synchronized void init(Context context) {
        AdConfigPrefs.registerConfigListener(context, this);
        snapshot = loadCachedConfig(context);
        restoreUserAgent(context);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    private ConfigSnapshot loadCachedConfig(Context context) {
        String json = AdConfigPrefs.getAdConfig(context);
        ConfigSnapshot snapshot = new JsonConverter().fromJson(json, ConfigSnapshot.class);

        // Missing or unparsable JSON (null from the converter) gives an empty snapshot rather than
        // null, so getters still have a snapshot to read.
        return snapshot == null ? new ConfigSnapshot() : snapshot;
    }

    private void restoreUserAgent(Context context) {
        String jsonString = DeviceConfigStore.loadConfigInfo(context);
        UserAgentConfig userAgentObj = new JsonConverter().fromJson(jsonString, UserAgentConfig.class);
        if (userAgentObj != null) {
            DeviceConfigStore.setCachedConfigInfo(userAgentObj);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any watched key that now reads empty drops the in-memory snapshot to an empty one,
        // keeping it in step with cleared storage.
        if (TextUtils.isEmpty(sharedPreferences.getString(key, null))) {
            snapshot = new ConfigSnapshot();
        }
    }

    private String getRegionCountryCode() {
        String countryCode = RegionConfig.getCountryCode();
        return countryCode == null ? "" : countryCode;
    }

    public ConfigResultHandler createResultHandler() {
        return new ConfigResultHandler();
    }

    /**
     * Callback handed to CMP jobs. Its start time is taken when runCmpJob creates the job, before
     * start is called.
     */
    public class ConfigResultHandler implements ConfigCallback {
        private final long startTime;

        ConfigResultHandler() {
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onResult(boolean success) {
            notifyExternalStartTime(startTime);

            // Failure is reported to listeners as error 205.
            if (success) {
                callConfigListenersSupported();
            } else {
                notifyConfigNotSupported();
            }
        }
    }


    /**
     * The four predicates split on whether ConsentConfig holds a country code. Without one, TCF or
     * GCF support gives the EU-only or GCF-only case; with one, it gives the CMP EU or CMP GCF
     * case.
     */
    public boolean isEuOnlyConfig() {
        return !isCmpInitialized() && isTcfSupported();
    }

    public boolean isGcfOnlyConfig() {
        return !isCmpInitialized() && isGcfSupported();
    }

    public boolean isCmpEuConfig() {
        return isCmpInitialized() && isTcfSupported();
    }

    public boolean isCmpGcfConfig() {
        return isCmpInitialized() && isGcfSupported();
    }

    private boolean isCmpInitialized() {
        return ConsentConfig.getInstance() != null && ConsentConfig.getInstance().getCountryCode() != null;
    }

    public boolean isTcfSupported() {
        return ConsentFlags.isConsentGiven(snapshot.getAdConfiguration().getEuConsentSupported());
    }

    public boolean isGcfSupported() {
        return snapshot.getAdConfiguration().getGcfConsentSupported() == 1;
    }
}
