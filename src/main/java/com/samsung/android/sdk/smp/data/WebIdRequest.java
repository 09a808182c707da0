/*
 * Makes sure a web ID is stored before client uploads and reschedules uploads after failures.
 * isUploadEnabled returns at once when a web ID exists. Otherwise it sends a blocking
 * SmpIssueRequest carrying the app ID and the existing SMP ID, and saves any returned webid.
 * onFailure and handleHttpError both increment a fail counter kept in SmpPreferences, and every
 * path except an HTTP 4xx error schedules the next upload through UploadClientsHelper.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.spsclient.SpsClient;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class WebIdRequest extends AbstractUploadClients {
    private static final String TAG = WebIdRequest.class.getSimpleName();

    public WebIdRequest(Context context) {
        super(context);
    }

    /**
     * parse webid from server response json
     *
     * @param result webid response json
     * @return true/false whether parsing is success/fail
     */
    private boolean parseWebIdResponse(String result) {
        // A reply without webid still counts as success, so isUploadEnabled can return true with
        // no web ID stored. Malformed JSON is routed as status 1015, which is counted and retried
        // like other non-4xx errors.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            String webId = jsonObject.optString("webid");
            if (!TextUtils.isEmpty(webId)) {
                getPreferences().setWebid(webId);
            }

        } catch (Exception e) {
            SmpLog.error(TAG, "invalid server response. " + e.toString());
            handleHttpError(1015, "server response error");
            return false;
        }
        return true;
    }

    /**
     * increment and store the upload fail count
     *
     */
    private int incrementRetryCount() {
        // The count lives in preferences, so it accumulates across request instances and drives
        // the backoff in scheduleRetry.
        SmpPreferences pref = getPreferences();
        int failCount = pref.getUploadFailCount();
        failCount++;
        pref.setUploadFailCount(failCount);
        return failCount;
    }

    /**
     * With pending feedbacks, the delay cycles through 1 to 7 hours: failCount 1 waits 1 hour, 7
     * waits 7 hours, and 8 wraps back to 1 hour. Without feedbacks, a three-minute retry is
     * scheduled only for the first three failures, and none from the fourth on.
     */
    private void scheduleRetry(int failCount) {
        if (FeedbackManager.hasFeedbacks(getContext())) {
            long remainingTime = (failCount - 1) % 7;
            long timeToNextRetry = (remainingTime + 1) * TimeConstants.HOUR_MILLIS;
            long nextRetryUploadTime = System.currentTimeMillis() + timeToNextRetry;
            UploadClientsHelper.scheduleUpload(getContext(), nextRetryUploadTime);
        } else {
            if (failCount <= 3) {
                long nextRetryUploadTime = System.currentTimeMillis() + TimeConstants.THREE_MINUTES_MILLIS;
                UploadClientsHelper.scheduleUpload(getContext(), nextRetryUploadTime);
            }
        }
    }

    @Override
    public void onFailure(String code, String message) {
        super.onFailure(code, message);
        int failCount = incrementRetryCount();
        scheduleRetry(failCount);
    }

    @Override
    public void handleHttpError(int statusCode, String message) {
        super.handleHttpError(statusCode, message);
        SmpLog.verbose(TAG, "response code : " + statusCode + ", msg : " + message);

        int failCount = incrementRetryCount();

        // 4xx statuses still increment the fail count, but no retry is scheduled.
        if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST && statusCode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
            // Do not retry in case of 4XX.
            return;
        }

        scheduleRetry(failCount);
    }

    @Override
    public void onResponse(ClientDataRequest request, String result) {
        // Unlike SmpIdRequest, no first upload time is parsed and no broadcast is sent.
        parseConfig(result);
        handleSuccess(request);
    }

    @Override
    public boolean isUploadEnabled() {
        String webId = getPreferences().getWebid();
        if (!TextUtils.isEmpty(webId)) {
            return true;
        }

        SmpLog.info(TAG, "webid is empty. request to issue");
        String appId = getBaseUrl();
        String smpId = getRegId();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(smpId)) {
            // Missing IDs are reported as status 1008, which is outside the 4xx range, so the
            // failure is counted and a retry is scheduled.
            handleHttpError(1008, "webid request fail. appid/smpid is empty");
            return false;
        }

        boolean isSppPackage = DeviceUtil.isSppPackage(getContext());
        String spsDeviceId = null;

        if (isSppPackage) {
            spsDeviceId = SpsClient.getDeviceId(getContext());
            if (TextUtils.isEmpty(spsDeviceId)) {
                // An empty SPS device ID takes the same 1008 path and is likewise retried.
                handleHttpError(1008, "webid request fail. sps seed is empty");
                return false;
            }
        }

        SmpIssueRequest request = new SmpIssueRequest(appId, spsDeviceId, smpId);

        NetworkResult requestResult = RequestHelper.request(getContext(), request,
                30);

        if (requestResult.isSuccess()) {
            return parseWebIdResponse(requestResult.getMessage());
        } else {
            handleHttpError(requestResult.getCode(), requestResult.getMessage());
        }

        return false;
    }
}
