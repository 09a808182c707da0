package com.samsung.android.bixby.integratedprovision.manager.job;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningManagerV2;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback;

/**
 * Requests the server's configurations (languages, voices) and tells the caller whether they
 * were kept.
 */
public class RunConfigurationJob extends ProvisioningJob {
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
                boolean result = ResultHandler.handleConfigurationsResult(tag, new ConnectionManager(context).fetchConfigurations());
                try {
                    callback.onReceiveConfigurationAPI(result);
                } catch (RemoteException e) {
                    AppLog.e(tag, e);
                }
                handler.obtainMessage(ProvisioningManagerV2.MessageType.RESPONSE_JOB.getCode(),
                        ProvisioningManagerV2.JobInformation.RUN_CONFIGURATION_API.getCode(), -1).sendToTarget();
            }
        }).start();
    }
}
