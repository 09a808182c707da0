/*
 * Sends HTTP requests and downloads files through one shared Volley queue and turns each outcome
 * into a NetworkResult. Both public methods pass a RequestFuture as the success and error
 * listener, add the request to the queue, and block in future.get until a response, an error or
 * the timeout arrives; any exception then goes through fromException, which maps it to a status
 * code. sendRequest picks one of three request classes by the type of RequestData and its
 * compression flag, while downloadResource uses CDNVolleyRequest, which writes the response body
 * to a file. Volley normally posts responses to the main thread, so callers should run these
 * methods off it, or the blocking get can only end by timing out.
 */
package com.samsung.android.sdk.ppmt.network;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.samsung.android.sdk.ppmt.common.CompressUtil;
import com.samsung.android.sdk.ppmt.common.Logger;
import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;
import com.samsung.android.sdk.ppmt.network.request.JsonRequestData;
import com.samsung.android.sdk.ppmt.network.request.RequestData;
import com.samsung.android.sdk.smp.common.network.NetworkResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

public class NetworkManager {

    private static final String logTag = NetworkManager.class.getSimpleName();

    /**
     * Created lazily on first use and then shared by every request in the process; guarded by the
     * synchronized getter.
     */
    private static RequestQueue requestQueue = null;

    /**
     * Built from the application context so the queue, which lives as long as the process, holds
     * no reference to a shorter-lived context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Blocks for up to timeout seconds and returns success with 200 only when the file was
     * written; any failure, including a lack of disk space, comes back as a failed result from
     * fromException.
     */
    public static NetworkResult downloadResource(Context context, String url, String filename, String destPath, int timeout){

        NetworkResult res;

        // A timeout of zero passes this check, and it is the only invalid value the other callers
        // can't reach: negative timeouts, empty strings and a null context all stop here before
        // anything is queued.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(filename) || TextUtils.isEmpty(destPath) || timeout < 0) {
            Logger.error(logTag, "download resource fail. invalid params");
            res = new NetworkResult(false, 1008);
            return res;
        }

        Logger.debug(logTag, "resource download starts. " + url);

        // The future serves as both listener and error listener, so future.get either returns the
        // saved File or throws an exception that wraps the Volley error.
        RequestFuture<File> future = RequestFuture.newFuture();
        CDNVolleyRequest request = new CDNVolleyRequest(url, filename, destPath, future, future);

        request.setShouldCache(false);
        // The timeout in seconds becomes the socket timeout in milliseconds, with zero retries and
        // a backoff of 1.0; for example, a timeout of 30 gives 30000 ms and a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy((int)(timeout * 1000L), 0, 1.0F));
        getRequestQueue(context).add(request);

        try {
            // The same limit applies to the wait, so a stalled request ends with a
            // TimeoutException even if Volley has not yet reported a timeout.
            future.get(timeout, TimeUnit.SECONDS);
            Logger.debug(logTag, "resource download success");
            res = new NetworkResult(true, 200);
        } catch (Exception e) {
            res = fromException(e);
        }

