/*
 * Fetches custom content synchronously and turns the server reply into a CustomContentResult.
 * getCustomContent validates the request, sends it through RequestHelper, and passes a success to
 * parseResponse or a failure to handleNetworkError. parseResponse handles only the "/nudge" path:
 * buildNudgeResult checks the response's display times with isValidTime, then copies them into the
 * request token's JSON. Failures come back as error-typed results rather than exceptions.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.marketing.customcontent.CustomContentResult;
import com.samsung.android.sdk.smp.marketing.customcontent.entity.CustomContentRequest;

public abstract class CustomContentHelper {

    public static final String TAG = "a";

    /**
     * Gets custom content synchronously.
     *
     * @param context Context.
     * @param request Custom content request.
     * @return Custom content result.
     */
    public static CustomContentResult getCustomContent(Context context, CustomContentRequest request) {
        // A non-null result from validate is itself the error, so an invalid request returns
        // before any network call.
        CustomContentResult error = request.validate();
        if (error != null) {
            return error;
        }

        // The public entity is wrapped in the network-layer request class of the same simple name,
        // so fully qualified names are needed to tell them apart.
        com.samsung.android.sdk.smp.marketing.customcontent.CustomContentRequest requestData =
                new com.samsung.android.sdk.smp.marketing.customcontent.CustomContentRequest(request);
        NetworkResult result = RequestHelper.request(context, requestData, 10);
        if (result.isSuccess()) {
            SmpLog.i(TAG, "custom content request success");
            return parseResponse(request, result.getMessage());
        } else {
            return handleNetworkError(result);
        }
    }

    public static CustomContentResult parseResponse(CustomContentRequest request, String message) {
        try {
            JSONObject responseData = new JSONObject(message);
            // The request token is parsed as the JSON object that will carry the response's time
            // fields back to the caller.
            if ("/nudge".equals(request.path)) {
                JSONObject requestData = new JSONObject(request.token);
                return buildNudgeResult(request.appId, requestData, responseData);
            } else {
                SmpLog.e(TAG, "invalid custom content type : " + request.path);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "Fail to parse custom content response. " + e);
        }
        // Any other path, any parse failure (including a token that is not valid JSON) and any
        // unchecked exception from buildNudgeResult end here as INVALID.
        return new CustomContentResult(CustomContentResult.ErrorType.INVALID);
    }

    public static CustomContentResult buildNudgeResult(String appId, JSONObject requestData, JSONObject responseData) {
        try {
            String cardDisplayTime = responseData.getString("cardDisplayTime");
            String cardDisplayTimeMin = responseData.getString("cardDisplayTimeMin");
            // A missing random value becomes -1 and is still checked by TimeUtil.isInvalidRandom.
            int random = responseData.optInt("random", -1);

            MarketingParser.RangePair validTime = MarketingParser.parseCardDisplayTime(appId, responseData);
            if (!isValidTime(validTime, random)) {
                return new CustomContentResult(CustomContentResult.ErrorType.INVALID_TIME, "invalid_time");
            }

            requestData.put("cardDisplayTime", cardDisplayTime);
            requestData.put("cardDisplayTimeMin", cardDisplayTimeMin);
            requestData.put("random", random);
            return new CustomContentResult(requestData.toString());
        } catch (JSONException | SmpProtocolException e) {
        }
        // A missing display-time field or a SmpProtocolException from parseCardDisplayTime is
        // reported the same way as an out-of-range time.
        return new CustomContentResult(CustomContentResult.ErrorType.INVALID_TIME, "invalid_time");
    }

    public static boolean isValidTime(MarketingParser.RangePair range, int randomValue) {
        // Accepts hours 0 to 24 and minutes 0 to 60, inclusive, on both ends; start and end are
        // cast to TimeUtil.HourMinute, so any other type throws.
        if (((TimeUtil.HourMinute) range.start).getHour() < 0 || ((TimeUtil.HourMinute) range.start).getHour() > 24
                || ((TimeUtil.HourMinute) range.end).getHour() < 0 || ((TimeUtil.HourMinute) range.end).getHour() > 24
                || ((TimeUtil.HourMinute) range.start).getMinute() < 0 || ((TimeUtil.HourMinute) range.start).getMinute() > 60
                || ((TimeUtil.HourMinute) range.end).getMinute() < 0 || ((TimeUtil.HourMinute) range.end).getMinute() > 60
                || TimeUtil.isInvalidRandom(randomValue)) {
            SmpLog.e(TAG, "invalid time");
            return false;
        }
        return true;
    }

    public static CustomContentResult handleNetworkError(NetworkResult result) {
        String errorMessage = result.getMessage();
        if (errorMessage == null) {
            errorMessage = "null";
        }
        SmpLog.e(TAG, "Fail to handle custom content request. error code:" + result.getCode() + ", error msg:" + errorMessage);
        // For example, code 503 with message "Service Unavailable" becomes
        // "503_Service_Unavailable", and a null message becomes "503_null".
        errorMessage = result.getCode() + "_" + errorMessage.replaceAll(" ", "_");
        return new CustomContentResult(CustomContentResult.ErrorType.NETWORK_ERROR, errorMessage);
    }
}
