/*
 * Hands out one shared OkHttp disk cache for config API responses. create checks the context for
 * null and passes it to the companion's getOrCreateCache. That method uses double-checked locking
 * on a static volatile field. The first caller builds a cache in a "config" subdirectory of the
 * API cache directory, and every later call, from any ConfigApiCache instance, gets that same
 * object.
 */
package com.samsung.android.app.spage.datasource.api.webserver.config;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Cache;

@Keep
public final class ConfigApiCache implements CacheFactory {
    public static final CacheProvider Companion = new CacheProvider(null);
    /**
     * Volatile so the unlocked first read in getOrCreateCache sees either null or a fully built
     * Cache.
     */
    private static volatile Cache cache;

    @Override // com.samsung.android.app.spage.datasource.api.common.CacheFactory
    public Cache create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return CacheProvider.access$getOrCreateCache(Companion, context);
    }

    public static final class CacheProvider {
        private CacheProvider() {
        }

        public CacheProvider(DefaultConstructorMarker marker) {
            this();
        }

        public static final Cache access$getOrCreateCache(CacheProvider cacheProvider, Context context) {
            return cacheProvider.getOrCreateCache(context);
        }

        private final Cache createDiskCache(Context context) {
            // 1048576 bytes is 1024 × 1024, a 1 MiB limit for this cache.
            return new Cache(new File(CacheSupportKt.getApiCacheDir(context), "config"), 1048576L);
        }

        private final Cache getOrCreateCache(Context context) {
            Cache instance = ConfigApiCache.cache;
            if (instance == null) {
                synchronized (this) {
                    // Read again under the lock: a thread that waited here may find the cache
                    // already set, and without this check a second Cache would be made on the same
                    // directory.
                    instance = ConfigApiCache.cache;
                    if (instance == null) {
                        // Only the first caller's context picks the directory; contexts passed on
                        // later calls are ignored.
                        instance = ConfigApiCache.Companion.createDiskCache(context);
                        ConfigApiCache.cache = instance;
                    }
                }
            }
            return instance;
        }
    }
}
