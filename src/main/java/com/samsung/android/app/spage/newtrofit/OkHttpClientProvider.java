/*
 * Lazily builds a shared OkHttp client with ten-second connect and read timeouts. It reuses the
 * dispatcher and connection pool from HttpDefaults, so it shares connections and per-host limits
 * with other clients built from those defaults. A separate lazy logger is created with its own
 * tag.
 */
package com.samsung.android.app.spage.newtrofit;

import java.util.concurrent.TimeUnit;

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

public abstract class OkHttpClientProvider {

    public static final Lazy client = LazyKt.lazy(() -> createClient());

    public static final Lazy logger = LazyKt.lazy(() -> createLogger());

    public static final OkHttpClient getClient() {
        return (OkHttpClient) client.getValue();
    }

    public static final OkHttpClient createClient() {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // 10000 ms is ten seconds for both connecting and reading; the write timeout keeps
        // OkHttp's default.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10000L, unit).readTimeout(10000L, unit);
        HttpDefaults httpDefaults = HttpDefaults.INSTANCE;
        return builder.dispatcher(httpDefaults.getDispatcher()).connectionPool(httpDefaults.getConnectionPool()).build();
    }

    public static final Logger createLogger() {
        return Logger.provider.create("OkHttpClientExtension");
    }
}
