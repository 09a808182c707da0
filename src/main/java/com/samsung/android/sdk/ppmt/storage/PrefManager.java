package com.samsung.android.sdk.ppmt.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The notification channel ids that the app gave the push SDK, by channel type. */
public class PrefManager {
    private static PrefManager instance;
    private final SharedPreferences prefs;

    private PrefManager(Context context) {
        prefs = context.getSharedPreferences("ppmt_channels", Context.MODE_PRIVATE);
    }

    public static synchronized PrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefManager(context);
        }
        return instance;
    }

    public String getChannelId(int type) {
        return prefs.getString("channel_" + type, null);
    }

    public void setChannelId(int type, String channelId) {
        prefs.edit().putString("channel_" + type, channelId).apply();
    }
}
