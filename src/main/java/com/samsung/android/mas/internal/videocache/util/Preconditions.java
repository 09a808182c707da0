package com.samsung.android.mas.internal.videocache.util;

/**
 * Argument checks that throw IllegalArgumentException or NullPointerException instead of returning
 * a status.
 */
public final class Preconditions {

    /**
     * Ensures that all arguments are non-null, otherwise NPE will be thrown
     *
     * @param args - in most cases it should be varargs
     */
    public static void requireNonNullAll(final Object... args) {
        // Calling getClass() on a null element throws NullPointerException. A null args array
        // itself also throws when iterated.
        for (final Object arg : args) {
            arg.getClass();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Throws NullPointerException without a message when the reference is null.
     */
    public static <T> T checkNotNull(T reference) {
        reference.getClass();
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
