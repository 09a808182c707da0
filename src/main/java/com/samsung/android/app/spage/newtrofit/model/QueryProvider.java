package com.samsung.android.app.spage.newtrofit.model;

import java.util.Map;

import okhttp3.Request;

public interface QueryProvider {
    /**
     * Returns a map for the given request. Keys and values are untyped.
     */
    Map getQueries(Request request);
}
