/*
 * Adapts a NetworkConnectionMonitor to NetworkManager and to lifecycle callbacks, sending each
 * call to the monitor built in the constructor. c, g, j and f forward to create, destroy, start
 * and stop, and addListener passes listeners straight through. The companion factory returns
 * whatever NetworkConnectionMonitor.companion.getInstance gives for the context, not a new
 * NetworkManagerImpl.
 */
package com.samsung.android.app.spage.util.network;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.app.spage.util.AppContext;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NetworkManagerImpl implements NetworkManager, DefaultLifecycleObserver {
    public static final Companion companion = new Companion(null);
    private final NetworkConnectionMonitor monitor;

    public static final class Companion {
        private Companion() {
        }

        public static NetworkManagerHandle createDefault$default(Companion companion, Context context, int mask, Object obj) {
            // Default-argument bridge: with bit 1 of mask set, the passed context is replaced by
            // the application context. For example, mask 1 with a null context still gets a
            // context, and mask 0 uses the caller's context as given.
            if ((mask & 1) != 0) {
                context = AppContext.holder.getContext();
            }
            return companion.create(context);
        }

        public final NetworkManagerHandle create(Context context) {
            return NetworkConnectionMonitor.companion.getInstance(context);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public NetworkManagerImpl(Context context) {
        this.monitor = new NetworkConnectionMonitor(context);
    }

    @Override
    public void c(LifecycleOwner owner) {
        this.monitor.create();
    }

    @Override
    public void g(LifecycleOwner owner) {
        this.monitor.destroy();
    }

    @Override
    public void j(LifecycleOwner owner) {
        this.monitor.start();
    }

    @Override
    public void f(LifecycleOwner owner) {
        this.monitor.stop();
    }

    @Override
    public void addListener(NetworkManager.Listener listener) {
        this.monitor.addListener(listener);
    }
}
