/*
 * Wraps one private SharedPreferences file as a string key-value store for SDK configuration, with
 * a single optional change listener that callers fire through triggerChange.
 */
package com.jalteren.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

@KeepName
@KeepPublicMembers
class SdkConfigPreferences {

    private final SharedPreferences sharedPreferences;
    /**
     * Only one listener is held; setting a new one replaces the previous, and null turns
     * notification off.
     */
    private SdkConfigurationChangedListener changedListener;

    SdkConfigPreferences(Context context) {
        this(context.getSharedPreferences("SdkConfigPreferences", Context.MODE_PRIVATE));
    }

    SdkConfigPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void setChangedListener(SdkConfigurationChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    void triggerChange(SdkConfigSection section) {
        if (changedListener != null) {
            changedListener.onSdkConfigurationChanged(section);
        }
    }

    public String getValue(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * apply() updates memory at once and writes to disk asynchronously; a null value removes the
     * key.
     */
    public void putValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

}
