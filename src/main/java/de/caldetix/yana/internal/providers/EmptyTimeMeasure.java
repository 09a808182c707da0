/*
 * Implements the measurement interface without timing anything: each measure call runs the given
 * code at once on the caller's thread and returns a result whose log calls do nothing.
 */
package de.caldetix.yana.internal.providers;

import de.caldetix.yana.internal.providers.interfaces.IExpressionMeasurement;
import de.caldetix.yana.internal.providers.interfaces.IStartupMeasurement;
import de.caldetix.yana.internal.providers.interfaces.IStatementMeasurement;
import de.caldetix.yana.internal.providers.interfaces.ITimeMeasure;
import de.caldetix.yana.internal.utils.Preconditions;

import rx.c.a_2;
import rx.c.e;

/**
 * EmptyTimeMeasure runs the given code without measuring or logging any time.
 */
public final class EmptyTimeMeasure implements ITimeMeasure {
    @Override
    public IStatementMeasurement measure(final a_2 statement) {
        Preconditions.get(statement).call();
        return message -> { };
    }

    @Override
    public <T> IExpressionMeasurement<T> measure(final e<T> expression) {
        // The expression is evaluated once, here; getValue returns this stored result on every
        // call, and log returns the same instance so calls can be chained.
        final T value = Preconditions.get(expression).call();

        return new IExpressionMeasurement<T>() {
            @Override
            public IExpressionMeasurement<T> log(final String message) {
                return this;
            }

            @Override
            public T getValue() {
                return value;
            }
        };
    }

    @Override
    public IStartupMeasurement sinceStartup() {
        // No start time is kept, so logging through this startup measurement records nothing.
        return message -> { };
    }
}
