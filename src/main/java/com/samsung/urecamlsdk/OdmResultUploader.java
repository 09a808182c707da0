/*
 * Reads the latest on-device analysis results stored under the key "snup" through RunestoneOdmApi
 * and flattens them into one pipe-delimited string. It then wraps that string with device and
 * service identifiers in a JSON object and POSTs it on a worker thread. The constructor copies the
 * identifiers into public fields, and the inner OdmUploadTask reads those fields from its outer
 * instance when it builds the body. The upload URL and timeout come through the getters when the
 * task sends. uploadOdmResult runs the steps in a fixed order: build the result string, build the
 * body, then start the thread and wait for it for a bounded time.
 */
package com.samsung.urecamlsdk;

import android.content.Context;

import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.module.odm.RunestoneOdmApi;
import com.samsung.android.rubin.sdk.module.odm.RunestoneOdmResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief ODM 결과 전송
 */
public class OdmResultUploader {


    /**
     * Fields are public and mutable, so a change made after construction but before
     * uploadOdmResult is what gets posted, because buildPostBody reads them only at upload time.
     */
    public String uploadUrl = "";
    public String sdkVersion = "";
    public String serviceId = "";
    public String userId = "";
    public String deviceId = "";
    public String mcc = "";
    public String mnc = "";
    public String csc = "";
    public String localeCode = "";
    public String deviceModel = "";
    public String clientVersion = "";
    public String openApiVersion = "";
    public String channel = "";
    /**
     * Used separately as both the connect and the read timeout in run(), so one request can take
     * up to about 4000 ms, while uploadOdmResult waits only 3000 ms before it returns.
     */
    public int timeoutMs = 2000;

    /**
     * Only logs its arguments and copies identifiers into fields; no API query or network call
     * happens here, so construction needs no background thread.
     */
    public OdmResultUploader(Context context, String sdkVer, String serviceIdFromGlobalConfig, String globalChannel,
                                      String hashedImei, String hashedDeviceId, String mcc, String mnc, String csc,
                                      String deviceModel, String clientVersion, String openApiVer, String localeCode, String contractCode) {
        UrecaUtils.logDebug("[Runestone ODM] loadLocalCachedModel()");
        UrecaUtils.logDebug("[Runestone ODM] sdkVersion = " + sdkVer);
        UrecaUtils.logDebug("[Runestone ODM] channel = " + globalChannel);
        UrecaUtils.logDebug("[Runestone ODM] mcc = " + mcc);
        UrecaUtils.logDebug("[Runestone ODM] mnc = " + mnc);
        UrecaUtils.logDebug("[Runestone ODM] deviceModel = " + deviceModel);
        UrecaUtils.logDebug("[Runestone ODM] clientVersion = " + clientVersion);
        UrecaUtils.logDebug("[Runestone ODM] openApiVersion = " + openApiVer);
        UrecaUtils.logDebug("[Runestone ODM] localeCode = " + localeCode);
        UrecaUtils.logDebug("[Runestone ODM] extraParam = " + contractCode);

        this.uploadUrl = "https://odm-upload.example/mlsdk/upload-odm-result";
        this.serviceId = serviceIdFromGlobalConfig;
        // userId receives the hashedImei argument and is sent as "user_id" in the body.
        this.userId = hashedImei;
        this.deviceId = hashedDeviceId;
        this.mcc = mcc;
        this.mnc = mnc;
        this.csc = csc;
        this.clientVersion = clientVersion;
        this.openApiVersion = openApiVer;
        this.localeCode = localeCode;
        this.deviceModel = deviceModel;

    }

    /**
     * Queries the latest results for "snup" on the calling thread and appends the four fields of
     * each result, each followed by '|'. Two results give "n1|v1|t1|d1|n2|v2|t2|d2|". A failed
     * query or an empty list returns "". Field values are joined as they are, so a reader splits
     * the string into groups of four.
     */
    public String buildOdmResultString(Context context) {

        String odmRetStr = "";
        RunestoneOdmApi odmApi = new RunestoneOdmApi(context);
        ApiResult newsProfileRet = odmApi.getLatestOdmResult("snup");
        // Only the SUCCESS subtype carries data, so toSuccess() is called only after this check.
        if (newsProfileRet instanceof ApiResult.SUCCESS) {
            UrecaUtils.logDebug("[URecA ODM News] newsProfileRet.toSuccess().getCode().toString() Success = " + newsProfileRet.toSuccess().getCode().toString());




            // Unchecked cast: if getData returns something other than a List, a ClassCastException
            // is thrown here and the caller gets no string.
            List<RunestoneOdmResult> odmresult = (List<RunestoneOdmResult>) newsProfileRet.toSuccess().getData();
            UrecaUtils.logDebug("[URecA ODM News] odmresult.size() = " + odmresult.size());
            for (RunestoneOdmResult odmret: odmresult) {

                UrecaUtils.logDebug("[URecA ODM News] odmret.getDataName() = " + odmret.getDataName());
                UrecaUtils.logDebug("[URecA ODM News] odmret.getDataVersion() = " + odmret.getDataVersion());
                UrecaUtils.logDebug("[URecA ODM News] odmret.getAnalyzedTimestamp() = " + odmret.getAnalyzedTimestamp());
                UrecaUtils.logDebug("[URecA ODM News] odmret.getData() = " + odmret.getData());


                // make odm result
                odmRetStr += odmret.getDataName()+"|";
                odmRetStr += odmret.getDataVersion()+"|";
                odmRetStr += odmret.getAnalyzedTimestamp()+"|";
                odmRetStr += odmret.getData()+"|";

            }


        } else {
            // On failure only the code is logged; the empty string is still returned and
            // uploadOdmResult still posts it.
            UrecaUtils.logDebug("[URecA ODM News] res.getCode() Fail = " + newsProfileRet.getCode().toString());

        }

        UrecaUtils.logDebug("[URecA ODM User] odmRetStr = " + odmRetStr);
        return odmRetStr;
    }

