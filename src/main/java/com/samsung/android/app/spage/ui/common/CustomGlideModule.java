/*
 * Configures image loading: one hook passes 6 to the options builder, another logs, builds an HTTP
 * client and registers a network loader, a component turning InputStream into h_2 and one turning
 * h_2 into Drawable, and c reports false.
 */
package com.samsung.android.app.spage.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import c.b.a.h_2;

import com.bumptech.glide.j_2;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.ui.common.glide.CustomDrawableResourceFactory;
import com.samsung.android.app.spage.ui.common.glide.CustomImageModelFactory;

import h.i_2;

import i.c0;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Glide module that replaces the URL loader with an OkHttp based one and registers
 * a custom image decoder and drawable transcoder.
 */
public final class CustomGlideModule extends com.bumptech.glide.q.a {
    /**
     * Built on the first getLogger call by LoggerInitializer, which tags it CustomGlideModule.
     */
    private final h.g_2 loggerLazy = i_2.c(LoggerInitializer.INSTANCE);

    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        builder.b(6);
    }

    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, j_2 registry) {
        AppLogger logger = getLogger();
        boolean forceEnabled = logger.isForceEnabled();
        // Logs only when debug logging is on, the logger level is 4 or lower, or the logger is
        // forced.
        if (LogConfig.isDebugEnabled() || logger.getLevel() <= 4 || forceEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("registerComponents", 0));
        }
        // A single client with two 30-second time settings backs the network loader registered
        // below.
        c0.a clientBuilder = new c0.a();
        clientBuilder.i(true);
        clientBuilder.j(true);
        clientBuilder.P(30L, TimeUnit.SECONDS);
        clientBuilder.e(30L, TimeUnit.SECONDS);
        c0 client = clientBuilder.c();
        // Registers the OkHttp integration factory for g_2 models to InputStream, using the client
        // built above.
        glide.j().r(com.bumptech.glide.load.o.g_2.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c_2.a(client));
        registry.q(h_2.class, Drawable.class, new CustomDrawableResourceFactory());
        registry.c(InputStream.class, h_2.class, new CustomImageModelFactory(null, 1, null));
    }

    @Override
    public boolean c() {
        return false;
    }

    private final AppLogger getLogger() {
        return (AppLogger) this.loggerLazy.getValue();
    }
}
