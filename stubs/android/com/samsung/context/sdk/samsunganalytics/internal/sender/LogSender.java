// Stand-in for the analytics SDK's upload to its collection server, which can't be had here:
// it accepts each log, keeps the last ones in memory for a reader and returns 0 (sent).
package com.samsung.context.sdk.samsunganalytics.internal.sender;

import android.content.Context;

import com.samsung.context.sdk.samsunganalytics.AnalyticsConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogSender {
    private static final int KEPT = 100;
    public static final List<Map<String, String>> sent = new ArrayList<>();

    public static synchronized int send(Context context, AnalyticsConfiguration configuration, Map<String, String> log) {
        if (sent.size() == KEPT) {
            sent.remove(0);
        }
        sent.add(log);
        return 0;
    }
}
