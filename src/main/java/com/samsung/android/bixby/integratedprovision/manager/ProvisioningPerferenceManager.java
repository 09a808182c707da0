/*
 * Keeps the provisioning module's persistent values in one private SharedPreferences file and
 * gives each value a static getter and setter, plus two in-memory run flags. Accessors without a
 * Context parameter open the file through getSharedPreferencesForProvisioning, which takes the
 * application context from ProvisionApp. The overloads that take a Context open the same file name
 * from that context and return null or false when the context is null. Writes go through an Editor
 * and apply(), so the in-process copy changes at once and the disk write follows in the
 * background. Reads return a fixed default when a key is absent. The two run flags are static
 * fields guarded by the class lock and are never written to the file.
 */
package com.samsung.android.bixby.integratedprovision.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Every member is static, so the class is used without an instance. Each key string below is the
 * name a value is stored under in the preference file. Changing a key's text makes data already
 * saved under the old text unreachable, because nothing here migrates old names.
 */
public class ProvisioningPerferenceManager {
    /**
     * Tag passed to AppLog.d by every accessor that logs.
     */
    private static final String TAG = "ProvisioningPerferenceManager";

    /**
     * File name used by getSharedPreferencesForProvisioning and by every Context overload. Both
     * paths must use this one constant so they read and write the same stored values.
     */
    private static final String PROVISIONING_PREFERENCE_FILE_NAME = "pref_bixby_provisioning";
    /**
     * The LAST_REQUEST_TIME keys hold longs and the NEXT_REQUEST keys hold ints. Android's typed
     * getters throw ClassCastException when a key holds another type, so reading one of these keys
     * with the wrong getter fails instead of converting.
     */
    public static final String PROVISION_TNC_LAST_REQUEST_TIME = "provision_tnc_last_request_time";
    public static final String PROVISION_CONFIGURATIONS_LAST_REQUEST_TIME = "provision_configurations_last_request_time";
    public static final String PROVISION_ENDPOINTS_LAST_REQUEST_TIME = "provision_endpoints_last_request_time";
    /**
     * The stored text begins provision_verion, and the matching period key below is written the
     * same way. Lookups must go through these constants rather than a retyped string, or they miss
     * the saved value.
     */
    public static final String PROVISION_VERSION_LAST_REQUEST_TIME = "provision_verion_last_request_time";
    public static final String PROVISION_TNC_NEXT_REQUEST_PERIOD = "provision_tnc_next_request_period";
    public static final String PROVISION_CONFIGURATIONS_NEXT_REQUEST_TIME = "provision_configurations_next_request_time";
    public static final String PROVISION_ENDPOINTS_NEXT_REQUEST_TIME = "provision_endpoints_next_request_time";
    public static final String PROVISION_VERSION_NEXT_REQUEST_PERIOD = "provision_verion_next_request_period";
    /**
     * Read by isCritialUpdate with default false, so nothing counts as critical until
     * setCritialUpdate(true) has been applied.
     */
    public static final String PROVISION_CRITICAL_UPDATE = "provision_critical_update";
    public static final String PROVISION_TERMS_UPDATE_MANDATORY = "provision_terms_update_mandatory";
    /**
     * The two update-information keys hold strings and read back as the empty string when absent.
     */
    public static final String PROVISION_TERMS_UPDATE_INFORMATION = "provision_terms_update_information";
    public static final String PROVISION_BIXBY_UPDATE_INFORMATION = "provision_bixby_update_information";
    /**
     * Boolean read and written by isRunbinUpdate and setRunbinUpdate, both of which log the value.
     */
    public static final String PROVISION_RUBIN_UPDATE = "provision_rubin_update";
    /**
     * Holds an int, not a boolean, despite the ON in the name; getChangeSerivceON returns 0 when
     * absent.
     */
    public static final String PROVISION_CHANGE_SERVICE_ON = "provision_change_service_on";
    /**
     * getPreviousSimCardMCC returns null when this key is absent. That separates a value never
     * recorded from an empty string that was recorded.
     */
    public static final String PROVISION_PREVIOUS_SIMCARD_MCC = "provision_previous_simcard_mcc";
    public static final String PROVISION_IS_SIMCARD_CHANGED = "provision_is_simcard_changed";
    /**
     * The token, the user id and the two URL keys that follow default to null when absent. Most
     * other string keys here default to the empty string instead.
     */
    public static final String PROVISION_SAMSUNGACCOUNT_AUTH_TOKEN = "provision_samsungaccount_auth_token";
    public static final String PROVISION_SAMSUNGACCOUNT_GUID = "provision_samsungaccount_guid";
    public static final String PROVISION_SAMSUNGACCOUNT_API_URL = "provision_samsungaccount_api_url";
    public static final String PROVISION_SAMSUNGACCOUNT_AUTH_URL = "provision_samsungaccount_auth_url";
    public static final String PROVISION_SERVICE_ID = "provision_service_id";
    /**
     * Read by both getServiceEnable overloads. containServiceEnable tests whether it is present at
     * all, so it can tell a stored false from a value never written.
     */
    public static final String PROVISION_BIXBY_SERVICE_ENABLE = "bixby_service_enable";
    public static final String PROVISION_STATUS_DOING = "provision_status_doing";
    /**
     * Read only through getCountryCodeAgreedTerms(Context), with default null; written through the
     * no-context setter.
     */
    public static final String PROVISION_COUNTRY_CODE_AGREED_TERMS = "provision_country_code_agreed_terms";

    /**
     * The stored text lacks the provision_ prefix that most keys carry, so a search of the file by
     * prefix would not find it.
     */
    public static final String PROVISION_USER_SELECT_BIXBY_SERVICE_ENABLE = "user_select_bixby_service_enable";
    public static final String PROVISION_TERMS_BIXBY_GLOBAL_PP_AGREED_VERSION = "terms_bixby_global_pp_agreed_version";
    public static final String PROVISION_TERMS_CP_AGREED_VERSION = "terms_cp_agreed_version";
    public static final String PROVISION_BIXBY_VIV_INFORMATION = "provision_bixby_viv_information";

    /**
     * Boolean flag behind setTokenUIRefresh and isTokenUIRefresh, default false.
     */
    public static final String PROVISION_TOKEN_UI_REFRESH = "token_ui_refresh";

    /**
     * Endpoint, TTS personae, language and dictation data are kept as single strings. They default
     * to the empty string, and this class does not parse them.
     */
    public static final String PROVISION_ENDPOINT_DATA_STRING = "provision_endpoint_data_string";

