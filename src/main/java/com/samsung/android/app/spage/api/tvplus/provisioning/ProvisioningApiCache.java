/*
 * Supplies one shared okhttp3.Cache for provisioning API calls through the CacheFactory interface.
 * create checks that the context is not null and passes it to the companion. The companion builds
 * the cache on the first call and returns that same object on every later call, so all callers
 * share one 1 MiB disk cache.
 */
package com.samsung.android.app.spage.api.tvplus.provisioning;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

@Keep
public final class ProvisioningApiCache implements CacheFactory {
    /**
     * Null until the first create call. It is volatile so that the unlocked null check in getCache
     * sees a cache that another thread has already stored.
     */
    private static volatile okhttp3.Cache instance;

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
            // 1048576 bytes is 1 MiB (1024 × 1024), kept in a "gpm" folder under the shared API
            // cache directory.
            return new okhttp3.Cache(new File(CacheSupportKt.getApiCacheDir(context), "gpm"), 1048576L);
        }

        /**
         * Double-checked locking: the outer check skips the lock once the cache exists, and the
         * inner check stops two threads that both saw null from building two caches over one
         * directory. Only the first caller's context is used.
         */
        private final okhttp3.Cache getCache(Context context) {
            if (ProvisioningApiCache.instance == null) {
                synchronized (this) {
                    if (ProvisioningApiCache.instance == null) {
                        ProvisioningApiCache.instance = ProvisioningApiCache.Companion.buildCache(context);
                    }
                }
            }
            return ProvisioningApiCache.instance;
        }
    }

    @Override
    public okhttp3.Cache create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Companion.access$getCache(Companion, context);
    }
}
