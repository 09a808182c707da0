package com.samsung.android.app.spage.newtrofit.model;

import java.util.Map;

import okhttp3.Request;

public interface HeaderProvider {
    /**
     * Returns a map for the given request. Keys and values are untyped.
     */
    Map getHeaders(Request request);
}
