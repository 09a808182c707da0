/*
 * Sends one HTTPS request off the main thread and reports the outcome to a ResultCallback. The
 * caller builds the task with a callback, request id, base URL and method, then executes it with
 * one string. doInBackground turns the reply, or any exception, into a JSONObject carrying
 * response_code and request_id. onPostExecute then picks onSuccess or onFailure on the main
 * thread.
 */
package com.samsung.urecamlsdk;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<String, Void, JSONObject> {
    public final ResultCallback callback;
    public final String requestId;
    public final String url;
    public final String method;

    public HttpRequestTask(ResultCallback callback, String requestId, String url, String method) {
        this.callback = callback;
        this.requestId = requestId;
        this.url = url;
        this.method = method;
    }

    @Override
    public void onPreExecute() {
        try {
            super.onPreExecute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject doInBackground(String... strings) {
        // Declared outside the try so the finally block can disconnect whatever connection was
        // opened, whether the request succeeds or fails.
        HttpsURLConnection httpRequest = null;
        try {
            // strings[0] is appended as the query string for both methods, so a POST carries the
            // same text in the URL and in the body.
            String encodedUrl = this.url + "?" + strings[0];
            UrecaUtils.logDebug("doInBackground - requestUrl : " + encodedUrl);
            URLConnection urlConnection = new URL(encodedUrl).openConnection();
            // The cast needs an https URL. A plain http URL makes it throw, which ends in the
            // catch and reports code 400.
            httpRequest = (HttpsURLConnection) urlConnection;
            if (this.method.equals("POST")) {
                httpRequest.setRequestMethod("POST");
                // Both branches use 2000 ms connect and read timeouts; a timeout throws and takes
                // the same 400 path.
                httpRequest.setConnectTimeout(2000);
                httpRequest.setReadTimeout(2000);
                httpRequest.setRequestProperty("Content-Type", "application/json");
                byte[] outputInBytes = strings[0].getBytes(StandardCharsets.UTF_8);
                OutputStream os = httpRequest.getOutputStream();
                os.write(outputInBytes);
                os.close();
            } else {
                httpRequest.setRequestProperty("Accept", "application/json");
                httpRequest.setRequestMethod("GET");
                httpRequest.setConnectTimeout(2000);
                httpRequest.setReadTimeout(2000);
            }
            httpRequest.connect();
            UrecaUtils.logDebug(String.valueOf(httpRequest));
            UrecaUtils.logDebug(String.valueOf(httpRequest.getResponseCode()));
            UrecaUtils.logDebug(String.valueOf(httpRequest.getResponseMessage()));
            // For a reply status of 400 or above, getInputStream throws, so a 404 or 500 reply
            // also ends in the catch with response_code 400 rather than its own code.
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(httpRequest.getInputStream(), "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();
            while (true) {
                String inputStr = streamReader.readLine();
                if (inputStr == null) {
                    break;
                }
                // readLine drops line breaks, so a multi-line body is joined into one unbroken
                // string.
                responseStrBuilder.append(inputStr);
            }
            String res = responseStrBuilder.toString();
            String respCode = String.valueOf(httpRequest.getResponseCode());
            JSONObject response = new JSONObject();
            // response_code is stored as a string here but as an int in the failure object;
            // onPostExecute reads it with getString in both cases.
            response.put("response_code", respCode);
            response.put("res", res);
            response.put("request_id", this.requestId);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            UrecaUtils.logDebug(e.toString());
            try {
                JSONObject response2 = new JSONObject();
                response2.put("response_code", 400);
                response2.put("request_id", this.requestId);
                response2.put("error", e.toString());
                return response2;
            } catch (JSONException e2) {
                return null;
            }
        } finally {
            if (httpRequest != null) {
                httpRequest.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(JSONObject response) {
        try {
            super.onPostExecute(response);
            if (this.callback != null) {
                // Only code 200 counts as success, so a 201 reply goes to failure. onSuccess
                // receives an empty string, not the body saved under res.
                if (Integer.valueOf(response.getString("response_code")).intValue() == 200) {
                    this.callback.onSuccess("");
                } else {
                    this.callback.onFailure(response.getString("error"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onFailure(e.toString());
        }
    }
}
