/*
 * Entry points for timing: expressions with a result, statements without one, and time since
 * startup.
 */
package de.caldetix.yana.internal.providers.interfaces;

import rx.functions.Action0;
import rx.functions.Func0;

public interface ITimeMeasure {

    <T> IExpressionMeasurement<T> measure(Func0<T> code);

    IStatementMeasurement measure(Action0 code);

    IStartupMeasurement sinceStartup();
}
