/*
 * Supplies one shared OkHttp disk cache capped at 10,485,760 bytes, kept in a tvplus folder under
 * the API cache directory. create goes through the Companion, which builds the cache once, under a
 * lock, and returns that instance on every later call.
 */
package com.samsung.android.app.spage.api.tvplus;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import java.io.File;

import okhttp3.Cache;

@Keep
public final class TvPlusApiCache implements CacheFactory{
    public static final Companion Companion = new Companion();

    private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

    /**
     * volatile ensures a thread that reads a non-null value outside the lock sees a fully
     * constructed cache.
     */
    private static volatile Cache cache = null;

    @Override
    public Cache create(Context context) {
        return Companion.getCache(Companion, context);
    }

    public static final class Companion {
        private Companion() {}

        public static final Cache getCache(Companion companion, Context context) {
            return companion.getOrCreateCache(context);
        }

        private final Cache createCache(Context context) {
            // The folder name keeps this cache apart from other caches in the same API cache
            // directory.
            return new Cache(new File(CacheSupportKt.getApiCacheDir(context), "tvplus"), MAX_CACHE_SIZE);
        }

        // Double-checked lazy creation of the shared cache
        private final Cache getOrCreateCache(Context context) {
            // The unlocked read serves the common case once the cache exists. The recheck under
            // the lock handles two threads that both found null.
            Cache internalCache = cache;
            if (internalCache == null) {
                synchronized (this) {
                    internalCache = cache;
                    if (internalCache == null) {
                        // The first call's context fixes the directory for the rest of the
                        // process.
                        internalCache = createCache(context);
                        cache = internalCache;
                    }
                }
            }
            return internalCache;
        }

    }
}
