package de.caldetix.yana.internal.utils;

import de.caldetix.yana.internal.utils.option.Option;

import rx.c.a_2;
import rx.c.b_2;
import rx.c.c_2;
import rx.c.f;

/**
 * Provides utils for Functional programming.
 */
@SuppressWarnings({
        "checkstyle:finalclass",
        "checkstyle:hideutilityclassconstructor"
})
public final class Functional {

    @SuppressWarnings("checkstyle:designforextension")
    private Functional() {
        // noop
    }

    /**
     * Nothing for no arguments.
     */
    private static final a_2 nothing0 = () -> {};

    /**
     * Nothing implementation for one argument.
     */
    private static final b_2 nothing1 = Functional::ignore;

    /**
     * Nothing implementation for two arguments.
     */
    private static final c_2 nothing2 = (first, second) -> {};

    /**
     * Identity function.
     *
     * @param <T>
     *        The argument type.
     * @return The identity function.
     */
    @SuppressWarnings("unchecked")
    public static <T> f<T, T> identity() {
        // Returns the argument itself, null included.
        return t -> t;
    }

    /**
     * Returns a function that returns true when the parameter
     * conforms it.
     *
     * @return Returns a function with parameter <code>true</code> of type boolean.
     */
    public static f<Boolean, Boolean> ifTrue() {
        // Returns the Boolean as is, so a null passes through unchanged.
        return param -> param;
    }

    /**
     * Returns a function that returns true when the parameter
     * is false.
     *
     * @return Returns a function returning the negated parameter.
     */
    public static f<Boolean, Boolean> ifFalse() {
        // Unboxing a null Boolean here throws NullPointerException.
        return param -> !param;
    }

    /**
     * Returns a mapping function which maps all inputs to {@code Option.NONE}.
     *
     * @param <T1>
     *        The input type.
     * @param <T2>
     *        The output type.
     * @return A mapping function.
     */
    public static <T1, T2> f<T1, Option<T2>> toNone() {
        // The same shared Option.NONE is returned for every input, null included.
        return t -> Option.NONE;
    }

    /**
     * Does nothing.
     *
     * @return The method which does nothing.
     */
    public static a_2 nothing0() {
        // Every call returns the same shared instance, so no new object is made.
        return nothing0;
    }

    /**
     * Does nothing.
     *
     * @param <T1>
     *        The first argument type.
     * @return Does nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T1> b_2<T1> nothing1() {
        // One raw instance serves every T1. The unchecked cast never fails at use because the
        // action never touches its argument.
        return nothing1;
    }

    /**
     * Does nothing.
     *
     * @param <T1>
     *        The first argument type.
     * @param <T2>
     *        The second input type.
     * @return Does nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T1, T2> c_2<T1, T2> nothing2() {
        // One raw instance serves every T1 and T2, since both arguments are ignored.
        return nothing2;
    }

    /**
     * Ignores any input.
     *
     * @param t
     *        Any input, which will be ignored.
     * @param <T>
     *        The type of the input.
     */
    public static <T> void ignore(final T t) {
        // noop.
    }

    /**
     * Performs a negation of boolean argument.
     *
     * @param value
     *        The value to be negated.
     * @return Returns the negated version of the parameter.
     */
    public static boolean negate(final boolean value) {
        return !value;
    }
}
