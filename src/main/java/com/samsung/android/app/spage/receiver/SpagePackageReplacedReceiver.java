/*
 * After the app package is replaced, passes a task to ThreadUtils.a that calls
 * CardManifestManager.b(true) and then PackageUpdateHandler.b().a(); other actions are only
 * logged.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.core.update.PackageUpdateHandler;
import com.samsung.android.app.spage.core.util.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager.CardManifestManager;
import com.samsung.android.app.spage.log.AppLog;

public class SpagePackageReplacedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.a("SpagePackageReplacedReceiver", "onReceive", action);
        // equals on the constant is false for a null action, so no separate null check is needed.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {

            ThreadUtils.a(() -> {
                CardManifestManager.b(true);
                PackageUpdateHandler.b().a();
            });
        }
    }
}
