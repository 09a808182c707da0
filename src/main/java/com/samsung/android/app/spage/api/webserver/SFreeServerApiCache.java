package com.samsung.android.app.spage.api.webserver;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.api.common.CacheDirectories;
import com.samsung.android.app.spage.api.common.CacheFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

@Keep
public final class SFreeServerApiCache implements CacheFactory {
    /**
     * Volatile for the same unlocked check as in getCache.
     */
    private static volatile f.d_2 cache;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final f.d_2 access$getCache(Companion companion, Context context) {
            return companion.getCache(context);
        }

        private final f.d_2 buildCache(Context context) {
            // 10485760 is 10 × 1024 × 1024, ten times the provisioning cache's value, in its own
            // "webserver" folder so the two never share files.
            return new f.d_2(new File(CacheDirectories.getCacheDir(context), "webserver"), 10485760L);
        }

        private final f.d_2 getCache(Context context) {
            if (SFreeServerApiCache.cache == null) {
                synchronized (this) {
                    // Second check under the lock stops a waiting thread from building a second
                    // cache; later contexts are ignored.
                    if (SFreeServerApiCache.cache == null) {
                        SFreeServerApiCache.cache = SFreeServerApiCache.Companion.buildCache(context);
                    }
                }
            }
            return SFreeServerApiCache.cache;
        }
    }

    @Override
    public f.d_2 create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Companion.access$getCache(Companion, context);
    }
}
