package com.samsung.android.app.spage.main.oobe;

import com.samsung.android.app.spage.common.preference.PreferenceHelper;

/**
 * The older versions' OOBE state. The OOBE's end (OobeActivity.finishSetup, the provisioning's
 * terms agreement) stores "pref.lock.use" as true in the default shared preferences.
 */
public final class OobeUtils {

    private OobeUtils() {
    }

    /** True until the OOBE has ended on this device. */
    public static boolean needToStartOobe() {
        return !PreferenceHelper.getBoolean("pref.lock.use", false);
    }
}
