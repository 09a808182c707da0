/*
 * Holds typed, key-named SDK settings on top of the inherited ProviderBackedPreferences. The
 * *Direct overrides send plain reads and writes to the SmpPreferenceStore singleton, and the
 * URI-prefix overrides add fixed segments to the inherited base URI. Construction runs a one-time
 * schema upgrade keyed on a stored version number, so the opt-in policy is derived before the
 * instance is handed out. Each getter pairs a fixed key with its default, clearPreferences wipes
 * most of those keys, and migratePpmtData copies values from a separate Sppmt preference file and
 * then empties it. String sets are not supported: their prefixes and direct accessors return null
 * or do nothing.
 */
package com.samsung.android.sdk.smp.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.IdentityType;
import com.samsung.android.sdk.smp.PushMode;
import com.samsung.android.sdk.smp.SmpSettings;
import com.samsung.android.sdk.smp.common.interfaces.ProviderBackedPreferences;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class SmpPreferences extends ProviderBackedPreferences {

    /**
     * Used as the tag for every SmpLog call in this class.
     */
    public static final String TAG = "c";

    /**
     * Set by the first getInstance call, and the context from that call is the one handed to the
     * base constructor.
     */
    public static SmpPreferences instance;

    public SmpPreferences(Context context) {
        super(context);

        // getPreferenceVersion defaults to 0 when the key is missing, so a fresh or unversioned
        // store takes the upgrade branch once. upgradePreferences then writes version 1, and later
        // constructions skip it.
        int prevVersion = getPreferenceVersion();

        if (prevVersion < 1) {
            upgradePreferences(prevVersion);
        }
    }

    public static synchronized SmpPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SmpPreferences(context);
        }
        return instance;
    }

    /**
     * The current schema version. The constructor's check compares against a literal 1 rather than
     * this constant, so both places have to move together.
     */
    private static final int PREFERENCE_VERSION = 1;

    public final void upgradePreferences(int prevVersion) {
        SmpLog.info(TAG, "upgrade preference. oldVersion: " + prevVersion + ", newVersion: " + PREFERENCE_VERSION);
        // Below version 1 the policy comes from the user_opt_in_option flag. With that flag true
        // and no version key, the store ends with opt_in_policy USER_BASED and
        // smp_preference_version 1. With the flag missing, isUserOptIn defaults to false and
        // DEVICE_BASED is stored.
        if (prevVersion < 1) {
            if (isUserOptIn()) {
                setOptInPolicy(IdentityType.USER_BASED);
            } else {
                setOptInPolicy(IdentityType.DEVICE_BASED);
            }
        }

        // Written after the policy step, and written even when a caller outside the constructor
        // passes a prevVersion of 1 or more.
        setPreferenceVersion(PREFERENCE_VERSION);
    }

    /**
     * Each prefix adds one fixed path segment to the inherited getBaseUri(), giving one path per
     * value type; getKeyUriPrefix uses the pref_delete segment.
     */
    @Override
    public String getBooleanUriPrefix() {
        return getBaseUri() + "pref_boolean/";
    }

    @Override
    public String getIntegerUriPrefix() {
        return getBaseUri() + "pref_integer/";
    }

    @Override
    public String getLongUriPrefix() {
        return getBaseUri() + "pref_long/";
    }

    @Override
    public String getStringUriPrefix() {
        return getBaseUri() + "pref_string/";
    }

    /**
     * No string-set path exists for this store, so both string-set prefixes are null, consistent
     * with getStringSetDirect returning null and the empty string-set store and remove methods
     * below.
     */
    @Override
    public String getStringSetUriPrefix() {
        return null;
    }

    @Override
    public String getStringSetItemUriPrefix() {
        return null;
    }

    @Override
    public String getKeyUriPrefix() {
        return getBaseUri() + "pref_delete/";
    }

    /**
     * The *Direct methods use no URI. They go straight to the SmpPreferenceStore singleton, which
     * returns the default for a null key and ignores writes with a null key.
     */
    @Override
    public boolean getBooleanDirect(Context context, String key, boolean defaultValue) {
        // The Boolean from the store is unboxed here. It is never null, since both of the store's
        // branches yield a primitive default or the result of SharedPreferences.getBoolean.
        return SmpPreferenceStore.getInstance(context).getBoolean(key, defaultValue);
    }

    @Override
    public Set<String> getStringSetDirect(Context context, String key) {
        return null;
    }

    @Override
    public int getIntegerDirect(Context context, String key, int defaultValue) {
        return SmpPreferenceStore.getInstance(context).getInt(key, defaultValue);
    }

    @Override
    public long getLongDirect(Context context, String key, long defaultValue) {
        return SmpPreferenceStore.getInstance(context).getLong(key, defaultValue);
    }

    @Override
    public String getStringDirect(Context context, String key, String defaultValue) {
        return SmpPreferenceStore.getInstance(context).getString(key, defaultValue);
    }

    @Override
    public void putBooleanDirect(Context context, String key, boolean value) {
        SmpPreferenceStore.getInstance(context).putBoolean2(key, value);
    }

    @Override
    public void putIntegerDirect(Context context, String key, int value) {
        SmpPreferenceStore.getInstance(context).putInt2(key, value);
    }

    @Override
    public void putLongDirect(Context context, String key, long value) {
        SmpPreferenceStore.getInstance(context).putLong2(key, value);
    }

    @Override
    public void putStringDirect(Context context, String key, String value) {
        SmpPreferenceStore.getInstance(context).putString2(key, value);
    }

    @Override
    public void storeStringSet(Context context, String key, String value) {

    }

    @Override
    public void removeDirect(Context context, String key) {
        SmpPreferenceStore.getInstance(context).remove2(key);
    }

    @Override
    public void removeStringSetDirect(Context context, String key, String value) {

    }

    /**
     * Keys this leaves in place include ppmt_migr, debugAlarm, debugJob, user_opt_in_option,
     * deactivate_smp, fcm_service_retry_count, smp_preference_version, baseUrl and contentsType,
     * so the migration flag and schema version survive a clear.
     */
    public synchronized void clearPreferences() {
        remove("smpid");
        remove("webid");
        remove("aid");
        remove("pid");
        remove("ptype");
        remove("ptype_cache");
        remove("uid");
        remove("optin");
        remove("optintime");
        remove("smp_first_upload_time");
        remove("last_upload_try_time");
        remove("last_upload_complete_time");
        remove("init_complete_time_for_spp_force_activation_feature");
        remove("last_ack_complete_time");
        remove("confVersion");
        remove("uploadDelay");
        remove("activePeriod");
        remove("tracking");
        remove("ackPeriod");
        remove("spp_app_id");
        remove("opt_in_policy");
        remove("debug");
        remove("push_mode");
        remove("noti_sound_uri");
        remove("noti_sound_enabled");
        remove("noti_vibrate_pattern");
        remove("noti_vibrate_enabled");
        remove("noti_color");
        // Removes a bare chan_ key as well as the numbered ones. Numbering is ordinal()+1, so the
        // first Channel constant maps to chan_1, matching the keys written by setChannelId in
        // migratePpmtData.
        remove("chan_");
        // Loops over every Channel constant, so a channel added to the enum is also cleared
        // without editing this list.
        for (SmpSettings.ChannelConfig.Channel channel : SmpSettings.ChannelConfig.Channel.values()) {
            remove("chan_" + (channel.ordinal() + 1));
        }
        remove("noti_group");
        remove("upload_fail_count");
        remove("prev_basic");
        remove("prev_appfilters");
        remove("random_smpid_generated");
        remove("next_push_type");
        remove("prev_app_referrer_keys");
    }

    public synchronized void setSmpid(String smpid) {
        putString("smpid", smpid);
    }

    public synchronized String getSmpid() {
        return getString("smpid", null);
    }

    public synchronized void setWebid(String webid) {
        putString("webid", webid);
    }

    public synchronized String getWebid() {
        return getString("webid", null);
    }

    public synchronized void setAid(String aid) {
        putString("aid", aid);
    }

    public synchronized String getAid() {
        return getString("aid", null);
    }

    public synchronized void setPid(String pid) {
        putString("pid", pid);
    }

    public synchronized String getPid() {
        return getString("pid", null);
    }

    public synchronized void setPtype(String ptype) {
        putString("ptype", ptype);
    }

    public synchronized String getPtype() {
        return getString("ptype", null);
    }

    public synchronized String getPtypeCache() {
        return getString("ptype_cache", null);
    }

    public synchronized void setUid(String uid) {
        putString("uid", uid);
    }

    /**
     * Unlike the other id getters, uid defaults to the empty string rather than null, so null
     * can't be used to detect an unset uid.
     */
    public synchronized String getUid() {
        return getString("uid", "");
    }

    public synchronized void setOptIn(boolean optIn) {
        putBoolean("optin", optIn);
    }

    public synchronized boolean isOptIn() {
        return getBoolean("optin", false);
    }

    public synchronized void setOptInTime(long optInTime) {
        putLong("optintime", optInTime);
    }

    public synchronized long getOptInTime() {
        return getLong("optintime", 0L);
    }

    public synchronized void setSmpFirstUploadTime(long time) {
        putLong("smp_first_upload_time", time);
    }

    public synchronized long getSmpFirstUploadTime() {
        return getLong("smp_first_upload_time", 0L);
    }

    public synchronized void setLastUploadTryTime(long lastUploadTime) {
        putLong("last_upload_try_time", lastUploadTime);
    }

    public synchronized long getLastUploadTryTime() {
        return getLong("last_upload_try_time", 0L);
    }

    public synchronized void setLastUploadCompleteTime(long lastUploadCompleteTime) {
        putLong("last_upload_complete_time", lastUploadCompleteTime);
    }

    public synchronized long getLastUploadCompleteTime() {
        return getLong("last_upload_complete_time", 0L);
    }

    public synchronized void setInitCompleteTime(long initCompleteTime) {
        putLong("init_complete_time_for_spp_force_activation_feature", initCompleteTime);
    }

    public synchronized long getInitCompleteTime() {
        return getLong("init_complete_time_for_spp_force_activation_feature", 0L);
    }

    public synchronized void setLastAckCompleteTime(long lastAckCompleteTime) {
        putLong("last_ack_complete_time", lastAckCompleteTime);
    }

    public synchronized long getLastAckCompleteTime() {
        return getLong("last_ack_complete_time", 0L);
    }

    public synchronized void setConfVersion(int confVersion) {
        putInteger("confVersion", confVersion);
    }

    public synchronized int getConfVersion() {
        // Defaults to -1, distinct from any stored 0, when no confVersion has been written.
        return getInteger("confVersion", -1);
    }

    public synchronized void setUploadDelay(long uploadDelay) {
        putLong("uploadDelay", uploadDelay);
    }

    public synchronized long getUploadDelay() {
        return getLong("uploadDelay", 60L);
    }

    public synchronized void setActivePeriod(long activePeriod) {
        putLong("activePeriod", activePeriod);
    }

    public synchronized long getActivePeriod() {
        // The default 1440L * 7 evaluates to 10080.
        return getLong("activePeriod", 1440L * 7);
    }

    public synchronized void setAckPeriod(long ackPeriod) {
        putLong("ackPeriod", ackPeriod);
    }

    public synchronized long getAckPeriod() {
        return getLong("ackPeriod", 360L);
    }

    public synchronized void setTracking(boolean tracking) {
        putBoolean("tracking", tracking);
    }

    public synchronized boolean isTracking() {
        return getBoolean("tracking", false);
    }

    /**
     * Only ever sets the flag to true. Nothing in this class resets it, and clearPreferences does
     * not remove ppmt_migr.
     */
    public synchronized void markPpmtMigrated() {
        putBoolean("ppmt_migr", true);
    }

    public synchronized boolean isPpmtMigrated() {
        return getBoolean("ppmt_migr", false);
    }

    public synchronized void setDebugAlarm(boolean isDebugAlarm) {
        putBoolean("debugAlarm", isDebugAlarm);
    }

    public synchronized boolean isDebugAlarm() {
        return getBoolean("debugAlarm", false);
    }

    public synchronized void setDebugJob(boolean isDebugJob) {
        putBoolean("debugJob", isDebugJob);
    }

    public synchronized boolean isDebugJob() {
        return getBoolean("debugJob", false);
    }

    public synchronized void setSppAppId(String spp_app_id) {
        putString("spp_app_id", spp_app_id);
    }

    public synchronized String getSppAppId() {
        return getString("spp_app_id", null);
    }

    public synchronized void setOptInPolicy(IdentityType policy) {
        // A null argument is stored as the DEVICE_BASED name, so passing null never removes the
        // key.
        putString("opt_in_policy", (policy == null ? IdentityType.DEVICE_BASED : policy).name());
    }

    public synchronized IdentityType getOptInPolicy() {
        // With no stored policy, the DEVICE_BASED name is handed to IdentityType.fromName.
        String name = getString("opt_in_policy", IdentityType.DEVICE_BASED.name());
        return IdentityType.fromName(name);
    }

    public synchronized void setPushMode(PushMode pushMode) {
        // pushMode must be non-null, since name() is called on it directly.
        putString("push_mode", pushMode.name());
    }

    public synchronized PushMode getPushMode() {
        // A missing key falls back to the FCM_PRIMARY_MODE name before PushMode.fromName parses
        // it.
        String name = getString("push_mode", PushMode.FCM_PRIMARY_MODE.name());
        return PushMode.fromName(name);
    }

    /**
     * user_opt_in_option and deactivate_smp have no setter in this class and are only read.
     * upgradePreferences uses the first to choose the initial opt-in policy.
     */
    public synchronized boolean isUserOptIn() {
        return getBoolean("user_opt_in_option", false);
    }

    public synchronized boolean isDeactivateSmp() {
        return getBoolean("deactivate_smp", false);
    }

    public synchronized void setNotiSoundUri(String uri) {
        putString("noti_sound_uri", uri);
    }

    public synchronized String getNotiSoundUri() {
        return getString("noti_sound_uri", "");
    }

    public synchronized void setNotiSoundEnabled(boolean isNotiSoundEnabled) {
        putBoolean("noti_sound_enabled", isNotiSoundEnabled);
    }

    public synchronized boolean isNotiSoundEnabled() {
        return getBoolean("noti_sound_enabled", false);
    }

    public synchronized void setNotiVibrateEnabled(boolean isNotiVibrateEnabled) {
        putBoolean("noti_vibrate_enabled", isNotiVibrateEnabled);
    }

    public synchronized boolean isNotiVibrateEnabled() {
        return getBoolean("noti_vibrate_enabled", false);
    }

    /**
     * The pattern is stored as a JSON array string, and each element is read with getLong, so
     * "[0,300,200]" yields a long[] holding 0, 300 and 200. An unset value reads as the empty
     * string, which makes the JSONArray constructor throw before pattern is assigned, so the
     * method returns null.
     */
    public synchronized long[] getNotiVibratePattern() {
        String vibratePattern = getString("noti_vibrate_pattern", "");
        long[] pattern = null;
        try {
            JSONArray patternJsonArray = new JSONArray(vibratePattern);
            pattern = new long[patternJsonArray.length()];
            for (int i = 0; i < patternJsonArray.length(); i++) {
                pattern[i] = patternJsonArray.getLong(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pattern;
    }

    public synchronized String getNotiGroup() {
        return getString("noti_group", null);
    }

    public synchronized void setNotiColor(int notiColor) {
        putInteger("noti_color", notiColor);
    }

    public synchronized int getNotiColor() {
        return getInteger("noti_color", 0);
    }

    /**
     * The key is chan_ followed by the caller's number, which migratePpmtData and clearPreferences
     * derive as Channel ordinal()+1.
     */
    public synchronized void setChannelId(int channel, String channelId) {
        putString("chan_" + channel, channelId);
    }

    public synchronized String getChannelId(int channel) {
        return getString("chan_" + channel, null);
    }

    public synchronized void setUploadFailCount(int uploadFailCount) {
        putInteger("upload_fail_count", uploadFailCount);
    }

    public synchronized int getUploadFailCount() {
        return getInteger("upload_fail_count", 0);
    }

    public synchronized void setPrevBasic(String prevBasic) {
        putString("prev_basic", prevBasic);
    }

    public synchronized String getPrevBasic() {
        return getString("prev_basic", "");
    }

    public synchronized void setPrevAppFilters(String appFilters) {
        putString("prev_appfilters", appFilters);
    }

    public synchronized String getPrevAppFilters() {
        return getString("prev_appfilters", "");
    }

    public synchronized void setRandomSmpidGenerated(boolean generated) {
        putBoolean("random_smpid_generated", generated);
    }

    public synchronized boolean isRandomSmpidGenerated() {
        return getBoolean("random_smpid_generated", false);
    }

    public synchronized void setNextPushType(String nextPushType) {
        putString("next_push_type", nextPushType);
    }

    public synchronized String getNextPushType() {
        return getString("next_push_type", "fcm");
    }

    public synchronized void setFcmServiceRetryCount(int retryCount) {
        putInteger("fcm_service_retry_count", retryCount);
    }

    public synchronized int getFcmServiceRetryCount() {
        return getInteger("fcm_service_retry_count", 0);
    }

    public synchronized void setPrevAppReferrerKeys(String appReferrerKeys) {
        putString("prev_app_referrer_keys", appReferrerKeys);
    }

    public synchronized String getPrevAppReferrerKeys() {
        return getString("prev_app_referrer_keys", "");
    }

    public synchronized void setPreferenceVersion(int version) {
        putInteger("smp_preference_version", version);
    }

    public synchronized int getPreferenceVersion() {
        // A default of 0 is what makes the constructor treat a store as unversioned and run the
        // upgrade.
        return getInteger("smp_preference_version", 0);
    }

    public synchronized void setBaseUrl(String baseUrl) {
        putString("baseUrl", baseUrl);
    }

    public synchronized String getBaseUrl() {
        return getString("baseUrl", null);
    }

    public synchronized void setContentsType(String typeString) {
        putString("contentsType", typeString);
    }

    public synchronized String getContentsType() {
        return getString("contentsType", null);
    }

    /**
     * Copies settings from the separate Sppmt SharedPreferences file into this store, then clears
     * that file. It acts only when Sppmt holds at least one entry and no smpid is set yet. An
     * existing smpid is therefore never overwritten, and a later call finds Sppmt empty once the
     * clear has taken effect.
     */
    public synchronized void migratePpmtData(Context context) {
        SmpLog.debug(TAG, "migrate ppmt data");

        SharedPreferences ppmtPrefs = context.getSharedPreferences("Sppmt", Context.MODE_PRIVATE);
        if (ppmtPrefs.getAll().size() > 0 && getSmpid() == null) {
            String ppmtId = ppmtPrefs.getString("ppmtid", null);
            String uid = ppmtPrefs.getString("uid", null);
            String notiSoundUri = ppmtPrefs.getString("noti_sound_uri", null);
            boolean notiSoundEnabled = ppmtPrefs.getBoolean("noti_sound_enabled", false);
            String notiVibratePattern = ppmtPrefs.getString("noti_vibrate_pattern", null);
            boolean notiVibrateEnabled = ppmtPrefs.getBoolean("noti_vibrate_enabled", false);
            int notiColor = ppmtPrefs.getInt("noti_color", 0);
            String bAgreementDate = ppmtPrefs.getString("bAgreementDate", null);
            String notiChanelId = ppmtPrefs.getString("chan_1", null);
            String marketingChannelId = ppmtPrefs.getString("chan_2", null);

            // String values are copied only when non-empty, so blanks in the old file never
            // replace current values. The two booleans and the colour below are copied
            // unconditionally, as false or 0 when Sppmt lacks them.
            if (!TextUtils.isEmpty(ppmtId)) {
                setSmpid(ppmtId);
            }
            if (!TextUtils.isEmpty(uid)) {
                setUid(uid);
            }
            if (!TextUtils.isEmpty(notiSoundUri)) {
                setNotiSoundUri(notiSoundUri);
            }
            if (!TextUtils.isEmpty(notiVibratePattern)) {
                // Written with putString because there is no vibrate-pattern setter.
                // getNotiVibratePattern later parses this string as a JSON array.
                putString("noti_vibrate_pattern", notiVibratePattern);
            }
            setNotiSoundEnabled(notiSoundEnabled);
            setNotiVibrateEnabled(notiVibrateEnabled);
            setNotiColor(notiColor);
            if (!TextUtils.isEmpty(bAgreementDate)) {
                // bAgreementDate must parse as a long. Any value Long.parseLong rejects is
                // dropped, leaving optintime unchanged.
                try {
                    setOptInTime(Long.parseLong(bAgreementDate));
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(notiChanelId)) {
                // The old chan_1 value goes to Notice and chan_2 to Marketing, each stored under
                // its Channel constant's ordinal()+1.
                setChannelId(SmpSettings.ChannelConfig.Channel.Notice.ordinal() + 1, notiChanelId);
            }
            if (!TextUtils.isEmpty(marketingChannelId)) {
                setChannelId(SmpSettings.ChannelConfig.Channel.Marketing.ordinal() + 1, marketingChannelId);
            }

            // apply() clears the old file asynchronously. The getAll().size() check above is what
            // lets later calls skip the copy once it has taken effect.
            ppmtPrefs.edit().clear().apply();
        }
    }
}
