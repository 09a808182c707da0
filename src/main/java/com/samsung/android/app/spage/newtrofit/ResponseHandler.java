/*
 * Declares one callback that receives a failed request with its annotations.
 */
package com.samsung.android.app.spage.newtrofit;

import java.lang.annotation.Annotation;

import okhttp3.Request;

public interface ResponseHandler {
    void handleFailure(Request request, Annotation[] annotations);
}
