/*
 * Supplies one shared OkHttp disk cache of at most 10 MiB, kept in a news folder under the API
 * cache directory. create forwards to the Companion, which builds the cache on first use and
 * returns the same instance to every later caller in the process.
 */
package com.samsung.android.app.spage.api.news;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import java.io.File;

import okhttp3.Cache;

@Keep
public final class NewsApiCache implements CacheFactory {
    public static final Companion Companion = new Companion();
    private static final String FILE_NAME = "news";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. The int product fits before it widens to long.
     */
    private static final long MAX_CACHE_SIZE = 10*1024*1024;

    /**
     * volatile makes a fully built cache visible to threads that read it outside the lock.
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
            return new Cache(new File(CacheSupportKt.getApiCacheDir(context), FILE_NAME), MAX_CACHE_SIZE);
        }

        // Double-checked lazy creation of the shared cache
        private final Cache getOrCreateCache(Context context) {
            // The local copy means the volatile field is read once on the fast path. The second
            // null check inside the lock stops two threads that both saw null from creating two
            // caches.
            Cache internalCache = cache;
            if (internalCache == null) {
                synchronized (this) {
                    internalCache = cache;
                    if (internalCache == null) {
                        // Only the first caller's context picks the directory; later contexts are
                        // not used.
                        internalCache = createCache(context);
                        cache = internalCache;
                    }
                }
            }
            return internalCache;
        }
    }
}
