/*
 * Receives provisioning service replies for OobeActivity. A pre-new-member status of 1 marks the
 * activity as a new member and tries startProvision2; 3 shows the no-network dialog; other values
 * and the other two callbacks do nothing.
 */
package com.samsung.android.app.spage.main.oobe;

import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback;

import java.util.List;

class ProvisionCallback implements IBixbyProvisionCallback {
    final OobeActivity activity;

    ProvisionCallback(OobeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivePreNewMemberStatus(int status) throws RemoteException {
        AppLog2.debug("OobeActivity", "onReceivePreNewMemberStatus", status);
        if (status == 1) {
            activity.isNewMemberStatus = true;
            // startProvision2 may still return without action if the animation has not ended or
            // focus is missing.
            activity.startProvision2();
        } else if (status == 3) {
            // The dialog is built through the activity's UI executor rather than on the thread
            // that delivered the reply.
            activity.getUiExecutor().execute(() -> {
                AppLog2.info("OobeActivity", "showNoNetworkDialog because onReceivePreNewMemberStatus false");
                activity.showNoNetworkDialog();
            });
        }
    }

    @Override
    public void onReceiveCheckBixbyUpdate(int result, List<String> packageName, long[] verCode, boolean isTermsAgreed) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onReceiveConfigurationAPI(boolean enabled) throws RemoteException {
    }
}
