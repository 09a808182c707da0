package com.samsung.android.bixby.integratedprovision.screen;

import android.content.Context;

import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;

/** The user's choice of the voice service in provisioning. */
public class ProvisionStateChecker {
    /** 1 the user chose the service on, 0 off, -1 not chosen yet. */
    public static int checkServiceAvailable(Context context) {
        if (!context.getSharedPreferences("pref_bixby_provisioning", Context.MODE_PRIVATE)
                .contains(ProvisioningPerferenceManager.PROVISION_USER_SELECT_BIXBY_SERVICE_ENABLE)) {
            return -1;
        }
        return ProvisioningPerferenceManager.getUserSelectServiceEnable() ? 1 : 0;
    }
}