    /**
     * The body must exist before the thread starts, because run() reads mPostBodyStr through
     * getPostBody(); if it were null, getBytes() would throw inside run() and only be logged.
     */
    public void uploadOdmResult(Context context, String extraCallParam) {
        String odmRst = buildOdmResultString(context);
        OdmUploadTask uploadTask = new OdmUploadTask();
        uploadTask.buildPostBody(odmRst);

        Thread thread = new Thread(uploadTask);
        thread.start();
        try {
            // The caller blocks for at most 3000 ms; if the upload is still running after that,
            // this method returns and the thread keeps going in the background.
            thread.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner non-static class, so each task is bound to the OdmUploadTask-creating uploader and
     * reads its identifier fields and getters directly.
     */
    public class OdmUploadTask implements Runnable {

        public String getPostBody() {
            return mPostBodyStr;
        }

        public String mPostBodyStr = null;

        /**
         * Stamps the body with the current local time as a 14-digit yyyyMMddHHmmss string and puts
         * each identifier under a snake_case key. If put throws JSONException, the keys added
         * before it are still serialized.
         */
        public String buildPostBody(String odmResult) {
            // Date
            Date date = new Date();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            UrecaUtils.logDebug("[Runestone ODM] DATE = " + dateFormat.format(date).toString());
            String mTime = dateFormat.format(date).toString();

            JSONObject notiObj = new JSONObject();

            try {
                notiObj.put("data_time", mTime);
                notiObj.put("user_id", userId);
                notiObj.put("device_id", deviceId);
                notiObj.put("service_id", serviceId);
                notiObj.put("mcc", mcc);
                notiObj.put("mnc", mnc);
                notiObj.put("csc", csc);
                notiObj.put("device_model", deviceModel);
                notiObj.put("locale_code", localeCode);
                notiObj.put("client_version", clientVersion);
                notiObj.put("open_api_version", openApiVersion);
                notiObj.put("odm_result", odmResult);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Kept in the field so run() can send it later on the worker thread; the same string
            // is also returned.
            mPostBodyStr = notiObj.toString();
            UrecaUtils.logDebug("[Runestone ODM] mPostBodyStr = " + mPostBodyStr);

            return mPostBodyStr;
        }

        @Override
        public void run() {

            UrecaUtils.logDebug("[Runestone ODM] ODMResultUploadThread run()");
            URL url = null;
            HttpURLConnection httpURLConnection = null;
            // The URL is parsed here, so a malformed value fails into the catch below. Nothing is
            // retried.
            try {
                url = new URL(getUploadUrl());

                UrecaUtils.logDebug("[Runestone ODM] http req start - ODMResultUploadThread");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setConnectTimeout(getTimeoutMs());
                httpURLConnection.setReadTimeout(getTimeoutMs());


                // Closing the stream before getResponseCode finishes the request body;
                // getResponseCode then sends the request and waits for the reply. The body bytes
                // use the platform default charset.
                try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
                    outputStream.write(getPostBody().getBytes());
                    outputStream.flush();
                }

                // Only 200 counts as success; other 2xx codes such as 201 take the else branch and
                // only log the code.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    // Response lines are joined without separators and used only for the debug
                    // log.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()))) {
                        String line;
                        StringBuilder responseBody = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            responseBody.append(line);
                        }

                        UrecaUtils.logDebug("[Runestone ODM] response = " + responseBody.toString());
                    }
                } else {
                    // HttpURLConnection caches the status, so this second getResponseCode call
                    // sends no new request.
                    UrecaUtils.logDebug("[Runestone ODM] httpURLConnection.getResponseCode(): " + httpURLConnection.getResponseCode());
                }

                UrecaUtils.logDebug("[Runestone ODM] http req end - ODMResultUploadThread");

            } catch (Exception e) {
                UrecaUtils.logDebug("[Runestone ODM] Post method failed: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Still null when URL parsing or openConnection threw, so disconnect is called
                // only on an opened connection.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                UrecaUtils.logDebug("[Runestone ODM] ODMResultUploadThread End");
            }

        }
    }

    /**
     * run() reads the endpoint and the timeout through these two getters; the getters below simply
     * return their fields.
     */
    public String getUploadUrl() {
        return uploadUrl;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getOpenApiVersion() { return openApiVersion; }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() { return deviceId; }

    public String getServiceId() {return serviceId;
    }

    public String getMcc() { return mcc; }

    public String getMnc() {
        return mnc;
    }

    public String getCsc() {
        return csc;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLocaleCode() { return localeCode; }


}
