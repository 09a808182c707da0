/*
 * HTTPS client for POST requests. Setting headers also switches the connection to POST, with
 * output enabled and chunked streaming. The body writer gzips only JSON longer than 1024
 * characters and writes UTF-8 either way.
 */
package com.samsung.android.mas.ssp;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ProtocolException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

class GzipPostRequest extends HttpsClient {
    public GzipPostRequest() {
    }

    @Override
    public OutputStreamWriter openOutputStreamWriter(String jsonString) throws IOException {
        if (isLargeBody(jsonString)) {
            return openGzipWriter();
        } else {
            return openPlainWriter();
        }
    }

    @Override
    public void setRequestHeaders(Map<String, String> headers) throws ProtocolException {
        super.setRequestHeaders(headers);
        configurePost();
    }

    private boolean isLargeBody(String jsonString) {
        // Counts chars, not encoded bytes. A body of exactly 1024 chars is still sent plain.
        return jsonString.length() > 1024;
    }

    private OutputStreamWriter openGzipWriter() throws IOException {
        // This header must be set before getOutputStream, because HttpURLConnection rejects
        // request properties once it is connected.
        httpsURLConnection.setRequestProperty("Content-Encoding", "gzip");
        GZIPOutputStream gzipStream = createGzipStream();
        return new OutputStreamWriter(gzipStream, Charset.forName("utf-8"));
    }

    private OutputStreamWriter openPlainWriter() throws IOException {
        OutputStream outStream = httpsURLConnection.getOutputStream();
        return new OutputStreamWriter(outStream, Charset.forName("utf-8"));
    }

    private void configurePost() throws ProtocolException {
        httpsURLConnection.setDoOutput(true);
        httpsURLConnection.setRequestMethod("POST");
        // A chunk length of 0 selects the default chunk size, so the body streams without a
        // Content-Length.
        httpsURLConnection.setChunkedStreamingMode(0);
    }

    @Override
    public void setSignature(String signature) {
        httpsURLConnection.setRequestProperty("x-mas-signature", signature);
    }

    public GZIPOutputStream createGzipStream() throws IOException {
        return new GZIPOutputStream(httpsURLConnection.getOutputStream());
    }
}
