/*
 * Fetches the ad configuration over HTTP and hands the outcome to the AdConfigLoader singleton.
 * createResult sorts the response by status into success, a 403 carrying a server error code, or
 * failure. It stores the outcome in fields that deliverResult reads afterwards to call
 * onConfigRetrieved or onConfigRetrievalFailed.
 */
package com.samsung.android.mas.internal.configuration;

import android.content.Context;

import com.samsung.android.mas.internal.configuration.model.AdConfiguration;
import com.samsung.android.mas.internal.model.ErrorInfo;
import com.samsung.android.mas.ssp.ApiRequest;
import com.samsung.android.mas.ssp.RequestOptions;
import com.samsung.android.mas.ssp.ServerUrls;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.DeviceInfo2;
import com.samsung.android.mas.utils.Logger;

import java.net.HttpURLConnection;

public final class AdConfigRequest extends ApiRequest<String> {
    private static final String TAG = "AdConfigRequest";
    /**
     * Outcome fields written while the response is handled and read in deliverResult. errorCode is
     * the server's code from a 403 body, and failureCode stays 0 until a failure path sets it.
     */
    private boolean success;
    private int errorCode;
    private int failureCode;

    @Override
    public String createResult(Context context, int code, String responseString) {
        // A 403 still counts as success with a null result, so ConfigUpdater can build an error
        // snapshot from errorCode. Any other status fails with code 205, and its parsed error is
        // only logged.
        switch (code) {
            case HttpURLConnection.HTTP_OK:
                Logger.logDebug(TAG, "HTTP_OK");
                success = true;
                DebugLog.logLongInChunks(TAG, "Response Payload - " + responseString);
                return responseString;

            case HttpURLConnection.HTTP_FORBIDDEN:
                Logger.logDebug(TAG, "FORBIDDEN");
                success = true;
                errorCode = parseErrorCode(code, responseString);
                break;

            default:
                Logger.logDebug(TAG, "DEFAULT OTHER");
                success = false;
                failureCode = 205;
                parseErrorCode(code, responseString);
                break;
        }

        return null;
    }

    @Override
    public RequestOptions createRequestOptions(Context ctx) {

        String url = buildUrl(ctx);
        // The timeout comes from the loader's current snapshot, so it reflects whatever config is
        // loaded at request time.
        int timeout = AdConfigLoader.getInstance().getTimeout();

        return new RequestOptions.RequestOptionsBuilder(url, true)
                .setTag(TAG)
                .setRetryCount(3)
                .setTimeout(timeout)
                .build();
    }

    private String buildUrl(Context context) {
        String appid = context.getPackageName();
        String deviceModel = DeviceInfo2.getDeviceModel(context);
        String configUrl = ServerUrls.getServerUrl(context) + "/AdConfiguration";
        // Produces <server>/AdConfiguration?appid=<package>&deviceModel=<model>.
        return configUrl + "?appid=" + appid + "&" + "deviceModel=" + deviceModel;
    }

    @Override
    public void onConnectionFailure() {
        Logger.logError(TAG, "onConnectionFailure");

        // Keeps a code set earlier and falls back to 205 only when none was set.
        if (failureCode == 0) {
            failureCode = 205;
        }
    }

    @Override
    public void onFinish() {
        failureCode = 202;
    }

    @Override
    public void deliverResult(String response) {
        Logger.logDebug(TAG, "SendAdConfigRequest, onPostExecute.");

        if (success) {
            // For a 403 the response string is null, so ConfigUpdater relies on a non-zero
            // errorCode instead of the parsed config. If that code is also 0, the update fails and
            // listeners get 205.
            AdConfiguration configResponse = parseJson(response, AdConfiguration.class);
            AdConfigLoader.getInstance().onConfigRetrieved(errorCode, configResponse);
        } else {
            AdConfigLoader.getInstance().onConfigRetrievalFailed(failureCode);
        }
    }
    private int parseErrorCode(int httpResponseCode, String responseString) {
        int errorCode = 0;
        // Returns 0 when the body does not parse into ErrorInfo, which ConfigUpdater treats as no
        // error code.
        ErrorInfo responseData = parseJson(responseString, ErrorInfo.class);
        if (responseData != null) {
            errorCode = responseData.getErrorCode();
            Logger.logError(TAG, "HttpResponse " + httpResponseCode + " Error " +
                    errorCode + " : " + responseData.getErrorMessage());
        } else {
            Logger.logError(TAG, "HttpResponse " + httpResponseCode);
        }
        return errorCode;
    }
}
