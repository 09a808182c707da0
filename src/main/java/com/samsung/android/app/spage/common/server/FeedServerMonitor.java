package com.samsung.android.app.spage.common.server;

import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The developer screen's watch on the feed server, the app's web backend (WebServerConfig's base
 * URL, which the spage.server.url setting points at this machine).
 */
public final class FeedServerMonitor {

    private static final String TAG = "FeedServerMonitor";

    private FeedServerMonitor() {
    }

    /** Asks the server again, on a worker thread, and logs its answer (the HTTP status or the failure). */
    public static void update() {
        BackgroundExecutor.runOnWorkerThread(() -> {
            String url = WebServerConfig.getBaseUrl();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("HEAD");
                    AppLog2.info(TAG, url, connection.getResponseCode());
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                AppLog2.error(TAG, url, e.getMessage());
            }
        });
    }
}
