package com.samsung.android.app.spage.common.util.flow;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a one-time event value. The consumed flag ensures the value is delivered only once.
 */
public final class OneTimeEvent<T> {

    /**
     * Whether the event was already consumed.
     */
    public final AtomicBoolean consumed = new AtomicBoolean(false);

    /**
     * The wrapped event value.
     */
    public final T value;

    /**
     * The value is stored as given, null included. The event always starts unconsumed.
     */
    public OneTimeEvent(T value) {
        this.value = value;
    }

    /**
     * Returns the wrapped event value.
     *
     * @return Emitted event value.
     */
    public final T getValue() {
        return this.value;
    }

    /**
     * Marks the event as consumed and returns the previous state.
     *
     * @return True if the event was already consumed.
     */
    public final boolean markConsumed() {
        // The atomic get-and-set means only the first caller ever sees false, even when several
        // threads race to consume.
        return this.consumed.getAndSet(true);
    }

}
