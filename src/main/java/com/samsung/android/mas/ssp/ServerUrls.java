package com.samsung.android.mas.ssp;

import android.content.Context;

import com.samsung.android.mas.testhelper.TestSslContext;
import com.samsung.android.mas.utils.DevSettingsManager;
import com.samsung.android.mas.utils.Logger;

/**
 * Central location for obtaining ssp server urls
 */

public final class ServerUrls {
    private static final String TAG = "ConnConst";

    private static final String SERVER_URL_DEV = "https://sspapi-dev-int.adserver.example";
    private static final String SERVER_URL_PROD = "https://sspapi-prd.adserver.example";
    private static final String SERVER_URL_TEST = "https://127.0.0.1:2018"; // for ssltest

    /**
     * Precedence is the SSL test context first, then dev-settings test mode (its own URL, or DEV
     * if none is set), otherwise the URL that the system property mas.server.url sets, or PROD.
     */
    public static String getServerUrl(Context context) {
        String serverUrl;

        if (TestSslContext.isTestSslEnabled()) {
            serverUrl = SERVER_URL_TEST;
        } else {
            DevSettingsManager devSettingsManager = new DevSettingsManager(context);

            if (devSettingsManager.isTestMode()) {
                serverUrl = devSettingsManager.getTestModeUrl();
                if (serverUrl != null) {
                    Logger.logDebug(TAG, "getServerUrl, TestMode is enabled, using test mode url "
                            + serverUrl);
                } else {
                    Logger.logDebug(TAG, "getServerUrl, TestMode is enabled, using DEV URL");
                    serverUrl = SERVER_URL_DEV;
                }
            } else {
                serverUrl = System.getProperty("mas.server.url", SERVER_URL_PROD);
            }
        }

        return serverUrl;
    }
}
