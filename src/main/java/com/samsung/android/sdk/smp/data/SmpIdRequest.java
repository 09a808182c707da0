/*
 * Makes sure an SMP ID exists before the client upload and reports SDK init success or failure by
 * broadcast. isUploadEnabled is the gate. It skips issuing when an ID is already known (for the
 * SPP package, when a random ID was generated). Otherwise it sends a blocking SmpIssueRequest and
 * stores the returned smpid and optional webid. onResponse handles the upload reply: it records
 * the server's first upload time, applies config, calls handleSuccess and broadcasts success. The
 * failure paths in this class end in BroadcastSender.sendSmpInitFail with an SMP_ code.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.util.BroadcastSender;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.spsclient.SpsClient;

import org.json.JSONObject;

/**
 * Requests the issue of the SMP ID and reports the init result.
 */
public class SmpIdRequest extends AbstractUploadClients {
    private static final String TAG = SmpIdRequest.class.getSimpleName();

    public SmpIdRequest(Context context) {
        super(context);
    }


    /**
     * parse smpid response json
     *
     * @param result smpid response json
     * @return true/false whether parsing is success/fail
     */
    private boolean parseSmpIdResponse(String result) {
        // For the SPP package, the deviceid must be non-empty and accepted by
        // SpsClient.setDeviceIdFilter before smpid is even read. getString throws when a key is
        // missing, and the catch turns that into SMP_0502.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            if (DeviceUtil.isSppPackage(getContext())) {
                String spsDeviceId = jsonObject.getString("deviceid");

                if (TextUtils.isEmpty(spsDeviceId)) {
                    SmpLog.error(TAG, "invalid server response. sps deviceid null");
                    BroadcastSender.sendSmpInitFail(getContext(), "SMP_0502",
                            "Invalid server response");
                    return false;
                }

                // A rejected device ID is reported as SMP_0401 (internal) rather than an invalid
                // server response.
                boolean result2 = SpsClient.setDeviceIdFilter(getContext(), spsDeviceId);
                if (!result2) {
                    SmpLog.error(TAG, "fail to set sps deviceid");
                    BroadcastSender.sendSmpInitFail(getContext(), "SMP_0401", "Internal error");
                    return false;
                }
            }

            String smpId = jsonObject.getString("smpid");
            if (TextUtils.isEmpty(smpId)) {
                SmpLog.error(TAG, "invalid server response. smpid is null");
                BroadcastSender.sendSmpInitFail(getContext(), "SMP_0502",
                        "Invalid server response");
                return false;
            }

            // The SMP ID is written both to preferences and through setRegId, so later calls to
            // getRegId see it.
            getPreferences().setSmpid(smpId);
            setRegId(smpId);

