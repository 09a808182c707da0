package com.samsung.android.bixby.integratedprovision.manager;

import android.content.Context;

/** Removes what the provisioning has kept: its preferences (ProvisioningPerferenceManager's file). */
public class ProvisionDataCleaner {
    private static final ProvisionDataCleaner INSTANCE = new ProvisionDataCleaner();

    public static ProvisionDataCleaner getInstance() {
        return INSTANCE;
    }

    public void removeAllData(Context context) {
        context.getSharedPreferences("pref_bixby_provisioning", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
