/*
 * Relays lifecycle events from whatever owner this object observes into its own LifecycleRegistry,
 * so observers of a PlayerLifecycle see a filtered copy of that owner's state. The isActive flag
 * decides whether an event passes through unchanged or is replaced. The logger is built lazily on
 * the first logging call.
 */
package com.samsung.android.app.spage.ui.tvplus.player;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlayerLifecycle implements LifecycleOwner, LifecycleObserver {
    private final Lazy logger$delegate;
    private final LifecycleRegistry lifecycleRegistry;
    private boolean isActive;

    public PlayerLifecycle() {
        this.logger$delegate = LazyKt.lazy(PlayerLifecycleLoggerFactory.INSTANCE);
        // The registry is owned by this object, so getLifecycle hands out a lifecycle whose state
        // changes only through the handleLifecycleEvent calls in onAny.
        LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        Lifecycle.Event initialEvent = Lifecycle.Event.ON_CREATE;
        this.lifecycleRegistry = lifecycleRegistry;
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    private AppLogger getLogger() {
        return (AppLogger) this.logger$delegate.getValue();
    }

    // While inactive, every event except ON_DESTROY is forwarded as ON_STOP.
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public final void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        AppLogger logger = this.getLogger();
        boolean debugEnabled = logger.isDebugEnabled();
        // Logs when logging is globally enabled, when the logger level is at or below Log.INFO,
        // or when debug is enabled.
        if (LogConfig.isEnabled() || logger.getLevel() <= Log.INFO || debugEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onAny " + event + " isActive:" + this.isActive, 0));
        }

        // ON_DESTROY passes through even when inactive so the registry can still reach DESTROYED.
        // For example, ON_RESUME with isActive false becomes ON_STOP, which leaves the registry at
        // CREATED.
        if (this.isActive || event == Lifecycle.Event.ON_DESTROY) {
            this.lifecycleRegistry.handleLifecycleEvent(event);
        } else {
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }
}
