/*
 * Hands every TvPlusApiCache the same OkHttp disk cache, kept in a static field, with its files in
 * a `tvplus` directory under the API cache directory. create rejects a null context and delegates
 * to the companion, which builds the cache once and then keeps returning it.
 */
package com.samsung.android.app.spage.datasource.api.tvplus;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Cache;

/**
 * Provides the shared disk cache for the TV Plus API.
 */
@Keep
public final class TvPlusApiCache implements CacheFactory {

    public static final TvPlusApiCacheCompanion Companion;

    static {
        Companion = new TvPlusApiCacheCompanion(null);
    }

    /**
     * Volatile so that the Cache published inside the synchronized block is seen completely by
     * threads that read it without the lock.
     */
    private static volatile Cache cache;

    @Override
    public Cache create(final Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return TvPlusApiCacheCompanion.getCache(TvPlusApiCache.Companion, context);
    }

    public static final class TvPlusApiCacheCompanion {
        private TvPlusApiCacheCompanion() {
        }

        /**
         * Static entry point that receives the companion as a parameter; create supplies the
         * single Companion.
         */
        public static Cache getCache(TvPlusApiCacheCompanion this$0, Context context) {
            return this$0.getOrCreateCache(context);
        }

        private Cache createCache(Context context) {
            final File cacheDir = new File(CacheSupportKt.getApiCacheDir(context), "tvplus");
            // The product is 10,485,760 bytes (10 MiB), computed as an int and widened to long.
            long MAX_DISK_SIZE_IN_BYTES = 10 * 1024 * 1024;
            return new Cache(cacheDir, MAX_DISK_SIZE_IN_BYTES);
        }

        // Lazily creates the shared cache with double-checked locking.
        private Cache getOrCreateCache(Context context) {
            Cache cache = TvPlusApiCache.cache;
            if (cache == null) {
                synchronized (this) {
                    // The second read under the lock stops two threads that both saw null from
                    // each building a cache.
                    cache = TvPlusApiCache.cache;
                    if (cache == null) {
                        // The cache is built from the first caller's context; contexts passed on
                        // later calls are not used.
                        final Cache temp = TvPlusApiCache.Companion.createCache(context);
                        TvPlusApiCache.cache = temp;
                        return temp;
                    }
                }
            }
            return cache;
        }

        public /* synthetic */ TvPlusApiCacheCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
