package com.samsung.android.bixby.integratedprovision.manager.job;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningManagerV2;

/**
 * Requests the server's app choices (which app serves each category) and keeps them.
 */
public class AppChooserJob extends ProvisioningJob {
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
                boolean result = ResultHandler.handleAppChooserResult(tag, new ConnectionManager(context).fetchAppChooser());
                AppLog.d(tag, "app chooser : " + result);
                handler.obtainMessage(ProvisioningManagerV2.MessageType.RESPONSE_JOB.getCode(),
                        ProvisioningManagerV2.JobInformation.RUN_APP_CHOOSER_API.getCode(), -1).sendToTarget();
            }
        }).start();
    }
}
