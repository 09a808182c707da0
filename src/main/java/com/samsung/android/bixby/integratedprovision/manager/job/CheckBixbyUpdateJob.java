package com.samsung.android.bixby.integratedprovision.manager.job;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningManagerV2;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback;
import com.samsung.android.bixby.integratedprovision.stub.DownloadService;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;

/**
 * Checks for updates of the voice assistant's apps and tells the caller the update type (0 none,
 * 1 normal, 2 critical), the apps and their versions, and whether an update is downloading.
 */
public class CheckBixbyUpdateJob extends ProvisioningJob {
    private final String tag = getClass().getSimpleName();
    private Handler handler;
    private IBixbyProvisionCallback callback;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCallback(IBixbyProvisionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JobResult jobResult = ResultHandler.handleUpdateNBlockResult(tag, new ConnectionManager(context).fetchUpdateNBlock(),
                        ProvisioningManagerV2.JobInformation.CHECK_BIXBY_UPDATE.getCode());
                UpdateManager.UpdateCheckResult update = jobResult.getUpdateResult();
                int type = 0;
                if (update != null && update.getUpdateType() == UpdateManager.UpdateType.NORMAL) {
                    type = 1;
                } else if (update != null && update.getUpdateType() == UpdateManager.UpdateType.CRITICAL) {
                    type = 2;
                }
                try {
                    callback.onReceiveCheckBixbyUpdate(type, update == null ? null : update.getPackageNames(),
                            update == null ? null : update.getVersionCodes(), DownloadService.isRunningUpdate());
                } catch (RemoteException e) {
                    AppLog.e(tag, e);
                }
                handler.obtainMessage(ProvisioningManagerV2.MessageType.RESPONSE_JOB.getCode(),
                        ProvisioningManagerV2.JobInformation.CHECK_BIXBY_UPDATE.getCode(), -1).sendToTarget();
            }
        }).start();
    }
}
