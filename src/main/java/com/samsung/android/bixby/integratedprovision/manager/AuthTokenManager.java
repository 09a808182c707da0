package com.samsung.android.bixby.integratedprovision.manager;

import android.os.Bundle;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.account.SamsungAccountLauncher;
import com.samsung.android.bixby.integratedprovision.account.SamsungAccountListener;

/** The account's access token that the provisioning server's requests carry. */
public class AuthTokenManager {
    private static final String TAG = AuthTokenManager.class.getSimpleName();

    /** Asks the account service for a new token in place of the kept one, and keeps it. */
    public static void refresh() {
        SamsungAccountLauncher.getInstance(ProvisionApp.getInstance().getContext()).requestToken(new SamsungAccountListener() {
            @Override
            public void onTokenReceived(Bundle data) {
                keep(data);
            }

            @Override
            public void onErrorReceived(int errorCode) {
                AppLog.d(TAG, "refresh error : " + errorCode);
            }

            @Override
            public void onConnectionChanged(boolean isConnected, String newNetworkType) {
                AppLog.d(TAG, "refresh connection : " + isConnected);
            }
        }, ProvisioningPerferenceManager.getSamsungAccountAuthToken());
    }

    /** Keeps a token answer's token and account values. */
    public static void keep(Bundle data) {
        ProvisioningPerferenceManager.setSamsungAccountAuthToken(data.getString("access_token"));
        ProvisioningPerferenceManager.setSamsungAccountGUID(data.getString("user_id"));
        ProvisioningPerferenceManager.setSamsungAccountApiUrl(data.getString("api_server_url"));
        ProvisioningPerferenceManager.setSamsungAccountAuthUrl(data.getString("auth_server_url"));
        ProvisioningPerferenceManager.setTokenUIRefresh(false);
    }
}