        return res;
    }

    public static NetworkResult sendRequest(Context context, RequestData requestData, int timeout) {
        NetworkResult res;

        if (context == null || requestData == null || timeout < 0) {
            Logger.error(logTag, "request fail. invalid params");
            res = new NetworkResult(false, 1008);
            return res;
        }

        RequestFuture<String> future = RequestFuture.newFuture();

        try {
            String url = requestData.getUrl();
            String body = requestData.getBody();

            Logger.debug(logTag, "request. url : " + url + ", body:" + body);

            Request<String> stringRequest;
            // JSON data is sent either gzip-compressed as raw bytes or as a JSON string; any other
            // RequestData is sent as a plain UTF-8 string body.
            if(requestData instanceof JsonRequestData) {
                boolean isCompressed = ((JsonRequestData) requestData).isCompressed();
                if (isCompressed) {
                    // Compression runs inside the try, so an InvalidDataException thrown while
                    // building the body is caught below and never reaches the queue.
                    byte[] body_gzip = CompressUtil.compress(requestData.getBody());
                    stringRequest = new ByteBodyRequest(requestData.getMethod(), requestData.getUrl(), body_gzip, future, future);
                } else {
                    stringRequest = new JsonStringRequest(requestData.getMethod(), requestData.getUrl(), requestData.getBody(), future, future);
                }
            } else {
                stringRequest = new StringBodyRequest(requestData.getMethod(), requestData.getUrl(), requestData.getBody(), future, future);
            }

            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy((int)(timeout * 1000L), 0, 1.0F));
            getRequestQueue(context).add(stringRequest);

            String response = future.get(timeout, TimeUnit.SECONDS);
            Logger.debug(logTag, "request success. " + response);
            res = new NetworkResult(true, 200, response);
        } catch (PpmtInternalException.InvalidDataException err) {
            Logger.error(logTag, "request fail. invalid request body");
            res = new NetworkResult(false, 1008);
        } catch (Exception e) {
            res = fromException(e);
        }

        return res;
    }

    /**
     * The checks run in order, and the first match decides the code. Interruption and timeouts are
     * tested first, then the Volley error wrapped in an ExecutionException; anything else gets the
     * unknown-error code along with the exception message.
     */
    private static NetworkResult fromException(Exception e) {
        NetworkResult res;

        if(e instanceof java.lang.InterruptedException) {
            Logger.error(logTag, "request fail. interruption occurs");
            res = new NetworkResult(false, 1014);
        } else if(e instanceof java.util.concurrent.TimeoutException | e instanceof TimeoutError | e.getCause() instanceof TimeoutError) {
            Logger.error(logTag, "request fail. timeout");
            res = new NetworkResult(false, 1003);
        } else if(e instanceof java.util.concurrent.ExecutionException) {
            // NoConnectionError must be tested before NetworkError because Volley's
            // NoConnectionError is a subclass of NetworkError, so reversing the order would hide
            // it.
            if (e.getCause() instanceof AuthFailureError) {
                Logger.error(logTag, "request fail. auth fail error");
                res = new NetworkResult(false, 1011);
            } else if (e.getCause() instanceof NoConnectionError) {
                Logger.error(logTag, "request fail. no network connection");
                res = new NetworkResult(false, 1002);
            } else if (e.getCause() instanceof NetworkError) {
                Logger.error(logTag, "request fail. network error");
                res = new NetworkResult(false, 1010);
            } else if (e.getCause() instanceof ParseError) {
                Logger.error(logTag, "request fail. invalid server response");
                res = new NetworkResult(false, 1015);
            } else if (e.getCause() instanceof ServerError) {
                // For HTTP error statuses the result carries the server's own status code instead
                // of a fixed one, plus the exception message and the response body.
                NetworkResponse errRes = ((ServerError) e.getCause()).networkResponse;
                Logger.error(logTag, "request fail. error - " + errRes.statusCode);

                String message = null;
                if(errRes.data != null) {
                    // The body bytes are decoded with the platform's default charset.
                    message = new String(errRes.data);
                }

                res = new NetworkResult(false, errRes.statusCode, e.getMessage() + ". server message : " + ((message != null)?message:""));
            } else if(e.getCause() instanceof CDNVolleyRequest.DiscFullError) {
                Logger.error(logTag, "request fail. not enough memory");
                res = new NetworkResult(false, 1004);
            } else {
                Logger.error(logTag, "request fail. unknown error - " + e.getMessage());
                res = new NetworkResult(false, 1100, e.getMessage());
            }
        } else {
            Logger.error(logTag, "request fail. unknown error - " + e.getMessage());
            res = new NetworkResult(false, 1100, e.getMessage());
        }
        return res;
    }


    /**
     * StringRequest sends no body by default; this subclass adds one while keeping Volley's
     * default content type.
     */
    private static class StringBodyRequest extends StringRequest {

        private final String body;

        public StringBodyRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.body = body;
        }

        /**
         * A null body returns null, so the request goes out without a body.
         */
        @Override
        public byte[] getBody() throws AuthFailureError {
            byte[] ret = null;
            try {
                if(body != null)
                    ret = this.body.getBytes("utf-8");
            } catch(UnsupportedEncodingException e) { }
            return ret;
        }
    }

    /**
     * JsonRequest sends the body with a JSON content type, and this subclass turns the response
     * back into a string instead of a JSON object.
     */
    private static class JsonStringRequest extends JsonRequest<String> {

        public JsonStringRequest(int method, String url, String requestBody, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }

        /**
         * The charset comes from the response headers; if it is not supported, the bytes are
         * decoded with the platform default.
         */
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsedString;
            try {
                parsedString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                parsedString = new String(response.data);
            }
            return Response.success(parsedString, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /**
     * Sends already-compressed bytes unchanged, labelled as UTF-8 JSON.
     */
    private static class ByteBodyRequest extends StringRequest {

        private final byte[] body;
        private final String contentType = String.format("application/json; charset=%s", "utf-8");

        public ByteBodyRequest(int method, String url, byte[] body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.body = body;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return this.body;
        }

        /**
         * Volley's older POST path reads this method, so it returns the same JSON content type as
         * getBodyContentType.
         */
        @Override
        public String getPostBodyContentType() {
            return getBodyContentType();
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

    }

    /**
     * A GET request whose parsing step, run on a Volley worker thread, writes the whole response
     * body, already held in memory, to dirPath/fileName.
     */
    private static class CDNVolleyRequest extends Request<File> {

        private Response.Listener<File> listener;
        private String fileName;
        private String dirPath;
        protected final String TAG = CDNVolleyRequest.class.getSimpleName();

        private final int bufferSize = 1024 * 100;
        /**
         * The free space must be more than 2.5 times the body size before writing; for example, a
         * 100,000-byte body needs more than 250,000 free bytes.
         */
        private final double minSpaceFactor = 2.5;

        /**
         * Non-static inner class, matched in fromException through the cause of the
         * ExecutionException.
         */
        public class DiscFullError extends VolleyError { }

        public CDNVolleyRequest(String url, String fileName, String dirPath, Response.Listener<File> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.listener = listener;
            this.fileName = fileName;
            this.dirPath = dirPath;
        }

        @Override
        protected Response<File> parseNetworkResponse(NetworkResponse response) {

            byte[] data = response.data;
            int bufferLen = data.length < 0 ? bufferSize : data.length;
            // The free space is measured on the device data directory; if it is too small, an
            // error is returned and nothing is written.
            if(getAvailableBytes() <= bufferLen * minSpaceFactor){
                return Response.error(new DiscFullError());
            } else {

                File fileObj = null;

                try {
                    fileObj = saveToFile(data);
                    return Response.success(fileObj, HttpHeaderParser.parseCacheHeaders(response));
                } catch (IOException e) {
                    return Response.error(new VolleyError(e.getMessage()));
                }
            }
        }

        /**
         * Creates missing parent directories, then writes the data; FileOutputStream truncates any
         * existing file with the same name.
         */
        private File saveToFile(byte[] data) throws IOException {
            File fileObj;
            FileOutputStream outputStream = null;
            try {

                File directory = new File(dirPath);

                if (!directory.exists() && !directory.mkdirs()) {
                    Logger.debug(TAG, "fail to make dirs");
                    throw new IOException("fail to make dirs");
                }

                fileObj = new File(dirPath + "/" + fileName);

                Logger.debug(TAG, "File : " + fileObj.getAbsolutePath());

                // The stream is closed in the finally block even if write throws, and the
                // IOException still reaches parseNetworkResponse, which turns it into a
                // VolleyError.
                outputStream = new FileOutputStream(fileObj);

                outputStream.write(data, 0, data.length);

            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            return fileObj;
        }

        /**
         * Free bytes are the block size multiplied by the number of available blocks, both read as
         * long values on newer APIs.
         */
        @SuppressWarnings("deprecation")
        private long getAvailableBytes() {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long bytesAvailable;
            long blockSize;
            long availableBlocks;

            // The long-returning StatFs methods exist only from API 18, so older devices use the
            // deprecated int versions, which the product still widens to long.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            } else {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            }

            bytesAvailable = blockSize * availableBlocks;

            return bytesAvailable;
        }

        /**
         * Runs on Volley's delivery thread and passes the File to the listener, which here is the
         * future that the downloading thread is waiting on.
         */
        @Override
        protected void deliverResponse(File response) {
            deliverFile(response);
        }

        protected void deliverFile(File response) {
            listener.onResponse(response);
        }

    }
}