            // optString returns "" for a missing key, so webid is stored only when the server sent
            // a non-empty one. Its absence does not fail parsing.
            String webId = jsonObject.optString("webid");
            if (!TextUtils.isEmpty(webId)) {
                getPreferences().setWebid(webId);
            }

        } catch (Exception e) {
            SmpLog.error(TAG, "invalid server response. " + e.toString());
            BroadcastSender.sendSmpInitFail(getContext(), "SMP_0502",
                    "Invalid server response");
            return false;
        }

        return true;
    }

    /**
     * parse first upload time
     *
     * @param result uploading response json from server
     * @return true/false whether parsing is success/fail
     */
    private boolean parseFirstUploadTime(String result) {
        // A first upload time already stored (greater than 0) is never overwritten by later
        // responses and counts as success without parsing.
        if (getPreferences().getSmpFirstUploadTime() > 0L) {
            SmpLog.info(TAG, "already have first upload time. skip setting firstUploadTime");
            return true;
        }
        JSONObject resultObject;

        try {
            resultObject = new JSONObject(result);
            // A missing or non-numeric initsts makes getLong throw, so parsing returns false.
            // onResponse then broadcasts SMP_0502.
            long firstUploadTime = resultObject.getLong("initsts");
            getPreferences().setSmpFirstUploadTime(firstUploadTime);
        } catch (Exception e) {
            SmpLog.error(TAG, "invalid server response. " + e.toString());
            return false;
        }
        return true;
    }

    @Override
    public void onFailure(String code, String message) {
        super.onFailure(code, message);
        // The broadcast is sent after the base class handling and forwards the same code and
        // message unchanged.
        BroadcastSender.sendSmpInitFail(getContext(), code, message);
    }

    @Override
    public void handleHttpError(int statusCode, String message) {
        super.handleHttpError(statusCode, message);

        // Statuses below 1000 become SMP_0501, with the status folded into the message: 503 with
        // "busy" gives "Internal server error - 503:busy". 1002, 1003 and 1010 map to SMP_0301,
        // 1015 maps to SMP_0502, and any other code maps to SMP_0401.
        String code;
        if (statusCode < 1000) {
            message = "Internal server error - " + statusCode + ":" + message;
            code = "SMP_0501";
        } else if ((statusCode == 1002) ||
                (statusCode == 1003) ||
                (statusCode == 1010)) {
            code = "SMP_0301";
            message = "Network is not available";
        } else if (statusCode == 1015) {
            code = "SMP_0502";
            message = "Invalid server response";
        } else {
            code = "SMP_0401";
            message = "Internal error";
        }

        BroadcastSender.sendSmpInitFail(getContext(), code, message);
    }

    @Override
    public void onResponse(ClientDataRequest request, String result) {
        // If no first upload time can be stored, config is not applied and handleSuccess is not
        // called.
        if (!parseFirstUploadTime(result)) {
            BroadcastSender.sendSmpInitFail(getContext(), "SMP_0502",
                    "Invalid server response");
            return;
        }

        // Config is applied before handleSuccess, and the success broadcast is sent last.
        parseConfig(result);

        handleSuccess(request);
        BroadcastSender.sendSmpInitSuccess(getContext(), true);
    }

    @Override
    public boolean isUploadEnabled() {
        // The value from getBaseUrl is used as the app ID in the issue request.
        String appId = getBaseUrl();
        if (TextUtils.isEmpty(appId)) {
            SmpLog.error(TAG, "request fail. appid null");
            BroadcastSender.sendSmpInitFail(getContext(), "SMP_0401", "Internal error");
            return false;
        }

        boolean isSppPackage = DeviceUtil.isSppPackage(getContext());
        String smpId;

        // For the SPP package an existing regId does not prevent issuing. Only the random-SMP-ID
        // flag in preferences does.
        smpId = getRegId();
        if (isSppPackage) {
            if (SmpPreferences.getInstance(getContext()).isRandomSmpidGenerated()) {
                SmpLog.info(TAG, "already have random smpid. skip generation");
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(smpId)) {
                SmpLog.info(TAG, "already have smpid. skip generation");
                return true;
            }
        }

        // A device ID is required only for the SPP package. Other packages pass null to
        // SmpIssueRequest.
        String spsDeviceId = null;
        if (isSppPackage) {
            spsDeviceId = SpsClient.getDeviceId(getContext());
            if (TextUtils.isEmpty(spsDeviceId)) {
                SmpLog.error(TAG, "request fail. seed null");
                BroadcastSender.sendSmpInitFail(getContext(), "SMP_0102",
                        "Fail to create smp id. Device Id is not available");
                return false;
            }
        }

        // The third argument is null here, whereas WebIdRequest passes the existing SMP ID there.
        SmpIssueRequest request = new SmpIssueRequest(appId, spsDeviceId, null);
        NetworkResult requestResult = RequestHelper.request(getContext(), request,
                30);

        // Returns true only when the response parsed and the ID was stored. HTTP failures go
        // through handleHttpError, which broadcasts the mapped error.
        if (requestResult.isSuccess()) {
            return parseSmpIdResponse(requestResult.getMessage());
        } else {
            handleHttpError(requestResult.getCode(), requestResult.getMessage());
        }

        return false;
    }
}
