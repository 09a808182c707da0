package com.samsung.android.bixby.integratedprovision.manager.job;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.bixby.integratedprovision.account.SamsungAccountLauncher;
import com.samsung.android.bixby.integratedprovision.account.SamsungAccountListener;
import com.samsung.android.bixby.integratedprovision.manager.AuthTokenManager;

/**
 * A job that asks for the account's access token before its requests; the new token is kept with
 * the account's values in the provisioning preferences.
 */
public abstract class SamsungAccountJob extends ProvisioningJob {
    abstract void onTokenReceived(String token);

    abstract void onErrorReceived(int errorCode);

    /** Requests a new token; a token given is the expired one that the server refused. */
    protected void startCheckWithToken(Context context, String token) {
        SamsungAccountLauncher.getInstance(context).requestToken(new SamsungAccountListener() {
            @Override
            public void onTokenReceived(Bundle data) {
                AuthTokenManager.keep(data);
                SamsungAccountJob.this.onTokenReceived(data.getString("access_token"));
            }

            @Override
            public void onErrorReceived(int errorCode) {
                SamsungAccountJob.this.onErrorReceived(errorCode);
            }

            @Override
            public void onConnectionChanged(boolean isConnected, String newNetworkType) {
                if (!isConnected) {
                    SamsungAccountJob.this.onErrorReceived(-1000);
                }
            }
        }, token);
    }
}
