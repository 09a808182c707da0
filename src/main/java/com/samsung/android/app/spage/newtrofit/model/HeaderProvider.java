package com.samsung.android.app.spage.newtrofit.model;

import java.util.Map;

import okhttp3.Request;

public interface HeaderProvider {
    /**
     * Returns the headers to add to the given request, by name.
     */
    Map<String, String> getHeaders(Request request);
}
