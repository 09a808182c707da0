/*
 * Runs on the IntentService worker thread and reports the versions of installed apps to the
 * server, but only if a stored account auth token exists. It builds the version JSON, then asks
 * the connection manager whether an existing user counts as unused. If so, all provisioning data
 * is removed and nothing is sent. Otherwise the JSON is sent, and the result is logged as an error
 * code or a result code.
 */
package com.samsung.android.bixby.integratedprovision.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.manager.AppVersionInfoManager;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisionDataCleaner;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

public class SendInstalledAppInfoService extends IntentService {
    private static final String TAG = SendInstalledAppInfoService.class.getSimpleName();

    public SendInstalledAppInfoService() {
        super("SendInstalledAppInfoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null == intent) {
            AppLog.d(TAG, "intent is null.");
        }

        String samsungAccountAuthInfo =
                ProvisioningPerferenceManager.getSamsungAccountAuthToken(getApplicationContext());

        // A null or empty token ends the work before anything is built or sent.
        if (TextUtils.isEmpty(samsungAccountAuthInfo)) {
            AppLog.d(TAG, "There is not SA information. Therefore we don't send the application version information.");
            return;
        }

        String ContentsToSendToServer = AppVersionInfoManager.buildAppVersionInfoJson(getApplicationContext());
        AppLog.d(TAG, "ContentsToSendToServer : " + ContentsToSendToServer);

        ConnectionManager requestManager = new ConnectionManager(getApplicationContext());

        // Both conditions must hold. In that case the data is wiped and the method returns before
        // the version update is sent.
        if (ProvisioningUtils.isCurrentUser() && requestManager.isUnusedUser()) {
            AppLog.d(TAG,"has service id and unusedUser in Kr account. remove all Data");
            ProvisionDataCleaner.getInstance().removeAllData(getApplicationContext());
            return ;
        }

        Result result = requestManager.updateAppVersions(ContentsToSendToServer);

        // A failure is recognized by the ErrorResult subtype, which carries the error code. Any
        // other Result is logged by its result code.
        if (result instanceof ErrorResult) {
            AppLog.d(TAG, "To send AppInfo was failed. (ErrorCode : " + String.valueOf(((ErrorResult) result).getErrorCode()) + ")");
        } else {
            AppLog.d(TAG, "To send AppInfo was succeeded : " + result.getResultCode());
        }
    }
}
