/*
 * Runs blocking HTTP calls on one shared Volley queue and turns each outcome into a NetworkResult.
 * request asks a BaseUrlProvider for its URL and body, builds a gzip JSON, plain JSON or
 * plain-body Volley request, queues it, and waits on a RequestFuture up to the timeout. If the
 * provider has no URL yet, request first fetches the base URL with a ContentCodeRequest and saves
 * it to preferences. downloadResource follows the same pattern with FileDownloadRequest, which
 * checks free space and writes the bytes to disk. Both block the calling thread, and toResult maps
 * each failure to a code.
 */
package com.samsung.android.sdk.smp.common.network;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.exception.SmpParseException;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.FileUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.ContentCodeRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestHelper {

    public static final String LOG_TAG = "c";

    /**
     * Created lazily from the application context and then reused by every request and download.
     * Only the synchronized getRequestQueue guards its creation.
     */
    public static RequestQueue requestQueue = null;

    /**
     * The application context keeps the long-lived queue from holding on to whatever context the
     * caller passed in.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    // Shortens a url on the base url for logging, marking the region.
    public static String formatUri(Context context, String url) {
        String baseUrl = BaseUrlProvider.getBaseUrl(context);
        // With no base URL known, or a URL outside it, the URL is logged unchanged.
        if (TextUtils.isEmpty(baseUrl) || !url.startsWith(baseUrl)) {
            return url;
        }
        // For example, with base URL B and url B + "/v3/marketing", this returns "/v3/marketing
        // (g)", or "(c)" when B contains "cn".
        String regionCode = baseUrl.contains("cn") ? "c" : "g";
        return url.substring(baseUrl.length()) + " (" + regionCode + ")";
    }


    /**
     * timeout is in seconds and sets both the Volley socket timeout and the future wait. Bad
     * arguments return 1008 before any network call.
     */
    public static NetworkResult request(Context context, BaseUrlProvider provider, int timeout) {
        if (context == null || provider == null || timeout < 0) {
            SmpLog.error(LOG_TAG, "request fail. invalid params");
            return new NetworkResult(false, 1008);
        }

        // An empty URL means the provider needs a stored base URL. fetchBaseUrl re-enters this
        // method with a ContentCodeRequest to get one, and if that fails its result is returned as
        // is.
        String url = provider.getUrl(context);
        if (TextUtils.isEmpty(url)) {
            NetworkResult result = fetchBaseUrl(context);
            if (!result.isSuccess()) {
                return result;
            }
            // The second getUrl is expected to pick up the base URL just saved by fetchBaseUrl.
            url = provider.getUrl(context);
        }

        // The one future serves as both the success and the error listener. future.get therefore
        // returns the response text or throws an ExecutionException that wraps the VolleyError.
        RequestFuture<String> future = RequestFuture.newFuture();
        try {
            // The body is built before anything is queued, so a parse failure ends the call
            // without network traffic.
            String body = provider.getBody();
            SmpLog.info(LOG_TAG, "request. uri : " + formatUri(context, url) + ", body:" + body);

            Request<String> request;
            // JsonRequest providers are sent with a JSON content type, gzipped when isCompressed
            // is true. Any other provider's body goes out as UTF-8 bytes with Volley's default
            // body content type.
            if (provider instanceof JsonRequest) {
                if (((JsonRequest) provider).isCompressed()) {
                    // GzipJsonRequest sends these bytes unchanged and adds the gzip
                    // Content-Encoding header.
                    byte[] compressedBody = FileUtil.compressGzip(body);
                    request = new GzipJsonRequest(provider.getMethod(), url, compressedBody, future, future);
                }
                else {
                    request = new JsonStringRequest(provider.getMethod(), url, body, future, future);
                }
            }
            else {
                request = new BodyRequest(provider.getMethod(), url, body, future, future);
            }

            // Caching is off and retries are zero, so each call reaches the server once and the
            // backoff multiplier never applies. The socket timeout is timeout times
            // TimeConstants.SECOND_MILLIS.
            request.setShouldCache(false);
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    (int)(timeout * TimeConstants.SECOND_MILLIS),
                    0,
                    com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );
            getRequestQueue(context).add(request);
            // A TimeoutException from this wait and a TimeoutError from Volley both end up as code
            // 1003 in toResult.
            String response = future.get(timeout, TimeUnit.SECONDS);
            SmpLog.info(LOG_TAG, "request success. response : " + response);
            // The raw response text goes in the message, and fetchBaseUrl parses it from there.
            return new NetworkResult(true, 200, response);
        }
        catch (SmpParseException e) {
            SmpLog.error(LOG_TAG, "request fail. invalid request body");
            // Shares code 1008 with the invalid-argument check above.
            return new NetworkResult(false, 1008);
        }
        catch (Exception e) {
            // Interruption, execution failure, timeout and runtime exceptions are all sorted by
            // toResult.
            return toResult(e);
        }
    }

    /**
     * Prefers the server's response body, decoded as UTF-8, over e.toString(). It falls back to
     * toString when the cause is not a VolleyError, when there is no network response, or when the
     * body is empty.
     */
    public static String extractErrorMessage(Exception e) {
        String errorMsg = e.toString();
        if (!(e.getCause() instanceof VolleyError)) {
            return errorMsg;
        }
        VolleyError error = (VolleyError) e.getCause();
        if (error == null) {
            return errorMsg;
        }
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            return errorMsg;
        }

        String data = "";
        if (response.data != null) {
            data = new String(response.data, StandardCharsets.UTF_8);
        }
        SmpLog.error(LOG_TAG, "request fail. error - " + response.statusCode + " " + data);
        if (!TextUtils.isEmpty(data)) {
            errorMsg = data;
        }
        return errorMsg;
    }

    /**
     * The checks run in order and the first match wins. For example, an ExecutionException caused
     * by TimeoutError is caught by the timeout test and gives 1003, not a code from the
     * ExecutionException branch.
     */
    public static NetworkResult toResult(Exception e) {
        SmpLog.error(LOG_TAG, e.toString());
        if (e instanceof InterruptedException) {
            SmpLog.error(LOG_TAG, "request fail. interruption occurs");
            return new NetworkResult(false, 1014);
        }
        if (e instanceof TimeoutException | e instanceof TimeoutError | e.getCause() instanceof TimeoutError) {
            SmpLog.error(LOG_TAG, "request fail. timeout");
            return new NetworkResult(false, 1003);
        }
        // Within an ExecutionException, the cause type picks the code: 1011 for an auth failure,
        // 1002 for no connection, 1010 for any other network error. NoConnectionError is tested
        // before NetworkError because Volley makes it a subclass.
        if (e instanceof ExecutionException) {
            String errorMsg = extractErrorMessage(e);
            SmpLog.error(LOG_TAG, "request fail. " + errorMsg);
            if (e.getCause() instanceof AuthFailureError) {
                return new NetworkResult(false, 1011);
            }
            else if (e.getCause() instanceof NoConnectionError) {
                return new NetworkResult(false, 1002);
            }
            else if (e.getCause() instanceof NetworkError) {
                return new NetworkResult(false, 1010);
            }
            e.getCause();
            // A ServerError's HTTP status becomes the result code. For example, a 500 reply gives
            // code 500 with the response body as the message.
            if (e.getCause() instanceof ServerError) {
                ServerError serverError = (ServerError) e.getCause();
                NetworkResponse networkResponse = serverError.networkResponse;
                return new NetworkResult(false, networkResponse.statusCode, errorMsg);
            }
            else if (e.getCause() instanceof FileDownloadRequest.InsufficientStorageError) {
                return new NetworkResult(false, 1004);
            }
            // Any other cause, such as the VolleyError made from a failed file write, gives 1100
            // with the extracted message.
            return new NetworkResult(false, 1100, errorMsg);
        }
        SmpLog.error(LOG_TAG, "request fail. unknown error - " + e.getMessage());
        // Failures outside Volley also give 1100, but carry only e.getMessage(), which can be
        // null.
        return new NetworkResult(false, 1100, e.getMessage());
    }

    /**
     * Requests the base URL for the device's country ISO code with a fixed 60-second timeout. On
     * success it saves the baseUrl field of the JSON reply; a failed result is passed back
     * unchanged.
     */
    public static NetworkResult fetchBaseUrl(Context context) {
        String countryCode = DeviceUtil.getCountryIsoCode();
        ContentCodeRequest contentCodeRequest = new ContentCodeRequest(countryCode);
        NetworkResult fetchUrlResult = request(context, contentCodeRequest, 60);
        if (fetchUrlResult.isSuccess()) {
            return saveBaseUrl(context, fetchUrlResult.getMessage());
        }
        SmpLog.error(LOG_TAG, "Fail to get base url. error code:" + fetchUrlResult.getCode() + ", error msg:" + fetchUrlResult.getMessage());
        return fetchUrlResult;
    }

    /**
     * Uses the same blocking pattern as request, with a future that yields the written File. The
     * result carries only code 200, not the file or its path.
     */
    public static NetworkResult downloadResource(Context context, String url, String fileName, String directory, int timeout) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(directory) || timeout < 0) {
            SmpLog.error(LOG_TAG, "download resource fail. invalid params");
            return new NetworkResult(false, 1008);
        }

        SmpLog.info(LOG_TAG, "resource download starts. " + url);
        RequestFuture<File> future = RequestFuture.newFuture();
        FileDownloadRequest downloadRequest = new FileDownloadRequest(url, fileName, directory, future, future);

        downloadRequest.setShouldCache(false);
        downloadRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                (int) (timeout * TimeConstants.SECOND_MILLIS),
                0,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        // The free-space check and the file write run in parseNetworkResponse on a Volley worker
        // thread, before the future completes.
        getRequestQueue(context).add(downloadRequest);

        try {
            future.get(timeout, TimeUnit.SECONDS);
            SmpLog.info(LOG_TAG, "resource download success");
            return new NetworkResult(true, 200);
        }
        catch (Exception e) {
            return toResult(e);
        }
    }

    /**
     * Expects a JSON object with a baseUrl field. An empty reply, invalid JSON or a missing field
     * gives 1015 and leaves the stored base URL as it was.
     */
    public static NetworkResult saveBaseUrl(Context context, String baseUrlResponse) {
        if (TextUtils.isEmpty(baseUrlResponse)) {
            return new NetworkResult(false, 1015);
        }
        try {
            JSONObject json = new JSONObject(baseUrlResponse);
            final String baseUrl = json.getString("baseUrl");
            SmpPreferences.getInstance(context).setBaseUrl(baseUrl);
            return new NetworkResult(true, 200);
        } catch (JSONException e) {
            SmpLog.error(LOG_TAG, "Fail to parse base url response. " + e.toString());
            return new NetworkResult(false, 1015);
        }
    }

    /**
     * GET request that writes the whole response body to directory/fileName and hands the File to
     * the listener.
     */
    public static class FileDownloadRequest extends Request<File> {
        public final String tag = FileDownloadRequest.class.getSimpleName();
        public final Response.Listener<File> listener;
        public final String fileName;
        public final String directory;

        /**
         * Creates a new download request
         */
        public FileDownloadRequest(String url, String fileName, String directory, Response.Listener<File> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.listener = listener;
            this.fileName = fileName;
            this.directory = directory;
        }

        @Override
        public Response<File> parseNetworkResponse(NetworkResponse response) {
            final byte[] bytes = response.data;
            final int contentSize = bytes.length;
            final long availableStorage = getAvailableSpace();

            // Free space must exceed 2.5 times the content size.
            if (availableStorage <= contentSize * 2.5) {
                return Response.error(new InsufficientStorageError());
            }

            try {
                File file = writeToFile(bytes);
                return Response.success(file, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException e) {
                // The IOException becomes a plain VolleyError, which toResult reports as 1100.
                return Response.error(new VolleyError(e.getMessage()));
            }
        }

        @Override
        public void deliverResponse(File response) {
            deliverFile(response);
        }

        public void deliverFile(File file) {
            listener.onResponse(file);
        }

        /**
         * Creates the directory if needed, then overwrites any existing file of that name. The
         * stream is closed in finally even when the write throws.
         */
        public final File writeToFile(byte[] bytes) throws IOException {
            FileOutputStream out = null;
            try {
                File destinationDirectory = new File(directory);
                // exists() is checked first because mkdirs returns false for a directory that is
                // already there.
                if (!destinationDirectory.exists() && !destinationDirectory.mkdirs()) {
                    SmpLog.debug(tag, "fail to make dirs");
                    throw new IOException("fail to make dirs");
                }

                File file = new File(directory + "/" + fileName);
                SmpLog.debug(tag, "File : " + file.getAbsolutePath());

                out = new FileOutputStream(file);
                out.write(bytes, 0, bytes.length);
                return file;
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }

        /**
         * Bytes available to apps on the data partition, computed as available blocks times block
         * size in longs to avoid int overflow.
         */
        public final long getAvailableSpace() {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        }

        /**
         * There is not enough storage space to download the file
         */
        public static class InsufficientStorageError extends VolleyError {}
    }

    /**
     * Volley's JsonRequest encodes the body as UTF-8 and sends a JSON content type. This subclass
     * returns the reply as text instead of parsing it.
     */
    public static class JsonStringRequest extends com.android.volley.toolbox.JsonRequest<String> {
        /**
         * Creates a new {@link JsonStringRequest} instance.
         * @param method the HTTP method to use
         * @param url URL to fetch the JSON at
         * @param body Data to POST with this request. May be {@code null} if no data
         *             is desired.
         * @param listener Listener to receive the {@link String} response
         * @param errorListener Error listener, or {@code null} to ignore errors
         */
        public JsonStringRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, body, listener, errorListener);
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // Uses the charset named in the response headers, which Volley's parser treats as
                // ISO-8859-1 when none is given. An unsupported charset name drops to the platform
                // default.
                parsed = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                parsed = new String(response.data);
            }
            return Response.success(parsed, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            return headers;
        }
    }

    /**
     * Sends gzipped bytes unchanged with a UTF-8 JSON content type and reads the reply as a
     * string.
     */
    public static class GzipJsonRequest extends com.android.volley.toolbox.StringRequest {
        public final String contentType =
                String.format("application/json; charset=%s", "utf-8");
        public final byte[] body;

        /**
         * Creates a new {@link GzipJsonRequest} instance. <b>{@code body} is compressed by gzip.</b>
         * @param method the HTTP method to use
         * @param url URL to fetch the JSON at
         * @param body Data to POST with this request. May be {@code null} if no data
         *             is desired.
         * @param listener Listener to receive the {@link String} response
         * @param errorListener Error listener, or {@code null} to ignore errors
         */
        public GzipJsonRequest(int method, String url, final byte[] body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.body = body;
        }

        @Override
        public byte[] getBody() {
            return this.body;
        }

        @Override
        public String getBodyContentType() {
            return this.contentType;
        }

        @Override
        public Map<String, String> getHeaders() {
            // The gzip Content-Encoding header tells the server to decompress the body; the
            // content type comes from getBodyContentType instead.
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Encoding", "gzip");
            return headers;
        }
    }

    /**
     * StringRequest with a text body, where a null body sends no data.
     */
    public static class BodyRequest extends com.android.volley.toolbox.StringRequest {
        public final String body;

        /**
         * Creates a new {@link BodyRequest} instance.
         * @param method the HTTP method to use
         * @param url URL to fetch the JSON at
         * @param body Data to POST with this request. May be {@code null} if no data
         *             is desired.
         * @param listener Listener to receive the {@link String} response
         * @param errorListener Error listener, or {@code null} to ignore errors
         */
        public BodyRequest(int method, String url, final String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.body = body;
        }

        @Override
        public byte[] getBody() {
            try {
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run.
                return body == null ? null : body.getBytes("utf-8");
            } catch (UnsupportedEncodingException uee) {
                return null;
            }
        }
    }

}
