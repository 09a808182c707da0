/*
 * Signals a missing network as a ConnectException whose message names the request by its
 * abbreviated URL path.
 */
package com.samsung.android.app.spage.newtrofit;

import java.net.ConnectException;

import com.samsung.android.app.spage.newtrofit.ktx.HttpUrlExtensionKt;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class NoNetworkException extends ConnectException {
    public NoNetworkException(Request request) {
        super(describeRequest(request));
    }

    private static final String describeRequest(Request request) {
        String abbreviatedPath;
        HttpUrl url;
        // Stays as the text null when the request, its URL or the abbreviated path is null. For
        // example, a null request gives "No network. req:null".
        String path = "null";
        if (request != null && (url = request.url()) != null && (abbreviatedPath = HttpUrlExtensionKt.abbreviatedPath(url, 2)) != null) {
            path = abbreviatedPath;
        }
        return "No network. req:" + path;
    }
}
