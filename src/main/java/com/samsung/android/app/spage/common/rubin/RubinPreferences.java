package com.samsung.android.app.spage.common.rubin;

import android.os.Bundle;

import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.util.AppContext;
import com.samsung.android.rubin.contracts.StateContract;

/**
 * The app's share-data setting for the Customization Service (Runestone): whether the app shares
 * its data with it (rubin_share_data in the default shared preferences, off until the user turns it
 * on), and whether the service is on, which the setting needs.
 */
public final class RubinPreferences {

    private static final String KEY_SHARE_DATA = "rubin_share_data";

    private RubinPreferences() {
    }

    /**
     * Whether the Customization Service is on for the apps it supports, as its state provider
     * tells; false where the provider is missing or gives no answer. The share-data switch works
     * only then.
     */
    public static boolean isRestricted() {
        try {
            Bundle extras = AppContext.getContentResolver().call(StateContract.stateUri, StateContract.METHOD_GET_RUBIN_STATE, null, null);
            return extras != null && extras.getBoolean(StateContract.KEY_ENABLED_IN_SUPPORTED_APPS);
        } catch (RuntimeException e) {
            AppLog2.error("RubinPreferences", "getRubinState failed", e.getMessage());
            return false;
        }
    }

    public static boolean isShareDataEnabled() {
        return PreferenceHelper.getBoolean(KEY_SHARE_DATA, false);
    }

    public static void setShareDataEnabled(boolean enabled) {
        PreferenceHelper.putBoolean(KEY_SHARE_DATA, enabled);
    }
}
