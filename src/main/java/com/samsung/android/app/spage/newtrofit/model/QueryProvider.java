package com.samsung.android.app.spage.newtrofit.model;

import java.util.Map;

import okhttp3.Request;

public interface QueryProvider {
    /**
     * Returns the query parameters to add to the given request, by name.
     */
    Map<String, String> getQueryParams(Request request);
}
