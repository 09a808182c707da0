/*
 * Performs the ad request HTTP call as an ApiRequest. buildPayload turns the AdRequestBuilder
 * result into JSON, createResult maps the HTTP status to either a body or an internal error code,
 * and deliverResult parses a BidResponse and passes it to AdResponseParser for caching and ad
 * creation. Errors are kept in responseErrorCode and published on the parser's ObservableValue,
 * which AdLoader listens to. The shared AdLoadTimer is checked for stop and timeout at several
 * points, so a stopped or overdue load produces no ad.
 */
package com.samsung.android.mas.internal.adrequest;

import android.content.Context;

import com.samsung.android.mas.ads.AdError;
import com.samsung.android.mas.internal.adrequest.request.AdRequestBuilder;
import com.samsung.android.mas.internal.adrequest.response.BidResponse;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.model.AdLoadTimer;
import com.samsung.android.mas.internal.model.ErrorInfo;
import com.samsung.android.mas.ssp.ApiRequest;
import com.samsung.android.mas.ssp.RequestOptions;
import com.samsung.android.mas.ssp.ServerUrls;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ResultFactory;

import java.net.HttpURLConnection;

final class AdRequestTask<T> extends ApiRequest<String> {

    private final AdRequestBuilder requestBuilder;
    private final AdResponseParser<T> responseParser;
    private final AdLoadTimer requestState;
    /**
     * Stays 0 until a step sets an error code; deliverResult reports whatever code it holds at
     * that point.
     */
    private int responseErrorCode;

    public AdRequestTask(AdRequestBuilder requestBuilder,
                         AdResponseParser<T> responseParser,
                         AdLoadTimer requestState) {
        this.requestBuilder = requestBuilder;
        this.responseParser = responseParser;
        this.requestState = requestState;
    }

    private String buildRequestUrl(Context context) {
        return ServerUrls.getServerUrl(context) + "/AdRequest";
    }

    @Override
    public String buildPayload(Context context) {
        AdRequestBuilder.BuiltRequest built = requestBuilder.buildAndDeliver(context, requestState);
        // A null result gets 301, while a result without a request carries the builder's own
        // result code.
        if (built == null) {
            Logger.logError("AdRequest", "AdRequest payload creation failed");
            responseErrorCode = 301;
            return null;
        }
        if (built.request == null) {
            Logger.logError("AdRequest", "AdRequest payload creation failed by policy");
            responseErrorCode = built.resultCode;
            return null;
        }
        // Response timing starts once the payload is built, before the stop and timeout checks.
        requestState.markResponseStart();
        if (requestState.isStopped()) {
            Logger.logError("AdRequest", "Request is cancelled");
            return null;
        }
        if (isRequestCancelled()) {
            Logger.logError("AdRequest", "Ad timed out in AdRequest creation");
            responseErrorCode = 307;
            return null;
        }
        return requestBuilder.toJson(built.request);
    }

    @Override
    public String createResult(Context context, int responseCode, String response) {
        // Only 200 yields a body; 204 sets its code without logging the body, and every other
        // status logs any server ErrorInfo before returning null.
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                Logger.logInfo("AdRequest", "Success to get Ad response from server");
                DebugLog.logLongInChunks("AdRequest", "HTTP_OK: Response Payload - " + response);
                return response;
            case HttpURLConnection.HTTP_NO_CONTENT:
                Logger.logError("AdRequest", "No Ad from server");
                responseErrorCode = 204;
                return null;
            case HttpURLConnection.HTTP_FORBIDDEN:
                responseErrorCode = 201;
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                responseErrorCode = 302;
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                responseErrorCode = 303;
                break;
            default:
                responseErrorCode = 203;
                break;
        }
        logHttpError(responseCode, response);
        return null;
    }

    @Override
    public boolean isCancelled() {
        return requestState.isStopped();
    }

    private void logHttpError(int responseCode, String response) {
        ErrorInfo error = parseJson(response, ErrorInfo.class);
        String msg = (error != null)
                ? "HttpResponse " + responseCode + " Error " + error.getErrorCode() + " : " + error.getErrorMessage()
                : "HttpResponse " + responseCode;
        Logger.logError("AdRequest", msg);
    }

    @Override
    public void onConnectionFailure() {
        Logger.logError("AdRequest", "onConnectionFailure");
        // Keeps a code set earlier, for example 307 from buildPayload, rather than replacing it
        // with 203.
        if (responseErrorCode == 0) {
            responseErrorCode = 203;
        }
    }

    @Override
    public void onFinish() {
        responseErrorCode = 202;
    }

    @Override
    public void deliverResult(String response) {
        // A code set earlier skips parsing and goes straight to the listener.
        if (hasError()) {
            notifyListener();
            return;
        }
        BidResponse bidResponse = parseJson(response, BidResponse.class);
        // A missing or winnerless response gets 203; only a valid response that is not overdue
        // reaches handleResponse, which publishes its own result.
        if (isInvalidResponse(bidResponse)) {
            Logger.logErrorWithCaller("Invalid Ad response received");
            responseErrorCode = 203;
        } else {
            requestState.recordResponseElapsed();
            if (isRequestCancelled()) {
                Logger.logError("AdRequest", "Ad timed out in reading Ad response");
                responseErrorCode = 307;
            } else {
                handleResponse(bidResponse);
                return;
            }
        }
        notifyListener();
    }

    private boolean isInvalidResponse(BidResponse response) {
        return response == null || response.hasNoWinners();
    }

    private boolean hasError() {
        return AdError.isError(responseErrorCode);
    }

    private void handleResponse(BidResponse bidResponse) {
        // The raw response is cached before parsing, so a later load can replay it through
        // loadFromCache.
        responseParser.cacheResponse(bidResponse);
        responseParser.handleParsedResponse(bidResponse);
    }

    private boolean isRequestCancelled() {
        return requestState.isOverdue(AdConfigLoader.getInstance().getTimeout());
    }

    /**
     * Publishes the held code as an error on the parser's callback, which AdLoader routes to
     * onRequestFailed.
     */
    private void notifyListener() {
        ResultFactory<T> result = new ResultFactory<>();
        responseParser.getAdCallback().setError(result.ofCode(responseErrorCode));
    }

    @Override
    public RequestOptions createRequestOptions(Context context) {
        String url = buildRequestUrl(context);
        int timeout = AdConfigLoader.getInstance().getTimeout();
        // Uses the same configured timeout that the whole load is checked against, with one retry.
        return new RequestOptions.RequestOptionsBuilder(url, false)
                .setTag("AdRequest")
                .setRetryCount(1)
                .setTimeout(timeout)
                .build();
    }
}
