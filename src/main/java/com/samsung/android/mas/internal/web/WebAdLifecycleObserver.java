/*
 * Bridges androidx lifecycle events to a WebAdClientManager: ON_RESUME marks its clients active
 * and ON_PAUSE marks them inactive. A null manager turns both into no-ops.
 */
package com.samsung.android.mas.internal.web;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class WebAdLifecycleObserver implements LifecycleObserver {

    private final WebAdClientManager clientManager;

    public WebAdLifecycleObserver(WebAdClientManager clientManager) {
        this.clientManager = clientManager;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void activate() {
        if (clientManager != null) {
            clientManager.notifyClientActive();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void inactivate() {
        if (clientManager != null) {
            clientManager.notifyClientInactive();
        }
    }
}
