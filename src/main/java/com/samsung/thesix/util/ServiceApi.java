/*
 * Interface for a service that is initialized with an Application and two strings, logs messages,
 * and answers named JSON requests with a string.
 */
package com.samsung.thesix.util;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

public interface ServiceApi {
    void init(Application application, String first, String second);

    void log(String message);

    String request(String name, JSONObject params) throws JSONException;
}
