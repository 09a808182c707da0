package de.caldetix.yana.internal.providers;

import de.caldetix.yana.internal.providers.interfaces.IExpressionMeasurement;
import de.caldetix.yana.internal.providers.interfaces.IStatementMeasurement;
import de.caldetix.yana.internal.utils.Preconditions;

/**
 * Concrete instantiation of the ITimeMeasure with value support.
 * @param <T> Type of the value.
 */
public final class ExpressionMeasurement<T> implements IExpressionMeasurement<T> {

    /**
     * Logging is delegated to this statement measurement, with the value appended.
     */
    private final IStatementMeasurement mMeasurement;
    private final T mValue;

    /**
     * Time measure constructor.
     * @param measurement Measurement.
     * @param value Value that is being executed.
     */
    public ExpressionMeasurement(final IStatementMeasurement measurement, final T value) {
        mMeasurement = Preconditions.get(measurement);
        mValue = Preconditions.get(value);
    }

    @Override
    public T getValue() {
        return mValue;
    }

    @Override
    public ExpressionMeasurement<T> log(final String message) {
        Preconditions.checkNotNull(message, "Message cannot be null.");
        // The value's toString is appended. For example, log("load") with value 3 logs "load
        // value: 3".
        mMeasurement.log(message + " value: " + mValue);
        // Returns itself so that log calls can be chained.
        return this;
    }
}
