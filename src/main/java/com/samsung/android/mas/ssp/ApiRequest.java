/*
 * Base for SSP server calls that SendRequestTask runs. The task asks the subclass for
 * RequestOptions, then for headers and an optional payload. It then turns the response code and
 * body into a result and delivers it back. The default hooks do nothing: buildPayload returns null
 * and isCancelled returns false, so only requests that send bodies or support cancellation need to
 * override them.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import com.samsung.android.mas.utils.ConfigStringHolder;
import com.samsung.android.mas.utils.ConnectivityInfo;
import com.samsung.android.mas.utils.DeviceInfo2;
import com.samsung.android.mas.utils.JsonConverter;
import com.samsung.android.mas.utils.RegionConfig;
import com.samsung.android.mas.utils.TelephonyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Specific implementation will provide;
 * 1) Parameter for constructing url for request
 * 2) Request payload
 * 3) Parsing of response into expected result type
 * 4) Function for delivering of result to corresponding handlers/listeners in the calling function
 */
public abstract class ApiRequest<T> {
    /**
     * These constant flags are sent as the string 1 in the tcf, gcf, kgcf and ssp-features headers
     * below.
     */
    private static final String tcfSupport = String.valueOf(1);

    // X-MAS-GCF-SUPPORT
    private static final String gcfSupport = String.valueOf(1);

    private static final String kgcfSupport = String.valueOf(1);

    private static final String sdkFeatures = String.valueOf(1);

    /**
     * Null is the default. SendRequestTask treats a null payload on a POST as a failed attempt, so
     * POST requests must override this.
     */
    public String buildPayload(Context context) {
        return null;
    }

    public void onConnectionFailure() {
    }

    public abstract RequestOptions createRequestOptions(Context context);

    public abstract T createResult(Context context, int responseCode, String result);

    public abstract void deliverResult(T result);

    public void onFinish() {
    }

    /**
     * SendRequestTask polls this after each response line. Returning true stops the read, and the
     * body comes back null.
     */
    public boolean isCancelled() {
        return false;
    }

    public Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Encoding", "gzip");

        // The access key header is added only when a ConfigStringHolder instance exists. The
        // country code below is likewise left out when it is null.
        if (ConfigStringHolder.getInstance() != null) {
            headers.put("x-mas-accesskeyid", ConfigStringHolder.getInstance().getValue());
        }

        String csc = DeviceInfo2.getCsc(context);

        headers.put("x-mas-csc", csc);
        headers.put("x-mas-network-mcc-mnc", DeviceInfo2.getMccMnc(context));
        headers.put("x-mas-tcf-support", tcfSupport);
        headers.put("x-mas-gcf-support", gcfSupport);
        headers.put("x-mas-kgcf-support", kgcfSupport);

        headers.put("x-mas-sdk-ssp-features", sdkFeatures);

        String countryCode = RegionConfig.getCountryCode();
        if (countryCode != null) {
            headers.put("x-mas-country-code", countryCode);
        }

        TelephonyInfo connInfo = new ConnectivityInfo(context);
        headers.put("x-mas-mcc-mnc", connInfo.getSimOperatorCode());
        headers.put("x-mas-isroaming", String.valueOf(connInfo.isNetworkRoaming()));

        headers.put("x-mas-sdkversion", "7.20.1");
        return headers;
    }

    public <R> R parseJson(String json, Class<R> expectedResultType) {
        JsonConverter jsonConverter = new JsonConverter();
        return jsonConverter.fromJson(json, expectedResultType);
    }

    public boolean isNetworkReady(Context context) {
        return new ConnectivityInfo(context).isConnected();
    }
}