    /**
     * Read by both getUserType overloads. The no-context form yields the empty string when absent;
     * the Context form yields null for a null context.
     */
    public static final String PROVISION_ENDPOINT_USER_TYPE = "provision_endpoint_user_type";

    public static final String PROVISION_TTSPERSONAE_DATA_STRING = "provision_ttspersonae_data_string";

    public static final String PROVISION_BIXBYLANGUAGES_DATA_STRING = "provision_bixbylanguages_data_string";

    /**
     * The stored text begins provsision_, as do the next two keys and the home mandatory version
     * code key. Lookups must use these constants, not retyped strings.
     */
    public static final String PROVISION_STUB_CN_VAS_URL = "provsision_stub_cn_vas_url";

    /**
     * Holds a long read by getCNVasTime with default -1.
     */
    public static final String PROVISION_STUB_CN_VAS_TIME = "provsision_stub_cn_vas_time";

    /**
     * Holds an int read by getMigrationVersion with default 0, so a file that has never been
     * migrated reports version 0.
     */
    public static final String PROVISION_MIGRATION_VERSION = "provsision_migration_version";

    /**
     * This boolean and the int under PROVISION_APP_UPDATE_RAW are separate keys. Neither setter
     * touches the other, so they can disagree.
     */
    public static final String PROVISION_APP_UPDATE = "app_update";

    public static final String PROVISION_APP_UPDATE_RAW = "app_update_raw";

    public static final String PROVISION_TNC_UPDATE = "tnc_update";

    /**
     * Boolean agreement flag. It is separate from PROVISION_LOCATION_TERMS, which holds a terms
     * string.
     */
    public static final String PROVISION_AGREED_LOCATION_TERMS = "provision_agreed_location_terms";

    public static final String PROVISION_ACCEPT_VOICE_DISCLAIMER = "provision_accept_voice_disclaimer";

    public static final String PROVISION_HOME_MANDATORY_VERSIONCODE = "provsision_home_mandatory_versioncode";

    public static final String PROVISION_GREETING_TTS_PLAYED = "provision_greeting_tts_played";

    public static final String PROVISION_DICTATIONLANGUAGES_DATA_STRING = "provision_dictationlanguages_data_string";

    /**
     * The privacy, global privacy, EA, collection, location and interactive customized terms keys
     * each hold a string. Each reads back as the empty string when absent.
     */
    public static final String PROVISION_PRIVACY_TERMS = "provision_privacy_terms";

    public static final String PROVISION_BIXBY_PRIVACY_TERMS_GLOBAL = "provision_bixby_privacy_policy_global";

    /**
     * The app chooser keys have their own data string, last request time (long, default 1) and
     * next request period (int, default 1), in the same pattern as the endpoint keys.
     */
    public static final String PROVISION_APP_CHOOSER_DATA_STRING = "provision_app_chooser_data_string";

    public static final String PROVISION_APP_CHOOSER_LAST_REQUEST_TIME = "provision_app_chooser_last_request_time";

    public static final String PROVISION_APP_CHOOSER_NEXT_REQUEST_PERIOD = "provision_app_chooser_next_request_period";

    public static final String PROVISION_EA_TERMS = "provision_ea_terms";

    public static final String PROVISION_COLLECTION_TERMS = "provision_collection_terms";

    public static final String PROVISION_LOCATION_TERMS = "provision_location_terms";

    public static final String PROVISION_INTERACTIVE_CUSTOMIZED_TERMS = "provision_interactive_customized_terms";

    public static final String PROVISION_MOBILE_NETWORK_DO_NOT_SHOW_AGAIN = "provision_mobile_network_do_not_show_again";

    /**
     * Boolean read by getIsGdprCountry with default false, so a value never stored counts as
     * false.
     */
    public static final String PROVISION_IS_GDPR_COUNTRY = "provision_is_gdpr_country";

    /**
     * Set by setProvisioningStatus and read by isDoingProvisioning, both synchronized on the
     * class. It lives only in memory, so it starts false in each new process whatever the
     * preference file says.
     */
    private static boolean mIsDoingProvisioning = false;
    /**
     * In-memory flag for getIsDoingAutoUpdating and setIsDoingAutoUpdating. It uses the same class
     * lock as the provisioning flag and is also reset to false in each new process.
     */
    private static boolean mIsDoingAutoUpdating = false;

    /**
     * Stored in the provisioning file, not in system settings, despite the SETTINGS_ name.
     * getIsAutoUpdateEnabledUsingMobileData returns false when absent.
     */
    public static final String SETTINGS_AUTO_UPDATE_USING_MOBILE_DATA =
            "auto_update_using_mobile_data";

    /**
     * Boolean that stays false until setIsShownSilentUpdateCheckBoxBefore(true) is applied.
     */
    public static final String POPUP_SHOWN_AUTOUPDATE_CHECKBOX = "popup_shown_autoupdate_checkbox";

    /**
     * Written by setDeviceIdData and read only through getDeviceIdData(Context).
     */
    public static final String PROVISION_DEVICE_ID_DATA = "provision_device_id_data";

    /**
     * A prefix, not a whole key. setDownloadVersion and getDownloadVersion append the package name
     * to it directly with no separator.
     */
    public static final String DOWNLOAD_APP_VERSION = "download_app_version";
    /**
     * Long read by getNormalUpdateCheckTimeStamp with default -1, so -1 means no check time has
     * been stored.
     */
    public static final String PROVISION_UPDATE_CHECK_TIMESTAMP = "provision_update_check_timestamp";
    public static final String PROVISION_VOICE_BLOCKED_BY = "provision_voice_blocked_by";
    /**
     * Holds a string set written with putStringSet. Reading it with getString would throw
     * ClassCastException.
     */
    public static final String PROVISION_LATEST_UPDATE_APPS_INFO =
            "provision_latest_update_apps_info";
    /**
     * String read back as the empty string when absent. The setter and getter log the full value.
     */
    public static final String PROVISION_INSTALLED_APK_INFO = "provision_installed_apk_info";
    /**
     * Boolean behind setPressDontUserVoice and getPressDontUserVoice, default false.
     */
    public static final String PROVISION_PRESS_DONT_USE_VOICE = "provision_press_dont_use_voice";

