/*
 * Holds a value holder and notifies listeners when it is set or fails. Each added listener is
 * wrapped in a one-shot proxy, and a map links the original to its proxy; the list of proxies is
 * what gets notified. A proxy that fires queues itself for removal. The queue is drained only
 * after the notification loop, so the list is not changed while it is being iterated.
 */
package com.samsung.android.mas.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObservableValue {
    private final List<ValueListener> listeners;
    private List<ValueListener> pendingRemovals;
    private final Map<ValueListener, ValueListener> wrappers;

    private ValueHolder state;

    public ObservableValue() {
        listeners = new ArrayList<>();
        pendingRemovals = new ArrayList<>();
        wrappers = new HashMap<>();
        state = new ValueHolder();
    }

    public synchronized void setValue(ValueHolder state) {
        this.state = state;
        for (ValueListener l : listeners) {
            l.onSuccess(state);
        }
        removePendingListeners();
    }

    synchronized public void addListener(ValueListener listener) {
        checkNotNull(listener);

        // Adding the same listener again while it is still waiting is ignored.
        if (!wrappers.containsKey(listener)) {

            // one-shot wrapper: removes itself after the first notification
            ValueListener wrapper = new ValueListener() {
                @Override
                public void onSuccess(ValueHolder state) {
                    listener.onSuccess(state);
                    pendingRemovals.add(this);
                }

                @Override
                public void onError(ValueHolder state) {
                    listener.onError(state);
                    pendingRemovals.add(this);
                }
            };
            wrappers.put(listener, wrapper);
            listeners.add(wrapper);
        }
    }

    private void checkNotNull(final Object what) {
        if (what == null) throw new IllegalArgumentException("Argument should not be null");
    }

    public synchronized void removeListener(ValueListener listener) {
        // Works with either the original listener or its proxy: removing by key covers the first,
        // and removing from the map's values covers the second.
        ValueListener wrapper = wrappers.remove(listener);
        wrappers.values().remove(listener);
        listeners.remove(wrapper != null ? wrapper : listener);
    }

    public synchronized void setError(ValueHolder state) {
        this.state = state;
        for (ValueListener l : listeners) {
            l.onError(state);
        }
        removePendingListeners();
    }

    /**
     * Runs inside setValue or setError while the lock is already held, so the nested synchronized
     * calls re-enter it.
     */
    private synchronized void removePendingListeners() {
        for (ValueListener l : pendingRemovals) {
            removeListener(l);
        }
        pendingRemovals.clear();
    }

}
