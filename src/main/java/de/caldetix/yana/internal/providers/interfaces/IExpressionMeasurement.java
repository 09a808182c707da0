package de.caldetix.yana.internal.providers.interfaces;

/**
 * This class allows a measurement of a piece of code in a more
 * declarative way, by setting a line of code to measure and logging
 * the execution time.

 * <example>
     int value = measure(() -> boolean ? 1 : 2).log("I need to be logged").getValue();
 * </example>
 */
public interface IExpressionMeasurement<T> {

    /**
     *  Logs the time of the invocation in a debugging system.
     */
    IExpressionMeasurement<T> log(String tag);

    /**
     * Returns the measured expression's value, so measuring does not change the result.
     */
    T getValue();
}
