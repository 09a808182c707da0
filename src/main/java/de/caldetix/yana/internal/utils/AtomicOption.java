package de.caldetix.yana.internal.utils;

import de.caldetix.yana.internal.utils.option.Option;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An atomic option simply uses an atomic reference wrapping option.
 *
 * @param <T>
 *        The type of element inside the option.
 */
public final class AtomicOption<T> extends AtomicReference<Option<T>> {

    /**
     * Initializes a new instance of an atomic option.
     */
    public AtomicOption() {
        // Starts as none rather than null, so get() before any set() returns an empty option.
        super(Option.none());
    }
}
