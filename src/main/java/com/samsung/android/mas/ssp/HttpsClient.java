/*
 * Wraps one HttpsURLConnection for a single request. openConnection must run first, because the
 * methods that touch the stored connection, other than disconnect, use it without a null check.
 * The usual order is openConnection, then setSslContext, setTimeouts and setRequestHeaders, then
 * connect and getResponseCode, and then getResponseStream, which picks the body or the error
 * stream from that code. Here openOutputStreamWriter and setSignature always throw
 * SspSendException.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class HttpsClient {

    /**
     * Set by openConnection and null until then. A second openConnection replaces it without
     * disconnecting the old connection.
     */
    protected HttpsURLConnection httpsURLConnection;

    public HttpsClient() {
    }

    public void openConnection(String url) throws IOException {
        URL mURL;
        mURL = createUrl(url);
        httpsURLConnection = (HttpsURLConnection) mURL.openConnection();
    }

    public URL createUrl(String url) throws MalformedURLException {
        return new URL(url);
    }


    /**
     * If SslContextManager yields no context, this throws before setSSLSocketFactory runs, so the
     * connection keeps its default socket factory.
     */
    public void setSslContext(Context context) throws SspSendException {
        SSLContext sslcontext = SslContextManager.getSslContext(context);
        if (null == sslcontext) {
            throw new SspSendException("Failed to load certificate");
        }
        httpsURLConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
    }

    public OutputStreamWriter openOutputStreamWriter(String postData) throws SspSendException, IOException {
        throw new SspSendException("createOutputStreamWriter is not supported");
    }

    public void connect() throws IOException {
        httpsURLConnection.connect();
    }

    /**
     * The match is exact and case-sensitive, so "GZIP" or "gzip, br" return false; a missing
     * header gives null and also returns false.
     */
    public boolean isGzipEncoded() {
        String encoding = httpsURLConnection.getContentEncoding();
        return encoding != null && encoding.equals("gzip");
    }

    public int getResponseCode() throws IOException {
        return httpsURLConnection.getResponseCode();
    }

    /**
     * Only 200 counts as success, so a 201 or 204 response is read from the error stream by
     * getResponseStream.
     */
    private boolean isOkStatus(int responseCode) {
        return responseCode == 200;
    }

    private InputStream openInputStream() throws IOException, SspSendException {
        InputStream in = httpsURLConnection.getInputStream();
        if (null == in) {
            throw new SspSendException("InputStream is null");
        }
        return in;
    }

    private InputStream openErrorStream() throws SspSendException {
        InputStream err = httpsURLConnection.getErrorStream();
        if (null == err) {
            throw new SspSendException("InputStream is null");
        }
        return err;
    }

    public void setSignature(String signature) throws SspSendException {
        throw new SspSendException("setSignature is not supported");
    }

    /**
     * The code is passed in rather than read again, so callers call getResponseCode first. A 200
     * yields getInputStream and any other code getErrorStream; a null stream either way throws
     * SspSendException.
     */
    public InputStream getResponseStream(int responseCode) throws IOException, SspSendException {
        if (isOkStatus(responseCode)) {
            return openInputStream();
        }
        return openErrorStream();
    }

    /**
     * Copies the field to a local before the null check, so calling this before openConnection
     * does nothing.
     */
    public void disconnect() {
        HttpURLConnection connection = httpsURLConnection;
        if (null != connection) {
            connection.disconnect();
        }
    }

    /**
     * One value serves for both connecting and each read; 0 means no timeout for
     * HttpURLConnection.
     */
    public void setTimeouts(int timeoutMillis) {
        httpsURLConnection.setConnectTimeout(timeoutMillis);
        httpsURLConnection.setReadTimeout(timeoutMillis);
    }

    /**
     * setRequestProperty replaces any value already set for that key rather than adding a second
     * one; a null map throws NullPointerException.
     */
    public void setRequestHeaders(Map<String, String> headers) throws ProtocolException {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            httpsURLConnection.setRequestProperty(header.getKey(), header.getValue());
        }
    }
}
