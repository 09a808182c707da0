/*
 * Returns one OkHttp disk cache, held in a static field and shared by every NewsApiCache, with its
 * files in a `news` directory under the API cache directory. create validates its context and
 * calls through the companion, which builds the cache on first use and returns the stored one
 * after that.
 */
package com.samsung.android.app.spage.datasource.api.news;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Cache;

/**
 * Provides the shared disk cache for the News API.
 */
@Keep
public final class NewsApiCache implements CacheFactory {

    public static final NewsApiCacheCompanion Companion;

    static {
        Companion = new NewsApiCacheCompanion(null);
    }

    /**
     * Volatile so that a Cache assigned under the lock is fully visible to threads that read it
     * without locking.
     */
    private static volatile Cache cache;

    @Override
    public Cache create(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return NewsApiCacheCompanion.getCache(NewsApiCache.Companion, context);
    }

    public static final class NewsApiCacheCompanion {
        private NewsApiCacheCompanion() {
        }

        /**
         * A static bridge that takes the companion explicitly; create always passes the single
         * Companion instance.
         */
        public static Cache getCache(NewsApiCacheCompanion this$0, Context context) {
            return this$0.getOrCreateCache(context);
        }

        private Cache createCache(Context context) {
            final File cacheDir = new File(CacheSupportKt.getApiCacheDir(context), "news");
            // 10 * 1024 * 1024 = 10,485,760 bytes; the int product fits and is widened to long.
            long MAX_DISK_SIZE_IN_BYTES = 10 * 1024 * 1024;
            return new Cache(cacheDir, MAX_DISK_SIZE_IN_BYTES);
        }

        // Lazily creates the shared cache with double-checked locking.
        private Cache getOrCreateCache(Context context) {
            Cache cache = NewsApiCache.cache;
            if (cache == null) {
                synchronized (this) {
                    // Read again under the lock because another thread may have stored a cache
                    // since the unlocked check.
                    cache = NewsApiCache.cache;
                    if (cache == null) {
                        // Only the context of the first successful call builds the cache; later
                        // callers' contexts are ignored.
                        final Cache temp = NewsApiCache.Companion.createCache(context);
                        NewsApiCache.cache = temp;
                        return temp;
                    }
                }
            }
            return cache;
        }

        public /* synthetic */ NewsApiCacheCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
