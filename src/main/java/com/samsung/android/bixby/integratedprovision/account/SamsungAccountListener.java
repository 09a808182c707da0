package com.samsung.android.bixby.integratedprovision.account;

import android.os.Bundle;

/** The answer of a token request to the account service (SamsungAccountLauncher). */
public interface SamsungAccountListener {
    /** The token and the account's fields (access_token, user_id, api_server_url, auth_server_url). */
    void onTokenReceived(Bundle data);

    /** The client's error code of a failed request (ProvisioningUtils.getConvertedErrorCode). */
    void onErrorReceived(int errorCode);

    void onConnectionChanged(boolean isConnected, String newNetworkType);
}
