/*
 * Handles the result broadcast of an update. It first initialises ProvisionApp with the
 * application context. A success clears the pending-update flag. A failure clears the flag only
 * for error codes 2 or 3, and marks the result with updateSkip. Whatever the outcome, all extras
 * are re-sent as a local broadcast with action "action_local_rubin_update_done", so listeners
 * inside this process learn the result.
 */
package com.samsung.android.bixby.integratedprovision.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;

public class RubinReceiver extends BroadcastReceiver {
    private final String tag = RubinReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d(tag, "onReceive " + intent);

        if (intent != null) {
            ProvisionApp.getInstance().init(context.getApplicationContext());
            // A missing updateResult extra counts as a failure and takes the error branch.
            boolean isCompleteUpdate = intent.getBooleanExtra("updateResult", false);
            if (isCompleteUpdate) {
                ProvisioningPerferenceManager.setRunbinUpdate(false);

                String versionName = intent.getStringExtra("updatedVersionName");
                // -1 stands in when the version code extra is absent. It is only logged.
                int versionCode = intent.getIntExtra("updatedVersionCode", -1);
                AppLog.d(tag, "Success " + versionName + " , " + versionCode);
            } else {
                String errorCode = intent.getStringExtra("errorCode");
                String errorMsg = intent.getStringExtra("errorMsg");
                AppLog.d(tag, "Fail " + errorCode + " , " + errorMsg);

                // With an empty or missing error code the flag is left set and no skip marker is
                // added.
                if (!TextUtils.isEmpty(errorCode)) {
                    int errorCodeNum = Integer.valueOf(errorCode);
                    if (errorCodeNum == 2 || errorCodeNum == 3) {
                        ProvisioningPerferenceManager.setRunbinUpdate(false);
                        // The marker is put on the incoming intent before its extras are copied
                        // below, so local listeners see updateSkip=true.
                        intent.putExtra("updateSkip", true);
                    }
                }
            }

            // forward the update result as a local broadcast
            Intent localRubinIntent = new Intent("action_local_rubin_update_done");
            // Without extras the local broadcast carries only its action.
            if (intent.getExtras() != null) {
                localRubinIntent.putExtras(intent.getExtras());
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(localRubinIntent);
        }
    }
}
