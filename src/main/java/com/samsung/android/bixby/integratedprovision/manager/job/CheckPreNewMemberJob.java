package com.samsung.android.bixby.integratedprovision.manager.job;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningManagerV2;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;

/**
 * Asks the server for the account's user type before a new member is provisioned, and tells
 * the caller 1 (provisioning may start) or 3 (the server could not be reached).
 */
public class CheckPreNewMemberJob extends ProvisioningJob {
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
                Result result = new ConnectionManager(context).fetchUserType();
                int status = result instanceof ErrorResult ? 3 : 1;
                AppLog.d(tag, "pre new member status : " + status);
                try {
                    callback.onReceivePreNewMemberStatus(status);
                } catch (RemoteException e) {
                    AppLog.e(tag, e);
                }
                handler.obtainMessage(ProvisioningManagerV2.MessageType.RESPONSE_JOB.getCode(),
                        ProvisioningManagerV2.JobInformation.CHECK_PRE_NEW_MEMBER.getCode(), -1).sendToTarget();
            }
        }).start();
    }
}
