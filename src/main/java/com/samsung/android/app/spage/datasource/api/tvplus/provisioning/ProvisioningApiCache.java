/*
 * Supplies one shared OkHttp disk cache for every ProvisioningApiCache, stored in the static field
 * `instance`, with its files in a `gpm` directory under the API cache directory and a 1 MiB size
 * limit. create checks that the context is non-null and goes through the companion, which creates
 * the cache the first time and returns the stored one afterwards.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.provisioning;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Cache;

/**
 * Provides the shared disk cache for the provisioning API.
 */
@Keep
public final class ProvisioningApiCache implements CacheFactory {

    public static final ProvisioningApiCacheCompanion Companion;

    static {
        Companion = new ProvisioningApiCacheCompanion(null);
    }

    /**
     * Volatile so that a cache set inside the lock is seen fully built by threads that read it
     * without locking.
     */
    private static volatile Cache instance;

    @Override
    public Cache create(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ProvisioningApiCacheCompanion.getCache(ProvisioningApiCache.Companion, context);
    }

    public static final class ProvisioningApiCacheCompanion {
        private ProvisioningApiCacheCompanion() {
        }

        /**
         * Static form that takes the companion explicitly; create always calls it with the single
         * Companion.
         */
        public static Cache getCache(ProvisioningApiCacheCompanion this$0, Context context) {
            return this$0.getOrCreateCache(context);
        }

        private Cache createCache(Context context) {
            final File cacheDir = new File(CacheSupportKt.getApiCacheDir(context), "gpm");
            // 1024L * 1024L = 1,048,576 bytes, computed directly in long.
            long MAX_DISK_SIZE_IN_BYTES = 1024L * 1024L;
            return new Cache(cacheDir, MAX_DISK_SIZE_IN_BYTES);
        }

        // Lazily creates the shared cache with double-checked locking.
        private Cache getOrCreateCache(Context context) {
            Cache instance = ProvisioningApiCache.instance;
            if (instance == null) {
                synchronized (this) {
                    // Checked again after taking the lock because a competing thread may have set
                    // the field in the meantime.
                    instance = ProvisioningApiCache.instance;
                    if (instance == null) {
                        // Whichever call first gets here decides the context used; contexts from
                        // later calls have no effect.
                        final Cache temp = ProvisioningApiCache.Companion.createCache(context);
                        ProvisioningApiCache.instance = temp;
                        return temp;
                    }
                }
            }
            return instance;
        }

        public /* synthetic */ ProvisioningApiCacheCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
