/*
 * Sends one ReportData as a JSON body to the "/SdkReport" path under the server URL. It does this
 * by filling in the ApiRequest hooks: buildPayload serializes the report, and createRequestOptions
 * sets the URL, three retries and the timeout. createResult only logs the HTTP outcome and returns
 * null, and deliverResult does nothing, so callers never get a result back.
 */
package com.samsung.android.mas.internal.sdkreport;

import android.content.Context;

import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.model.ErrorInfo;
import com.samsung.android.mas.internal.model.ReportData;
import com.samsung.android.mas.ssp.ApiRequest;
import com.samsung.android.mas.ssp.RequestOptions;
import com.samsung.android.mas.ssp.ServerUrls;
import com.samsung.android.mas.utils.JsonConverter;
import com.samsung.android.mas.utils.Logger;

import java.net.HttpURLConnection;

final class SdkReportRequest extends ApiRequest<Void> {
    private static final int DEFAULT_RETRY_COUNT = 3;

    private final ReportData report;

    public SdkReportRequest(ReportData reportData) {
        this.report = reportData;
    }

    private String getEndpointUrl(Context context) {
        return ServerUrls.getServerUrl(context) + "/SdkReport";
    }

    @Override
    public String buildPayload(Context context) {
        if (report == null) {
            return null;
        }
        return new JsonConverter().toJson(report);
    }

    @Override
    public Void createResult(Context context, int responseStatus, String response) {
        // Only HTTP 200 counts as success; any other status, including other 2xx codes such as
        // 204, is logged as an error.
        if (responseStatus == HttpURLConnection.HTTP_OK) {
            Logger.logDebug("SdkReportRequest", "HTTP_OK");
        } else {
            logHttpError(responseStatus, response);
        }
        return null;
    }

    @Override
    public void deliverResult(Void result) {
        // no-op
    }

    @Override
    public RequestOptions createRequestOptions(Context context) {
        String endPointUrl = getEndpointUrl(context);
        // The timeout reuses the general timeout from the ad config rather than a report-specific
        // value.
        int timeWindow = AdConfigLoader.getInstance().getTimeout();
        return new RequestOptions.RequestOptionsBuilder(endPointUrl, false)
                .setTag("SdkReportRequest")
                .setRetryCount(DEFAULT_RETRY_COUNT)
                .setTimeout(timeWindow)
                .build();
    }

    /**
     * Tries to parse the body as an ErrorInfo. If parsing yields null, the log holds only the
     * status, such as "HttpResponse 500"; otherwise it reads "HttpResponse 500 Error <code> :
     * <message>".
     */
    private void logHttpError(int responseStatus, String response) {
        String logMsg = "HttpResponse " + responseStatus;
        ErrorInfo errorInfo = parseJson(response, ErrorInfo.class);
        if (errorInfo != null) {
            logMsg = logMsg + " Error " + errorInfo.getErrorCode() + " : " + errorInfo.getErrorMessage();
        }
        Logger.logError("SdkReportRequest", logMsg);
    }
}
