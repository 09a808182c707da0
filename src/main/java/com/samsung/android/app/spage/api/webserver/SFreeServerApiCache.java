/*
 * Supplies one shared okhttp3.Cache for web server API calls through CacheFactory. The companion
 * builds it on the first create call and returns the same instance afterwards, so every caller
 * shares one 10 MiB disk cache.
 */
package com.samsung.android.app.spage.api.webserver;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

@Keep
public final class SFreeServerApiCache implements CacheFactory {
    /**
     * Null until the first create call. It is volatile so the unlocked check in getCache sees a
     * cache published by another thread.
     */
    private static volatile okhttp3.Cache cache;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final okhttp3.Cache access$getCache(Companion companion, Context context) {
            return companion.getCache(context);
        }

        private final okhttp3.Cache buildCache(Context context) {
            // 10485760 bytes is 10 MiB (10 × 1024 × 1024), stored in a "webserver" folder under
            // the API cache directory.
            return new okhttp3.Cache(new File(CacheSupportKt.getApiCacheDir(context), "webserver"), 10485760L);
        }

        /**
         * Double-checked locking: the lock is taken only while the cache is still null, and the
         * inner check keeps two racing threads from building two caches. Later contexts are
         * ignored.
         */
        private final okhttp3.Cache getCache(Context context) {
            if (SFreeServerApiCache.cache == null) {
                synchronized (this) {
                    if (SFreeServerApiCache.cache == null) {
                        SFreeServerApiCache.cache = SFreeServerApiCache.Companion.buildCache(context);
                    }
                }
            }
            return SFreeServerApiCache.cache;
        }
    }

    @Override
    public okhttp3.Cache create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Companion.access$getCache(Companion, context);
    }
}
