/*
 * Publicly exposes Option's package-private getUnsafe, either directly or behind an isSome check
 * that throws the caller's exception.
 */
package de.caldetix.yana.internal.utils.option;

public final class OptionUnsafe {

    private OptionUnsafe() {
    }

    public static <T> T getUnsafe(final Option<T> option) {
        return option.getUnsafe();
    }

    public static <T> T orThrowUnsafe(final Option<T> option, final RuntimeException throwEx) {
        if (option.isSome()) {
            return option.getUnsafe();
        }
        // The exception object is built by the caller even when the option has a value.
        throw throwEx;
    }
}
