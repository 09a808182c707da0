/*
 * Runs one ApiRequest on an AsyncTask background thread, with retries. doInBackground takes the
 * Context and the request as its two arguments and reads the RequestOptions. For each attempt it
 * checks connectivity, opens and configures a connection, writes the payload for POST, connects,
 * reads the response, and hands the code and body to createResult. onPostExecute passes the result
 * to deliverResult on the main thread; when retries run out, onConnectionFailure is called
 * instead.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StreamUtils;
import com.samsung.android.mas.utils.StringDecryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

final class SendRequestTask<T> extends AsyncTask<Object, Void, T> {
    /**
     * Default log tag, overwritten in setup by the tag from RequestOptions, which may be null.
     */
    private String logTag = "SendRequest";

    private ApiRequest<T> request;
    /**
     * connectAndSend recreates this on every attempt: a plain HttpsClient for GET, a
     * GzipPostRequest for POST.
     */
    private HttpsClient connection;
    private RequestOptions options;

    public SendRequestTask() {
    }

    public void setup(Context context, ApiRequest<T> request) {
        this.request = request;
        this.options = request.createRequestOptions(context);
        this.logTag = options.tag;
    }

    /**
     * Prepares the connection without calling connect; the explicit connect call follows in
     * doInBackground.
     */
    private boolean sendOnce(Context context) {
        try {
            connection.openConnection(options.url);
            connection.setSslContext(context);
            connection.setRequestHeaders(request.buildHeaders(context));
            connection.setTimeouts(options.timeout);
        } catch (IOException | SspSendException e) {
            Logger.logErrorWithThrowable(logTag, e);
            return false;
        }

        return true;
    }

    private void finishRequest() {
        request.onFinish();
    }

    private void handleRequestFailure() {
        request.onConnectionFailure();
    }

    private boolean isRequestCancelled() {
        return request.isCancelled();
    }

    private String buildRequestPayload(Context context) {
        String payload = request.buildPayload(context);
        DebugLog.logLongInChunks(logTag, "Request Payload : " + payload);
        return payload;
    }

    private boolean writePayload(Context context) {
        String payload = buildRequestPayload(context);
        if (payload == null) {
            return false;
        }

        Writer dataWriter = null;

        // The signature header is set before the body stream is opened, since headers cannot be
        // added once output starts. Closing the writer in finally flushes the body and, for gzip,
        // writes the trailer.
        try {
            String signature = StringDecryptor.getInstance().decrypt(payload);
            connection.setSignature(signature);
            dataWriter = connection.openOutputStreamWriter(payload);
            dataWriter.write(payload);
        } catch (IOException | SspSendException e) {
            Logger.logErrorWithThrowable(logTag, e);
            return false;
        } finally {
            StreamUtils.close(dataWriter, logTag);
        }

        return true;
    }

    public boolean connectAndSend(Context context) {
        if (options.isGetRequest) {
            connection = new HttpsClient();
            return sendOnce(context);
        }

        connection = new GzipPostRequest();
        // Short-circuits, so a failed setup skips payload writing and counts as one failed
        // attempt.
        return sendOnce(context) && writePayload(context);
    }

    private String readResponse(InputStream inputStream) throws IOException {
        String response = null;
        GZIPInputStream gzipInputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            StringBuilder sb = new StringBuilder();
            if (connection.isGzipEncoded()) {
                gzipInputStream = openGzipStream(inputStream);
                isr = openUtf8Reader(gzipInputStream);
            } else {
                isr = openUtf8Reader(inputStream);
            }

            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Cancellation is polled once per line, so a cancelled request returns null after
                // the current line, and the finally block still closes the streams.
                if (isRequestCancelled()) {
                    Logger.logError(logTag, "Request is cancelled");
                    return null;
                }

                // Every line, including the last, gets a newline appended, so a body with lines a
                // and b comes back as a, newline, b, newline.
                sb.append(line).append('\n');
            }

            response = sb.toString();
        } finally {
            StreamUtils.close(gzipInputStream, logTag);
            StreamUtils.close(isr, logTag);
            StreamUtils.close(br, logTag);
        }

        return response;
    }

    private String fetchResponse(int responseCode) {
        String response = null;

        // The SspSendException is swallowed without logging. Either failure leaves the response
        // null, and that null is still passed to createResult.
        try {
            InputStream responseStream = connection.getResponseStream(responseCode);
            response = readResponse(responseStream);
        } catch (IOException e) {
            Logger.logErrorWithThrowable(logTag, e);
        } catch (SspSendException ignore) {
        }

        return response;
    }

    public GZIPInputStream openGzipStream(InputStream inputStream) throws IOException {
        return new GZIPInputStream(inputStream);
    }

    public InputStreamReader openUtf8Reader(InputStream inputStream) {
        return new InputStreamReader(inputStream, StandardCharsets.UTF_8);
    }

    public T executeRequest(Context context) throws IOException {
        // An IOException from getResponseCode propagates to doInBackground, where it counts as a
        // failed attempt.
        int responseCode = connection.getResponseCode();
        String response = fetchResponse(responseCode);

        return request.createResult(context, responseCode, response);
    }

    @Override
    public void onPostExecute(T result) {
        request.deliverResult(result);
    }

    private boolean isValidUrl(String requestUrl) {
        if (URLUtil.isNetworkUrl(requestUrl)) {
            return true;
        } else {
            Logger.logError(logTag, "url is not valid");
            return false;
        }
    }

    private boolean checkNetwork(Context context) {
        return request.isNetworkReady(context);
    }

    @Override
    public T doInBackground(Object... objects) {
        Context context = (Context) objects[0];
        setup(context, (ApiRequest<T>) objects[1]);

        int retryCount = 0;

        // An invalid URL leaves retryCount at 0, so the loop is skipped and onConnectionFailure is
        // reported without any attempt.
        if (isValidUrl(options.url)) {
            retryCount = options.retryCount;
        }

        while (retryCount > 0) {
            // Lost connectivity ends all retries at once and calls onFinish rather than
            // onConnectionFailure; the caller receives null.
            if (!checkNetwork(context)) {
                // do not send if network not connected
                finishRequest();
                return null;
            }

            if (connectAndSend(context)) {
                Logger.logDebug(logTag, "Connection setup successful");

                try {
                    connection.connect();
                    return executeRequest(context);
                } catch (IOException e) {
                    Logger.logErrorWithThrowable(logTag, e);
                } finally {
                    // Disconnect runs after every attempt that reached this block, including a
                    // successful return.
                    connection.disconnect();
                }
            }

            // For example, retryCount 3 gives at most three attempts, logging 2, 1 and 0 tries
            // left before failing.
            retryCount--;
            Logger.logError(logTag, "Failed to connect... " + retryCount + " tries left");
        }

        handleRequestFailure();
        return null;
    }
}
