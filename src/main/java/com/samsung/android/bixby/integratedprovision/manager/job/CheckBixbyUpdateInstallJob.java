package com.samsung.android.bixby.integratedprovision.manager.job;

import android.content.Context;
import android.os.Handler;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningManagerV2;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.stub.DownloadService;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

/**
 * Checks for updates of the voice assistant's apps and downloads and installs them silently;
 * with none, the home part is told that nothing is to update.
 */
public class CheckBixbyUpdateInstallJob extends ProvisioningJob {
    private final String tag = getClass().getSimpleName();
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void start(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JobResult jobResult = ResultHandler.handleUpdateNBlockResult(tag, new ConnectionManager(context).fetchUpdateNBlock(),
                        ProvisioningManagerV2.JobInformation.CHECK_BIXBY_UPDATE_INSTALL.getCode());
                UpdateManager.UpdateCheckResult update = jobResult.getUpdateResult();
                if (update != null && update.getUpdateType() != UpdateManager.UpdateType.NONE && update.getPackageNames() != null) {
                    Intent intent = new Intent(context, DownloadService.class);
                    intent.putStringArrayListExtra("update_app_list", update.getPackageNames());
                    intent.putExtra("boolean_issilent_update_download", true);
                    context.startService(intent);
                } else {
                    ProvisioningPerferenceManager.setIsDoingAutoUpdating(false);
                    ProvisioningUtils.sendBRToUpdateCompleteToBixbyHome(context, jobResult.isSuccess());
                }
                handler.obtainMessage(ProvisioningManagerV2.MessageType.RESPONSE_JOB.getCode(),
                        ProvisioningManagerV2.JobInformation.CHECK_BIXBY_UPDATE_INSTALL.getCode(), -1).sendToTarget();
            }
        }).start();
    }
}
