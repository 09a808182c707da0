/*
 * Builds one process-wide OkHttp client on first use, configures it through a shared support
 * routine, and logs the instance and its connection pool. The synchronized lazy keeps a single
 * client even under concurrent first access. newClientBuilder derives variant clients from that
 * shared one.
 */
package com.samsung.android.app.spage.newtrofit;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory {

    public static final Lazy client = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, () -> createClient());
    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    public static final OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        NewtrofitSupportKt.configureClientBuilder(builder);
        final OkHttpClient okHttpClient = builder.build();
        // Passes a supplier, so the message text is built inside the logger call rather than up
        // front.
        RestApiLoggerHolder.getDefaultLogger().info(() -> createdMessage(okHttpClient));
        return okHttpClient;
    }

    public static final String createdMessage(OkHttpClient okHttpClient) {
        ConnectionPool pool = okHttpClient.connectionPool();
        return "okHttp is created. instance: " + okHttpClient + ", pool: " + pool;
    }

    public final OkHttpClient getClient() {
        return (OkHttpClient) client.getValue();
    }

    public final OkHttpClient.Builder newClientBuilder() {
        // newBuilder starts from the shared client's settings, so derived clients reuse its pool
        // and dispatcher while changing other options.
        return getClient().newBuilder();
    }
}
