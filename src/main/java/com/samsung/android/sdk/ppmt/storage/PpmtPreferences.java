package com.samsung.android.sdk.ppmt.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The push SDK's registration and sync state, kept in its own preferences. */
public class PpmtPreferences {
    private static PpmtPreferences instance;
    private final SharedPreferences prefs;

    private PpmtPreferences(Context context) {
        prefs = context.getSharedPreferences("ppmt_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PpmtPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PpmtPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isDeregistered() {
        return prefs.getBoolean("deregistered", false);
    }

    public boolean isDeregSent() {
        return prefs.getBoolean("dereg_sent", false);
    }

    public void setDeregSent(boolean sent) {
        prefs.edit().putBoolean("dereg_sent", sent).apply();
    }

    public boolean isFullSyncRequired() {
        return prefs.getBoolean("full_sync_required", false);
    }

    public void setFullSyncRequired(boolean required) {
        prefs.edit().putBoolean("full_sync_required", required).apply();
    }

    public boolean isUpdateRequired() {
        return prefs.getBoolean("update_required", false);
    }

    public void setUpdateRequired(boolean required) {
        prefs.edit().putBoolean("update_required", required).apply();
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong("last_sync_time", time).apply();
    }

    /** When the user agreed to the marketing pushes; null until then. */
    public String getAgreementDate() {
        return prefs.getString("agreement_date", null);
    }

    public void setAgreementDate(String date) {
        prefs.edit().putString("agreement_date", date).apply();
    }

    public int getTrackingRetryCount() {
        return prefs.getInt("tracking_retry_count", 0);
    }

    public void setTrackingRetryCount(int count) {
        prefs.edit().putInt("tracking_retry_count", count).apply();
    }

    public int getUpdatedDataRetryCount() {
        return prefs.getInt("updated_data_retry_count", 0);
    }

    public void setUpdatedDataRetryCount(int count) {
        prefs.edit().putInt("updated_data_retry_count", count).apply();
    }

    public int getDeregRetryCount() {
        return prefs.getInt("dereg_retry_count", 0);
    }

    public void setDeregRetryCount(int count) {
        prefs.edit().putInt("dereg_retry_count", count).apply();
    }

    public int getForceRegRetryCount() {
        return prefs.getInt("force_reg_retry_count", 0);
    }

    public void setForceRegRetryCount(int count) {
        prefs.edit().putInt("force_reg_retry_count", count).apply();
    }
}
