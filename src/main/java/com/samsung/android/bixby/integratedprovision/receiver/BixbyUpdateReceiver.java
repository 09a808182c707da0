/*
 * Runs after this app's own package is replaced. It decides a silent mode: the stored
 * installed-apk info must be non-empty and equal to the localised Bixby name string. Outside
 * silent mode a toast tells the user about the update. Both modes then apply the post-update
 * preference changes and run PackageUpdateStub for the com.samsung.android.app.spage package with
 * the silent flag. Last, the installed-app info service is started.
 */
package com.samsung.android.bixby.integratedprovision.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.AppVersionInfoManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.stub.PackageUpdateStub;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

public class BixbyUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) return;

        // Only ACTION_MY_PACKAGE_REPLACED is handled. Broadcasts with any other action do nothing.
        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            AppLog.i("BixbyUpdateReceiver", "Upgrade - BixbyUpdateReceiver ACTION_MY_PACKAGE_REPLACED !! ");

            String bixbyName = context.getResources().getString(AppResources.StringResources.bixby_name);
            String installedPackageName = ProvisioningPerferenceManager.getInstalledApkInfo();

            boolean isSilent = false;
            // For example, if the stored info is empty, or names anything other than the localised
            // Bixby name, isSilent stays false and the toast is shown.
            if (!TextUtils.isEmpty(installedPackageName) && bixbyName.equals(installedPackageName)) {
                isSilent = true;
            }

            if (!isSilent) {
                // notify the user that Bixby was updated
                Toast.makeText(context,
                        context.getResources().getString(AppResources.StringResources.provision_hello_bixby_update_toast),
                        Toast.LENGTH_SHORT).show();
            }

            applyUpdateSettings(context, isSilent);

            AppLog.d("BixbyUpdateReceiver", "isSilent ? : " + isSilent);

            // The same isSilent value goes to both the constructor and execute, so the stub and
            // its run agree on the mode.
            new PackageUpdateStub(context,
                    1,
                    isSilent
            ).execute(context, "com.samsung.android.app.spage", true, isSilent);
            AppVersionInfoManager.startInstalledAppInfoService(context);
        }
    }

    /**
     * Only silent mode clears the auto-updating and app-update flags. In both modes Bixby Home is
     * told the update completed. The version code now installed for com.samsung.android.app.spage
     * becomes the mandatory version code, and the stored download version for that package is
     * reset to an empty string.
     */
    private void applyUpdateSettings(Context context, boolean isSilent) {
        if (isSilent) {
            ProvisioningPerferenceManager.setIsDoingAutoUpdating(false);
            ProvisioningPerferenceManager.setAppUpdate(false);
        }
        ProvisioningUtils.sendBRToUpdateCompleteToBixbyHome(context, true);
        Long downloadedVersion = ProvisioningUtils.versionCode(context, "com.samsung.android.app.spage");
        AppLog.d("BixbyUpdateReceiver", "setting Bixby Home Mandatory Version Code : " + downloadedVersion);
        ProvisioningPerferenceManager.setBixbyHomeMandatoryVersionCode(downloadedVersion);
        ProvisioningPerferenceManager.setDownloadVersion("com.samsung.android.app.spage", "");
    }
}
