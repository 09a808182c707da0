package com.samsung.android.app.spage.api.tvplus.provisioning;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.api.common.CacheDirectories;
import com.samsung.android.app.spage.api.common.CacheFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * Keeps one shared cache for the whole process, built on first use under the cache directory's
 * "gpm" folder.
 */
@Keep
public final class ProvisioningApiCache implements CacheFactory {
    /**
     * Volatile so the unlocked first check in getCache never sees a half-built cache from another
     * thread.
     */
    private static volatile f.d_2 instance;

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
            // 1048576 is 1024 × 1024.
            return new f.d_2(new File(CacheDirectories.getCacheDir(context), "gpm"), 1048576L);
        }

        private final f.d_2 getCache(Context context) {
            if (ProvisioningApiCache.instance == null) {
                synchronized (this) {
                    if (ProvisioningApiCache.instance == null) {
                        // Checked again under the lock so a thread that waited does not build a
                        // second cache over the same folder. Only the first caller's context is
                        // ever used.
                        ProvisioningApiCache.instance = ProvisioningApiCache.Companion.buildCache(context);
                    }
                }
            }
            return ProvisioningApiCache.instance;
        }
    }

    @Override
    public f.d_2 create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Companion.access$getCache(Companion, context);
    }
}
