/*
 * Keeps a single OkHttp disk cache, capped at 1 MiB, in a static field shared by every
 * AccountApiCache, with its files in an `account` directory under the API cache directory. create
 * requires a non-null context and delegates to the companion, which builds the cache on the first
 * request and hands back that same object after that.
 */
package com.samsung.android.app.spage.datasource.api.webserver.account;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.CacheSupportKt;
import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Cache;

/**
 * Provides the shared disk cache for the Account API.
 */
@Keep
public final class AccountApiCache implements CacheFactory {

    public static final AccountApiCacheCompanion Companion;

    /**
     * Volatile so that the Cache written under the lock is visible in full to readers on the
     * unlocked path.
     */
    private static volatile Cache cache;

    static {
        Companion = new AccountApiCacheCompanion(null);
    }

    @Override
    public Cache create(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return AccountApiCacheCompanion.getCache(AccountApiCache.Companion, context);
    }

    public static final class AccountApiCacheCompanion {
        private AccountApiCacheCompanion() {
        }

        /**
         * Static helper that is given the companion as an argument; create passes the single
         * Companion.
         */
        public static Cache getCache(AccountApiCacheCompanion this$0, Context context) {
            return this$0.getOrCreateCache(context);
        }

        private Cache createCache(Context context) {
            final File cacheDir = new File(CacheSupportKt.getApiCacheDir(context), "account");
            // The limit is 1024L * 1024L = 1,048,576 bytes.
            long MAX_DISK_SIZE_IN_BYTES = 1024L * 1024L;
            return new Cache(cacheDir, MAX_DISK_SIZE_IN_BYTES);
        }

        // Lazily creates the shared cache with double-checked locking.
        private Cache getOrCreateCache(Context context) {
            Cache cache = AccountApiCache.cache;
            if (cache == null) {
                synchronized (this) {
                    // Re-read under the lock because another thread may have created the cache
                    // after the first null check.
                    cache = AccountApiCache.cache;
                    if (cache == null) {
                        // The cache directory comes from the first caller's context; later calls
                        // reuse the cache whatever context they pass.
                        final Cache temp = AccountApiCache.Companion.createCache(context);
                        AccountApiCache.cache = temp;
                        return temp;
                    }
                }
            }
            return cache;
        }

        public /* synthetic */ AccountApiCacheCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