    /**
     * Fetches the application context on every call instead of caching it.
     * ProvisionApp.getInstance().getContext() must therefore return a usable context before any
     * no-context accessor runs. Android returns the same SharedPreferences object for the same
     * file name within a process, so repeated calls share one in-memory cache.
     */
    private static SharedPreferences getSharedPreferencesForProvisioning() {
        Context context = ProvisionApp.getInstance().getContext();
        return context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized on the class, as is setProvisioningStatus, so a value written on one thread is
     * visible when read on another.
     */
    public static synchronized boolean isDoingProvisioning() {
        return mIsDoingProvisioning;
    }

    /**
     * The flag is a plain boolean, not a counter. Calling set(true) twice and then set(false) once
     * leaves it false.
     */
    public static synchronized void setProvisioningStatus(boolean isRunning) {
        mIsDoingProvisioning = isRunning;
    }

    /**
     * Shares the class lock with the provisioning flag methods, so reading either flag waits while
     * any synchronized flag method runs.
     */
    public static synchronized boolean getIsDoingAutoUpdating() {
        return mIsDoingAutoUpdating;
    }

    /**
     * Overwrites the flag with no check of its current value, just like setProvisioningStatus.
     */
    public static synchronized void setIsDoingAutoUpdating(boolean isRunning) {
        mIsDoingAutoUpdating = isRunning;
    }

    /**
     * apply() updates the shared in-memory map immediately and writes the file later. A
     * getMobileNetworkDoNotShowAgain call that follows in the same process already sees the new
     * value, even before the disk write finishes.
     */
    public static void setMobileNetworkDoNotShowAgain(boolean isTrue) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_MOBILE_NETWORK_DO_NOT_SHOW_AGAIN, isTrue);
        editor.apply();
    }

    /**
     * Returns false until setMobileNetworkDoNotShowAgain(true) has been applied; clearing the
     * app's data brings it back to false.
     */
    public static boolean getMobileNetworkDoNotShowAgain() {
        return getSharedPreferencesForProvisioning().getBoolean(PROVISION_MOBILE_NETWORK_DO_NOT_SHOW_AGAIN, false);
    }


    public static boolean isCritialUpdate() {
        return getSharedPreferencesForProvisioning().getBoolean(PROVISION_CRITICAL_UPDATE, false);
    }

    /**
     * Each boolean setter in this class does the same three steps: open an Editor, put one key,
     * then apply(). No two keys are ever written in one transaction.
     */
    public static void setCritialUpdate(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_CRITICAL_UPDATE, value);
        editor.apply();
    }

    /**
     * Default false when absent, so terms count as not mandatory until the setter stores true.
     */
    public static boolean isTermsMandatoryUpdate() {
        return getSharedPreferencesForProvisioning().getBoolean(PROVISION_TERMS_UPDATE_MANDATORY, false);
    }

    public static void setTermsMandatoryUpdate(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_TERMS_UPDATE_MANDATORY, value);
        editor.apply();
    }

    /**
     * Returns 1, not 0, when no time has been stored. A caller computing elapsed time as now minus
     * this value gets almost all of now on a first run; for example, now = 5000 gives 4999.
     */
    public static long getEndpointsLastRequestTime() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getLong(PROVISION_ENDPOINTS_LAST_REQUEST_TIME, 1);
    }

    /**
     * Takes a primitive long, so no null is possible here. The value is stored exactly as given,
     * with no unit conversion.
     */
    public static void setEndpointsLastRequestTime(long time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putLong(PROVISION_ENDPOINTS_LAST_REQUEST_TIME, time);
        editor.apply();
    }

    /**
     * Reads an int from PROVISION_ENDPOINTS_NEXT_REQUEST_TIME and returns 1 when absent. The unit
     * is whatever the setter stored; this class does not convert it.
     */
    public static int getEndpointsNextRequestPeriod() {
        SharedPreferences preferences =
                getSharedPreferencesForProvisioning();
        return preferences.getInt(PROVISION_ENDPOINTS_NEXT_REQUEST_TIME, 1);
    }

    /**
     * Stores the period as an int. Writing a long through another path to the same key would make
     * this getter throw ClassCastException.
     */
    public static void setEndpointsNextRequestPeriod(int time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putInt(PROVISION_ENDPOINTS_NEXT_REQUEST_TIME, time);
        editor.apply();
    }

    /**
     * Same default of 1 as the endpoint time, so an unset configurations time and an unset
     * endpoints time look alike.
     */
    public static long getConfigurationsLastRequestTime() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getLong(PROVISION_CONFIGURATIONS_LAST_REQUEST_TIME, 1);
    }

    public static void setConfigurationsLastRequestTime(long time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putLong(PROVISION_CONFIGURATIONS_LAST_REQUEST_TIME, time);
        editor.apply();
    }

    /**
     * Int period under PROVISION_CONFIGURATIONS_NEXT_REQUEST_TIME, default 1 when absent.
     */
    public static int getConfigurationsNextRequestPeriod() {
        SharedPreferences preferences =
                getSharedPreferencesForProvisioning();
        return preferences.getInt(PROVISION_CONFIGURATIONS_NEXT_REQUEST_TIME, 1);
    }

    public static void setConfigurationsNextRequestPeriod(int time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putInt(PROVISION_CONFIGURATIONS_NEXT_REQUEST_TIME, time);
        editor.apply();
    }

    /**
     * Long time, default 1 when absent; it pairs with getTncNextRequestPeriod.
     */
    public static long getTncLastRequestTime() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getLong(PROVISION_TNC_LAST_REQUEST_TIME, 1);
    }

    public static void setTncLastRequestTime(long time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putLong(PROVISION_TNC_LAST_REQUEST_TIME, time);
        editor.apply();
    }

    /**
     * Reads the key whose stored text begins provision_verion, with default 1.
     */
    public static long getVersionLastRequestTime() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getLong(PROVISION_VERSION_LAST_REQUEST_TIME, 1);
    }

    public static void setVersionLastRequestTime(long time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putLong(PROVISION_VERSION_LAST_REQUEST_TIME, time);
        editor.apply();
    }

    /**
     * Int period, default 1 when absent, stored under its own key separate from the TNC last
     * request time.
     */
    public static int getTncNextRequestPeriod() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getInt(PROVISION_TNC_NEXT_REQUEST_PERIOD, 1);
    }

    public static void setTncNextRequestPeriod(int time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putInt(PROVISION_TNC_NEXT_REQUEST_PERIOD, time);
        editor.apply();
    }

    /**
     * Int period, default 1 when absent, paired with getVersionLastRequestTime.
     */
    public static int getVersionNextRequestPeriod() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getInt(PROVISION_VERSION_NEXT_REQUEST_PERIOD, 1);
    }

    public static void setVersionNextRequestPeriod(int time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putInt(PROVISION_VERSION_NEXT_REQUEST_PERIOD, time);
        editor.apply();
    }

    /**
     * Returns the empty string, not null, when nothing is stored, so callers can test isEmpty()
     * without a null check.
     */
    public static String getBixbyUpdateInformation() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_BIXBY_UPDATE_INFORMATION, "");
    }

    /**
     * Passing null to putString removes the key, after which getBixbyUpdateInformation returns the
     * empty string again.
     */
    public static void setBixbyUpdateInformation(String stringInfoCollection) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_BIXBY_UPDATE_INFORMATION, stringInfoCollection);
        editor.apply();
    }

    /**
     * Empty string when absent, as with the update information above.
     */
    public static String getTermsUpdateInformation() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_TERMS_UPDATE_INFORMATION, "");
    }

    public static void setTermsUpdateInformation(String stringInfoCollection) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_TERMS_UPDATE_INFORMATION, stringInfoCollection);
        editor.apply();
    }

    /**
     * Logs the value it read on every call, then returns it. The default is false when absent.
     */
    public static boolean isRunbinUpdate() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_RUBIN_UPDATE, false);
        AppLog.d(TAG, "isRunbinUpdate() : " + value);
        return value;
    }

    /**
     * Logs before writing, so the log line appears even if the Editor calls that follow throw.
     */
    public static void setRunbinUpdate(boolean value) {
        AppLog.d(TAG, "setRunbinUpdate() : " + value);
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_RUBIN_UPDATE, value);
        editor.apply();
    }

    /**
     * Int with default 0 when absent. The log label reads isChangeSerivceON although the method is
     * a getter.
     */
    public static int getChangeSerivceON() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        int value = preferences.getInt(PROVISION_CHANGE_SERVICE_ON, 0);
        AppLog.d(TAG, "isChangeSerivceON() : " + value);
        return value;
    }

    /**
     * Stores any int without a range check. The value is kept as given and read back unchanged.
     */
    public static void setChangeSerivceON(int value) {
        AppLog.d(TAG, "setChangeSerivceON : " + value);
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putInt(PROVISION_CHANGE_SERVICE_ON, value);
        editor.apply();
    }

    /**
     * Null when no MCC has been stored. The setter's argument is kept as a string and never
     * parsed.
     */
    public static String getPreviousSimCardMCC() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_PREVIOUS_SIMCARD_MCC, null);
    }

    /**
     * A null value removes the key, so getPreviousSimCardMCC returns null again afterwards.
     */
    public static void setPreviousSimCardMCC(String value) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_PREVIOUS_SIMCARD_MCC, value);
        editor.apply();
    }

    /**
     * This flag is separate from the stored MCC. Updating one does not update the other, so
     * callers must keep the two in step.
     */
    public static boolean isSimcardMCCChanged() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_IS_SIMCARD_CHANGED, false);
        AppLog.d(TAG, "isSimcardMCCChanged() : " + value);
        return value;
    }

    public static void setSimcardMCCChanged(boolean value) {
        AppLog.d(TAG, "setSimcardMCCChanged() : " + value);
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_IS_SIMCARD_CHANGED, value);
        editor.apply();
    }

    /**
     * Reads through the application context. The Context overload below reads the same key from
     * the file opened through the caller's context. Neither one logs the token itself.
     */
    public static String getSamsungAccountAuthToken() {
        AppLog.d(TAG, "Invoke SA Token");
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_SAMSUNGACCOUNT_AUTH_TOKEN, null);
    }

    /**
     * Returns null both when context is null and when no token is stored, so the result cannot
     * tell these apart. The null-context case is only logged.
     */
    public static String getSamsungAccountAuthToken(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            AppLog.d(TAG, "Invoke SA Token with context");
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_SAMSUNGACCOUNT_AUTH_TOKEN, null);
        }
        return value;
    }

    /**
     * Passing null removes the stored token, after which both getSamsungAccountAuthToken overloads
     * return null.
     */
    public static void setSamsungAccountAuthToken(String value) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_SAMSUNGACCOUNT_AUTH_TOKEN, value);
        editor.apply();
    }

    /**
     * Null when absent; the Context overload returns null as well for a null context.
     */
    public static String getSamsungAccountGUID() {
        AppLog.d(TAG, "Invoke SA user ID");
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_SAMSUNGACCOUNT_GUID, null);
    }

    /**
     * Same file and key as the no-context getter, opened from the given context in MODE_PRIVATE.
     */
    public static String getSamsungAccountGUID(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            AppLog.d(TAG, "Invoke SA user ID with context");
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_SAMSUNGACCOUNT_GUID, null);
        }
        return value;
    }

    /**
     * A null argument removes the key rather than storing an empty string.
     */
    public static void setSamsungAccountGUID(String value) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_SAMSUNGACCOUNT_GUID, value);
        editor.apply();
    }

    /**
     * A null argument removes the key, so getSamsungAccountApiUrl returns null afterwards.
     */
    public static void setSamsungAccountApiUrl(String value) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_SAMSUNGACCOUNT_API_URL, value);
        editor.apply();
    }

    /**
     * Logs only that it was called, not the URL.
     */
    public static String getSamsungAccountApiUrl() {
        AppLog.d(TAG, "Invoke SA API URL");
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_SAMSUNGACCOUNT_API_URL, null);
    }

    /**
     * Returns null for a null context or a missing key, with the context case only logged.
     */
    public static String getSamsungAccountApiUrl(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            AppLog.d(TAG, "Invoke SA Api URL with context");
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_SAMSUNGACCOUNT_API_URL, null);
        }
        return value;
    }

    /**
     * As with the API URL setter, null removes the key.
     */
    public static void setSamsungAccountAuthUrl(String value) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_SAMSUNGACCOUNT_AUTH_URL, value);
        editor.apply();
    }

    public static String getSamsungAccountAuthUrl() {
        AppLog.d(TAG, "Invoke SA Auth URL");
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_SAMSUNGACCOUNT_AUTH_URL, null);
    }

    /**
     * Follows the same pattern as the other Context overloads: null context gives null, otherwise
     * the value or null when absent.
     */
    public static String getSamsungAccountAuthUrl(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            AppLog.d(TAG, "Invoke SA Auth URL with context");
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_SAMSUNGACCOUNT_AUTH_URL, null);
        }
        return value;
    }

    /**
     * The default here is the empty string. The Context overload returns null for a null context,
     * so the two differ: getServiceId() gives "" when unset, and getServiceId(null) gives null.
     */
    public static String getServiceId() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_SERVICE_ID, "");
        AppLog.d(TAG, "getServiceId()");
        return value;
    }

    /**
     * Logs only after a successful read; a null context produces the IllegalArgument log line
     * instead.
     */
    public static String getServiceId(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_SERVICE_ID, "");
            AppLog.d(TAG, "getServiceId(Context context)");
        }
        return value;
    }

    /**
     * A null serviceID removes the key, after which both getters return the empty string, given a
     * usable context.
     */
    public static void setServiceID(String serviceID) {
        AppLog.d(TAG, "AppUtils:: setServiceID() called");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_SERVICE_ID, serviceID);
        editor.apply();
    }

    /**
     * Null when no agreed version has been stored, which separates a version never recorded from
     * an empty version string.
     */
    public static String getBixbyGlobalPPAgreedVersion() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_TERMS_BIXBY_GLOBAL_PP_AGREED_VERSION, null);
    }

    public static void setBixbyGlobalPPAgreedVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_TERMS_BIXBY_GLOBAL_PP_AGREED_VERSION, version);
        editor.apply();
    }

    /**
     * Null default, like the global agreed version, and kept under its own key.
     */
    public static String getTermsCpAgreedVersion() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getString(PROVISION_TERMS_CP_AGREED_VERSION, null);
    }

    public static void setTermsCpAgreedVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_TERMS_CP_AGREED_VERSION, version);
        editor.apply();
    }

    /**
     * Kept apart from the value under PROVISION_BIXBY_SERVICE_ENABLE; setting one does not change
     * the other.
     */
    public static boolean getUserSelectServiceEnable() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_USER_SELECT_BIXBY_SERVICE_ENABLE, false);
        AppLog.d(TAG, "getUserSelectServiceEnable : " + value);
        return value;
    }

    public static void setUserSelectServiceEnable(boolean enable) {
        AppLog.d(TAG, "setUserSelectServiceEnable : " + enable);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_USER_SELECT_BIXBY_SERVICE_ENABLE, enable);
        editor.apply();
    }

    /**
     * Returns false both when the key holds false and when it was never written.
     * containServiceEnable tells those two cases apart.
     */
    public static boolean getServiceEnable() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_BIXBY_SERVICE_ENABLE, false);
        AppLog.d(TAG, "getServiceEnable : " + value);
        return value;
    }

    /**
     * contains() reports whether the key is present, whatever its value, so it returns true after
     * setServiceEnable(false).
     */
    public static boolean containServiceEnable() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.contains(PROVISION_BIXBY_SERVICE_ENABLE);
        AppLog.d(TAG, "containServiceEnable : " + value);
        return value;
    }

    /**
     * Returns false for a null context, the same result as a stored false or a missing key.
     */
    public static boolean getServiceEnable(Context context) {
        boolean value = false;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getBoolean(PROVISION_BIXBY_SERVICE_ENABLE, false);
            AppLog.d(TAG, "getServiceEnable : " + value);
        }
        return value;
    }

    /**
     * Once this has been applied, containServiceEnable returns true, whichever value was passed.
     */
    public static void setServiceEnable(boolean enable) {
        AppLog.d(TAG, "setServiceEnable : " + enable);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_BIXBY_SERVICE_ENABLE, enable);
        editor.apply();
    }

    /**
     * The key is DOWNLOAD_APP_VERSION followed directly by the package name. For example, package
     * com.example.app gives download_app_versioncom.example.app, and a null package name becomes
     * the text null inside the key. Each package gets its own entry, and this method never deletes
     * old ones.
     */
    public static void setDownloadVersion(String packageName, String version) {
        AppLog.d(TAG, "setDownloadVersion() : " + packageName + " , " + version);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(DOWNLOAD_APP_VERSION + packageName, version);
        editor.apply();
    }

    /**
     * Builds the same key as setDownloadVersion and returns the empty string when no version was
     * stored for that package.
     */
    public static String getDownloadVersion(String packageName) {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(DOWNLOAD_APP_VERSION + packageName, "");
        AppLog.d(TAG, "getDownloadVersion() : " + packageName + " , " + value);
        return value;
    }

    /**
     * Logs only the method name, not the data.
     */
    public static void setEndpointData(String data) {
        AppLog.d(TAG, "setEndpointData()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_ENDPOINT_DATA_STRING, data);
        editor.apply();
    }

    /**
     * Empty string when absent; no parsing is done here.
     */
    public static String getEndpointData() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_ENDPOINT_DATA_STRING, "");
        AppLog.d(TAG, "getEndpointData()");
        return value;
    }

    /**
     * The setter and the no-context getter log the user type value itself.
     */
    public static void setUserType(String userType) {
        AppLog.d(TAG, "setUserType() : " + userType);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_ENDPOINT_USER_TYPE, userType);
        editor.apply();
    }

    public static String getUserType() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_ENDPOINT_USER_TYPE, "");
        AppLog.d(TAG, "getUserType() : " + value);
        return value;
    }

    /**
     * Returns null for a null context and the empty string for a missing key.
     */
    public static String getUserType(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_ENDPOINT_USER_TYPE, "");
            AppLog.d(TAG, "getUserType(Context) : " + value);
        }
        return value;
    }

    /**
     * Stores the string as given; a null removes the key, after which getTtsPersonaeData returns
     * the empty string.
     */
    public static void setTtsPersonaeData(String data) {
        AppLog.d(TAG, "setTtsPersonaeData()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_TTSPERSONAE_DATA_STRING, data);
        editor.apply();
    }

    public static String getTtsPersonaeData() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_TTSPERSONAE_DATA_STRING, "");
        AppLog.d(TAG, "getTtsPersonaeData()");
        return value;
    }

    /**
     * The language data string is replaced whole on each call; there is no merge with the earlier
     * value.
     */
    public static void setBixbyLanguagesData(String data) {
        AppLog.d(TAG, "setBixbyLanguagesData()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_BIXBYLANGUAGES_DATA_STRING, data);
        editor.apply();
    }

    public static String getBixbyLanguagesData() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_BIXBYLANGUAGES_DATA_STRING, "");
        AppLog.d(TAG, "getBixbyLanguagesData()");
        return value;
    }

    /**
     * Kept under its own key, separate from the languages data set by setBixbyLanguagesData.
     */
    public static void setDictationLanguages(String data) {
        AppLog.d(TAG, "setDictationLanguages()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_DICTATIONLANGUAGES_DATA_STRING, data);
        editor.apply();
    }

    public static String getDictationLanguages() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_DICTATIONLANGUAGES_DATA_STRING, "");
        AppLog.d(TAG, "getDictationLanguages()");
        return value;
    }

    /**
     * Each terms setter stores one whole string per key and logs only the method name.
     */
    public static void setCollectionTerms(String data) {
        AppLog.d(TAG, "setCollectionTerms()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_COLLECTION_TERMS, data);
        editor.apply();
    }

    public static String getCollectionTerms() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_COLLECTION_TERMS, "");
        AppLog.d(TAG, "getCollectionTerms()");
        return value;
    }

    /**
     * Empty string is returned by getEaTerms when nothing has been stored.
     */
    public static void setEaTerms(String data) {
        AppLog.d(TAG, "setEaTerms()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_EA_TERMS, data);
        editor.apply();
    }

    public static String getEaTerms() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_EA_TERMS, "");
        AppLog.d(TAG, "getEaTerms()");
        return value;
    }

    /**
     * Kept separate from the global privacy terms key, so updating one leaves the other unchanged.
     */
    public static void setPrivacyTerms(String data) {
        AppLog.d(TAG, "setPrivacyTerms()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_PRIVACY_TERMS, data);
        editor.apply();
    }

    public static String getPrivacyTerms() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_PRIVACY_TERMS, "");
        AppLog.d(TAG, "getPrivacyTerms()");
        return value;
    }

    /**
     * The no-context and Context getters below read this same key.
     */
    public static void setBixbyGlobalPrivacyTerms(String data) {
        AppLog.d(TAG, "setBixbyGlobalPrivacyTerms()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_BIXBY_PRIVACY_TERMS_GLOBAL, data);
        editor.apply();
    }

    public static String getBixbyGlobalPrivacyTerms() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_BIXBY_PRIVACY_TERMS_GLOBAL, "");
        AppLog.d(TAG, "getBixbyGlobalPrivacyTerms()");
        return value;
    }

    /**
     * Returns null for a null context, but the empty string for a missing key, the same pattern as
     * the other Context overloads.
     */
    public static String getBixbyGlobalPrivacyTerms(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_BIXBY_PRIVACY_TERMS_GLOBAL, "");
            AppLog.d(TAG, "getBixbyGlobalPrivacyTerms()");
        }
        return value;
    }

    /**
     * Holds the terms text itself. The agreement flag lives under PROVISION_AGREED_LOCATION_TERMS
     * and is not changed here.
     */
    public static void setLocationTerms(String data) {
        AppLog.d(TAG, "setLocationTerms()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_LOCATION_TERMS, data);
        editor.apply();
    }

    public static String getLocationTerms() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_LOCATION_TERMS, "");
        AppLog.d(TAG, "getLocationTerms()");
        return value;
    }

    /**
     * Stores one string per call and logs only the method name.
     */
    public static void setInteractiveCustomizedTerms(String data) {
        AppLog.d(TAG, "setInteractiveCustomizedTerms()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_INTERACTIVE_CUSTOMIZED_TERMS, data);
        editor.apply();
    }

    public static String getInteractiveCustomizedTerms() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_INTERACTIVE_CUSTOMIZED_TERMS, "");
        AppLog.d(TAG, "getInteractiveCustomizedTerms()");
        return value;
    }

    /**
     * Setter and getter log the value through String.valueOf. The getter's label reads
     * getAppUpdate.
     */
    public static void setAppUpdate(boolean value) {
        AppLog.d(TAG, "setAppUpdate() : " + String.valueOf(value));

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_APP_UPDATE, value);
        editor.apply();
    }

    public static boolean isAppUpdate() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_APP_UPDATE, false);
        AppLog.d(TAG, "getAppUpdate() : " + String.valueOf(value));
        return value;
    }

    /**
     * Boolean flag separate from PROVISION_TERMS_UPDATE_MANDATORY; the two can hold different
     * values.
     */
    public static void setTncUpdate(boolean value) {
        AppLog.d(TAG, "setTncUpdate() : " + String.valueOf(value));

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_TNC_UPDATE, value);
        editor.apply();
    }

    public static boolean isTncUpdate() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_TNC_UPDATE, false);
        AppLog.d(TAG, "isTncUpdate() : " + String.valueOf(value));
        return value;
    }

    /**
     * Default false in isTokenUIRefresh until true has been applied.
     */
    public static void setTokenUIRefresh(boolean value) {
        AppLog.d(TAG, "setTokenUIRefresh() : " + String.valueOf(value));

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_TOKEN_UI_REFRESH, value);
        editor.apply();
    }

    public static boolean isTokenUIRefresh() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_TOKEN_UI_REFRESH, false);
        AppLog.d(TAG, "isTokenUIRefresh() : " + String.valueOf(value));
        return value;
    }

    /**
     * Logs only the method name, not the URL.
     */
    public static void setCNVasUrl(String url) {
        AppLog.d(TAG, "setCNVasUrl()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_STUB_CN_VAS_URL, url);
        editor.apply();
    }

    public static String getCNVasUrl() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_STUB_CN_VAS_URL, "");
        AppLog.d(TAG, "getCNVasUrl()");
        return value;
    }

    /**
     * time is a boxed Long. A null argument throws NullPointerException when unboxed for putLong,
     * so nothing is written in that case.
     */
    public static void setCNVasTime(Long time) {
        AppLog.d(TAG, "setCNVasTime() : " + time);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putLong(PROVISION_STUB_CN_VAS_TIME, time);
        editor.apply();
    }

    /**
     * Default -1 when absent. The primitive from getLong is boxed into the returned Long, so the
     * result is never null.
     */
    public static Long getCNVasTime() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        Long value = preferences.getLong(PROVISION_STUB_CN_VAS_TIME, -1);
        AppLog.d(TAG, "getCNVasTime() : " + value);
        return value;
    }

    /**
     * Stores the version without comparing it to the current one, so a smaller number overwrites a
     * larger one.
     */
    public static void setMigrationVersion(int version) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putInt(PROVISION_MIGRATION_VERSION, version);
        editor.apply();
    }

    public static int getMigrationVersion() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getInt(PROVISION_MIGRATION_VERSION, 0);
    }

    /**
     * Agreement flag only; it does not change the location terms string.
     */
    public static void setAgreedLocationTerms(boolean agreed) {
        AppLog.d(TAG, "setAgreedLocationTerms() : " + String.valueOf(agreed));

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_AGREED_LOCATION_TERMS, agreed);
        editor.apply();
    }

    public static boolean isAgreedLocationTerms() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_AGREED_LOCATION_TERMS, false);
        AppLog.d(TAG, "isAgreedLocationTerms() : " + String.valueOf(value));
        return value;
    }

    /**
     * A null Long throws NullPointerException on unboxing for putLong, so nothing is stored.
     */
    public static void setBixbyHomeMandatoryVersionCode(Long versioncode) {
        AppLog.d(TAG, "setBixbyHomeMandatoryVersionCode() : " + versioncode);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putLong(PROVISION_HOME_MANDATORY_VERSIONCODE, versioncode);
        editor.apply();
    }

    /**
     * Default Long.MAX_VALUE when absent, so an unset code is at least as large as any real
     * version code. For example, a check installed >= mandatory is false for every installed code
     * below Long.MAX_VALUE.
     */
    public static Long getBixbyHomeMandatoryVersionCode() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        Long value = preferences.getLong(PROVISION_HOME_MANDATORY_VERSIONCODE, Long.MAX_VALUE);
        AppLog.d(TAG, "getBixbyHomeMandatoryVersionCode() : " + value);
        return value;
    }

    /**
     * Boolean flag, default false in getGreetingTTSPlayed when absent.
     */
    public static void setGreetingTTSPlayed(boolean played) {
        AppLog.d(TAG, "setGreetingTTSPlayed() : " + String.valueOf(played));

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_GREETING_TTS_PLAYED, played);
        editor.apply();
    }

    /**
     * Stored under PROVISION_ACCEPT_VOICE_DISCLAIMER and read back by getBixbyVoiceDisclaimer,
     * which appears further down.
     */
    public static void setBixbyVoiceDisclaimer(boolean agreed) {
        AppLog.d(TAG, "setBixbyVoiceDisclaimer() : " + agreed);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_ACCEPT_VOICE_DISCLAIMER, agreed);
        editor.apply();
    }

    public static boolean getGreetingTTSPlayed() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_GREETING_TTS_PLAYED, false);
        AppLog.d(TAG, "getGreetingTTSPlayed() : " + String.valueOf(value));
        return value;
    }

    /**
     * Only a Context form exists for this read. It returns null for a null context and null when
     * no code has been stored.
     */
    public static String getCountryCodeAgreedTerms(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_COUNTRY_CODE_AGREED_TERMS, null);
            AppLog.d(TAG, "getCountryCodeAgreedTerms() : " + value);
        }
        return value;
    }

    /**
     * Writes through the application context. A value read through
     * getCountryCodeAgreedTerms(Context) matches only when that context reaches the same app's
     * file.
     */
    public static void setCountryCodeAgreedTerms(String value) {
        AppLog.d(TAG, "setCountryCodeAgreedTerms() : " + value);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_COUNTRY_CODE_AGREED_TERMS, value);
        editor.apply();
    }

    /**
     * Default false when absent, so the disclaimer counts as not accepted until the setter stores
     * true.
     */
    public static boolean getBixbyVoiceDisclaimer() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_ACCEPT_VOICE_DISCLAIMER, false);
        AppLog.d(TAG, "getBixbyVoiceDisclaimer() : " + value);
        return value;
    }

    /**
     * Stored under PROVISION_PRESS_DONT_USE_VOICE and logged on each call.
     */
    public static void setPressDontUserVoice(boolean dontUseVoice) {
        AppLog.d(TAG, "setPressDontUserVoice() : " + dontUseVoice);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_PRESS_DONT_USE_VOICE, dontUseVoice);
        editor.apply();
    }

    public static boolean getPressDontUserVoice() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_PRESS_DONT_USE_VOICE, false);
        AppLog.d(TAG, "getPressDontUserVoice() : " + value);
        return value;
    }

    /**
     * Logs the full string before storing it. A null argument removes the key.
     */
    public static void setInstalledApkInfo(String installedApkInfo) {
        AppLog.d(TAG, "setInstalledApkInfo() : " + installedApkInfo);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_INSTALLED_APK_INFO, installedApkInfo);
        editor.apply();
    }

    /**
     * Empty string when absent.
     */
    public static String getInstalledApkInfo() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String installedApkInfo = preferences.getString(PROVISION_INSTALLED_APK_INFO, "");
        AppLog.d(TAG, "getInstalledApkInfo() : " + installedApkInfo);
        return installedApkInfo;
    }

    /**
     * Holds a string naming what blocks voice, as given by the caller. The empty string means none
     * stored.
     */
    public static void setIsBlockedBy(String voiceButtonBlockedBy) {
        AppLog.d(TAG, "setIsBlockedBy() : " + voiceButtonBlockedBy);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_VOICE_BLOCKED_BY, voiceButtonBlockedBy);
        editor.apply();
    }

    public static String getIsBlockedBy() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String isBlockedBy = preferences.getString(PROVISION_VOICE_BLOCKED_BY, "");
        AppLog.d(TAG, "getIsBlockedBy() : " + isBlockedBy);
        return isBlockedBy;
    }

    /**
     * Null context gives null, a missing key gives the empty string, and otherwise the stored
     * value.
     */
    public static String getIsBlockedBy(Context context) {
        String value = null;
        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_VOICE_BLOCKED_BY, "");
            AppLog.d(TAG, "getIsBlockedBy(Context) : " + value);
        }
        return value;
    }

    /**
     * Boolean stored under the settings-style key in this same provisioning file.
     */
    public static void setIsAutoUpdateEnabledUsingMobileData(boolean value) {
        AppLog.d(TAG, "setIsAutoUpdateEnabledUsingMobileData() : " + value);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(SETTINGS_AUTO_UPDATE_USING_MOBILE_DATA, value);
        editor.apply();
    }

    /**
     * Default false, so auto update over mobile data stays off until set to true.
     */
    public static boolean getIsAutoUpdateEnabledUsingMobileData() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(SETTINGS_AUTO_UPDATE_USING_MOBILE_DATA, false);
        AppLog.d(TAG, "getIsAutoUpdateEnabledUsingMobileData : " + value);
        return value;
    }

    /**
     * A null timeStamp throws NullPointerException on unboxing for putLong. The log line joins the
     * label and value with no separator.
     */
    public static void setNormalUpdateCheckTimeStamp(Long timeStamp) {
        AppLog.d(TAG, "setNormalUpdateCheckTimeStamp()" + timeStamp);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putLong(PROVISION_UPDATE_CHECK_TIMESTAMP, timeStamp);
        editor.apply();
    }

    /**
     * Default -1 when absent, boxed into a Long that is never null.
     */
    public static Long getNormalUpdateCheckTimeStamp() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        Long value = preferences.getLong(PROVISION_UPDATE_CHECK_TIMESTAMP, -1);
        AppLog.d(TAG, "getNormalUpdateCheckTimeStamp()" + value);
        return value;
    }

    /**
     * Once set to true, it stays true until set again; this class never resets it.
     */
    public static void setIsShownSilentUpdateCheckBoxBefore(boolean value) {
        AppLog.d(TAG, "setIsShownSilentUpdateBeforeCheckBox() : " + value);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(POPUP_SHOWN_AUTOUPDATE_CHECKBOX, value);
        editor.apply();
    }

    /**
     * Default false when absent. The log label omits the word Before.
     */
    public static boolean getIsShownSilentUpdateCheckBoxBefore() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(POPUP_SHOWN_AUTOUPDATE_CHECKBOX, false);
        AppLog.d(TAG, "getIsShownSilentUpdateCheckBox : " + value);
        return value;
    }

    /**
     * The argument is stored as a single string under the viv information key, without being
     * parsed.
     */
    public static void setBixbyVivInformation(String pdsPackageDatabase) {
        AppLog.d(TAG, "setBixbyVivInformation()");

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_BIXBY_VIV_INFORMATION, pdsPackageDatabase);
        editor.apply();
    }

    /**
     * Empty string when absent; the log line omits the value.
     */
    public static String getBixbyVivInformation() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String packageDB = preferences.getString(PROVISION_BIXBY_VIV_INFORMATION, "");
        AppLog.d(TAG, "getBixbyVivInformation()");
        return packageDB;
    }

    /**
     * Int period, default 1 when absent, stored under its own app chooser key.
     */
    public static int getAppChooserNextRequestPeriod() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getInt(PROVISION_APP_CHOOSER_NEXT_REQUEST_PERIOD, 1);
    }

    public static void setAppChooserNextRequestPeriod(int time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putInt(PROVISION_APP_CHOOSER_NEXT_REQUEST_PERIOD, time);
        editor.apply();
    }

    /**
     * Long time, default 1 when absent, like the other last request times.
     */
    public static long getAppChooserLastRequestTime() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        return preferences.getLong(PROVISION_APP_CHOOSER_LAST_REQUEST_TIME, 1);
    }

    public static void setAppChooserLastRequestTime(long time) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putLong(PROVISION_APP_CHOOSER_LAST_REQUEST_TIME, time);
        editor.apply();
    }

    /**
     * Logs only the result of ProvisioningUtils.moreReduceString(data, 10), not the full string.
     * The full data is what gets stored.
     */
    public static void setAppChooserData(String data) {
        AppLog.d(TAG, "setAppChooserData() : " + ProvisioningUtils.moreReduceString(data, 10));

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_APP_CHOOSER_DATA_STRING, data);
        editor.apply();
    }

    /**
     * Reads the whole string, defaulting to empty, then logs it through the same moreReduceString
     * call as the setter.
     */
    public static String getAppChooserData() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        String value = preferences.getString(PROVISION_APP_CHOOSER_DATA_STRING, "");
        AppLog.d(TAG, "getAppChooserData() : " + ProvisioningUtils.moreReduceString(value, 10));
        return value;
    }

    /**
     * Writes first, then logs. apply() is asynchronous, so the log can appear before the value
     * reaches disk, though readers in this process already see it.
     */
    public static void setDeviceIdData(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putString(PROVISION_DEVICE_ID_DATA, data);
        editor.apply();

        AppLog.d(TAG, "setDeviceIdData() device id: " + data);
    }

    /**
     * Reading is available only through this Context overload. It returns the empty string when
     * nothing is stored and null when context is null.
     */
    public static String getDeviceIdData(Context context) {
        String value = null;

        if (context == null) {
            AppLog.d(TAG, "IllegalArgument ==> context is null.");
        } else {
            SharedPreferences preferences =
                    context.getSharedPreferences(PROVISIONING_PREFERENCE_FILE_NAME,
                            Context.MODE_PRIVATE);
            value = preferences.getString(PROVISION_DEVICE_ID_DATA, "");

            AppLog.d(TAG, "getDeviceIdData() device id: " + value);
        }

        return value;
    }

    /**
     * Passes a new empty HashSet as the default, so an absent key yields an empty set rather than
     * null. A set is allocated on every call, even when the key exists.
     */
    public static Set<String> getLatestUpdateAppsInfo() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        Set<String> latestUpdateApps =
                preferences.getStringSet(PROVISION_LATEST_UPDATE_APPS_INFO, new HashSet<String>());
        AppLog.d(TAG, "getLatestUpdateAppsInfo, " + latestUpdateApps);
        return latestUpdateApps;
    }

    /**
     * Stores the given set under the key. Passing null removes the key, after which
     * getLatestUpdateAppsInfo returns an empty set.
     */
    public static void setLatestUpdateAppsInfo(Set<String> latestUpdateApps) {
        AppLog.d(TAG, "setLatestUpdateAppsInfo, " + latestUpdateApps);

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putStringSet(PROVISION_LATEST_UPDATE_APPS_INFO, latestUpdateApps);
        editor.apply();
    }

    /**
     * Stores an int under app_update_raw, apart from the boolean under app_update. The log label
     * says setAppUpdateType.
     */
    public static void setAppUpdateRaw(int value) {
        AppLog.d(TAG, "setAppUpdateType() : " + String.valueOf(value));

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putInt(PROVISION_APP_UPDATE_RAW, value);
        editor.apply();
    }

    /**
     * Default 0 when absent, so an unset raw value reads the same as a stored 0.
     */
    public static int getAppUpdateRaw() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        int value = preferences.getInt(PROVISION_APP_UPDATE_RAW, 0);
        AppLog.d(TAG, "getAppUpdateType() : " + String.valueOf(value));
        return value;
    }

    /**
     * Logs and stores the boolean. Whether a country counts is decided by the caller; this method
     * does not check.
     */
    public static void setIsGdprCountry(boolean value) {
        AppLog.d(TAG, "setIsGdprCountry() : " + String.valueOf(value));

        SharedPreferences.Editor editor = getSharedPreferencesForProvisioning().edit();
        editor.putBoolean(PROVISION_IS_GDPR_COUNTRY, value);
        editor.apply();
    }

    /**
     * Default false when absent.
     */
    public static boolean getIsGdprCountry() {
        SharedPreferences preferences = getSharedPreferencesForProvisioning();
        boolean value = preferences.getBoolean(PROVISION_IS_GDPR_COUNTRY, false);
        AppLog.d(TAG, "getIsGdprCountry() : " + String.valueOf(value));
        return value;
    }
}
