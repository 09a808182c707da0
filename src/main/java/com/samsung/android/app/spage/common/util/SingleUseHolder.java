package com.samsung.android.app.spage.common.util;

/**
 * A lightweight holder for a value that can be taken exactly once.
 *
 * <p>The stored value becomes unavailable immediately after the first successful
 * retrieval, enforcing single-use semantics. Subsequent retrievals return {@code null}.
 *
 * <p>The consumed-state read/write is not thread-safe — {@link #value} is {@code final},
 * but the {@link #consumed} flag has no memory-ordering guarantee between threads.
 * If uniqueness across threads is required, consider using appropriate synchronization
 * (e.g. {@code synchronized}, an object monitor, or concurrent primitives).
 */
public class SingleUseHolder<T> {

    public final T value;
    /**
     * Starts false and is never reset, so a taken holder stays empty.
     */
    public boolean consumed;

    /**
     * Creates a new {@code SingleUseHolder} wrapping the given value.
     *
     * @param value the value to be held until it is taken
     */
    public SingleUseHolder(T value) {
        this.value = value;
    }

    /**
     * Retrieves the value if it has not been consumed yet.
     * After the first call, subsequent calls will return {@code null}.
     *
     * @return the held value, or {@code null} if it has already been taken
     */
    public final T take() {
        if (consumed) {
            return null;
        }
        consumed = true;
        // A held null and an already-taken holder both return null, so callers cannot tell them
        // apart.
        return value;
    }
}
