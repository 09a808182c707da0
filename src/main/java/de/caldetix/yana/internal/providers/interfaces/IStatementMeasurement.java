package de.caldetix.yana.internal.providers.interfaces;

/**
 * This interface allows a measurement of a piece of code in a more
 * declarative way, by setting a line of code to measure and logging
 * the execution time.

 * <example>
 measure(() -> doSomething()).log("I need to be logged");
 * </example>
 */
public interface IStatementMeasurement {

    /**
     *  Logs the time of the invocation in a debugging system.
     */
    void log(String tag);
}
