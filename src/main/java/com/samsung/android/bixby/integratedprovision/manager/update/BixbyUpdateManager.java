package com.samsung.android.bixby.integratedprovision.manager.update;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;

/** The update that the last update check found, read from the answer that it kept. */
public class BixbyUpdateManager {
    /** The apps to update and the update's type; null where no update answer is kept. */
    public static UpdateManager.UpdateCheckResult getUpdateInfo() {
        return UpdateManager.checkUpdate(ProvisionApp.getInstance().getContext(),
                ProvisioningPerferenceManager.getBixbyUpdateInformation());
    }
}
