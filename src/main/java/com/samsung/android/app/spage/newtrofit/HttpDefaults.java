/*
 * Holds one shared OkHttp connection pool and one shared dispatcher. Each is built lazily on first
 * access through the singleton's getters, so clients configured from them share connections and
 * per-host request limits.
 */
package com.samsung.android.app.spage.newtrofit;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;

public final class HttpDefaults {

    /**
     * Kotlin's lazy without a mode argument is synchronized, so concurrent first calls still
     * produce a single pool.
     */
    public static final Lazy connectionPool = LazyKt.lazy(() -> createConnectionPool());
    public static final HttpDefaults INSTANCE = new HttpDefaults();

    public static final Lazy dispatcher = LazyKt.lazy(() -> createDispatcher());

    public final ConnectionPool getConnectionPool() {
        return (ConnectionPool) connectionPool.getValue();
    }

    public final Dispatcher getDispatcher() {
        return (Dispatcher) dispatcher.getValue();
    }

    public static final ConnectionPool createConnectionPool() {
        return new ConnectionPool();
    }

    public static final Dispatcher createDispatcher() {
        Dispatcher newDispatcher = new Dispatcher();
        // Raises the per-host concurrency cap from OkHttp's default of five to twenty.
        newDispatcher.setMaxRequestsPerHost(20);
        return newDispatcher;
    }
}
