// Stand-in for the trivia game's analytics upload (the game's server is not rebuilt): it builds
// each event as it would be sent, with the device and user ids, and writes it to the log instead.
package com.samsung.thesix.util;

import android.app.Application;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAnalyticsTracker implements ServiceApi {
    private static final String TAG = "NCD.Trivia.Analytics";
    private String key;
    private String deviceId;
    private String userId;

    @Override
    public void init(Application application, String key, String deviceId) {
        this.key = key;
        this.deviceId = deviceId;
    }

    /** Takes the user id that later events carry. */
    @Override
    public void log(String userId) {
        this.userId = userId;
    }

    @Override
    public String request(String name, JSONObject params) throws JSONException {
        JSONObject event = new JSONObject()
                .put("event", name)
                .put("client_id", key)
                .put("device_id", deviceId)
                .put("user_id", userId)
                .put("params", params);
        Log.d(TAG, event.toString());
        return event.toString();
    }
}
