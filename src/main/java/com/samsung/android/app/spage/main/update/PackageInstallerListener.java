/*
 * Reacts to two kinds of broadcast. When this app's own package has been replaced, it starts
 * SpageService again. Any other intent is read as a PackageInstaller status result carrying a
 * status code, a message, a package name and a nested intent. A pending-user-action status
 * launches the nested intent so the user can confirm, success is only logged, and every other
 * status copies the code onto the nested intent and hands it to DeviceUtils.handleInstallFailure.
 */
package com.samsung.android.app.spage.main.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.samsung.android.app.spage.service.SpageService;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.util.DeviceUtils;

public class PackageInstallerListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d("PackageInstallerListener", "onReceive [" + intent + "]");
        String action = intent.getAction();

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            AppLog.d("PackageInstallerListener", "startService [" + action + "]");
            Intent serviceIntent = new Intent();
            // The service is addressed explicitly by package and class name rather than by action.
            serviceIntent.setClassName("com.samsung.android.app.spage", SpageService.class.getCanonicalName());
            context.startService(serviceIntent);
        } else {
            // A missing status extra defaults to STATUS_FAILURE, so such an intent lands in the
            // default failure branch.
            int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            Intent savedIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);

            AppLog.d("PackageInstallerListener", "PackageInstallerCallback: result [" + result + "], message [" + message + "], packageName [" + packageName + "]");
            switch (result) {
                case PackageInstaller.STATUS_PENDING_USER_ACTION:
                    AppLog.d("PackageInstallerListener", "STATUS_PENDING_USER_ACTION", savedIntent);
                    if (savedIntent != null) {
                        // A receiver's context is not an activity, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        savedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(savedIntent);
                    }
                    break;
                case PackageInstaller.STATUS_SUCCESS:
                    AppLog.d("PackageInstallerListener", " UNINSTALL STATUS_SUCCESS");
                    break;
                default:
                    AppLog.d("PackageInstallerListener", " INSTALL failed.", savedIntent);
                    if (savedIntent != null) {
                        // Copies the status code onto the nested intent so that whatever the
                        // intent reaches can read the result.
                        savedIntent.putExtra(PackageInstaller.EXTRA_STATUS, result);
                        DeviceUtils.handleInstallFailure(context, savedIntent);
                    }
                    break;
            }
        }
    }
}
