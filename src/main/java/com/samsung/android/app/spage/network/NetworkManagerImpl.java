/*
 * Gives a NetworkManager backed by one NetworkMonitor that each instance builds from its context.
 * The four overridden callbacks b, d, e and f map one-to-one to the monitor's start, resume, pause
 * and stop. Listeners are handed straight to the monitor. Factory.obtainMonitor goes through
 * NetworkMonitor.Companion.getInstance and does not touch any instance's monitor.
 */
package com.samsung.android.app.spage.network;

import android.content.Context;

import androidx.lifecycle.h_2;
import androidx.lifecycle.u;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkManagerImpl implements NetworkManager, h_2 {
    public static final Factory Companion = new Factory(null);
    /**
     * Final and set only in the constructor; every call on this object is forwarded here, so this
     * monitor's state is the manager's state.
     */
    private final NetworkMonitor monitor;

    public NetworkManagerImpl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        monitor = new NetworkMonitor(context);
    }

    /**
     * The owner is null-checked and then dropped; the monitor never learns which owner called.
     */
    @Override // androidx.lifecycle.h_2
    public void b(u owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        monitor.start();
    }

    @Override // androidx.lifecycle.h_2
    public void d(u owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        monitor.resume();
    }

    @Override // androidx.lifecycle.h_2
    public void e(u owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        monitor.pause();
    }

    @Override // androidx.lifecycle.h_2
    public void f(u owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        monitor.stop();
    }

    @Override // com.samsung.android.app.spage.network.NetworkManager
    public void addStateListener(NetworkManager.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        monitor.addStateListener(listener);
    }

    public static final class Factory {
        private Factory() {
        }

        public final NetworkMonitorHandle obtainMonitor(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return NetworkMonitor.Companion.getInstance(context);
        }

        // Kotlin default-constructor marker overload
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
