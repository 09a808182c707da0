/*
 * Three-axis float reading; builder() returns a builder that requires x, y and z to be set before
 * build() succeeds.
 */
package de.caldetix.yana.internal.beans;

public abstract class AccelerometerReading {

    public abstract float x();

    public abstract float y();

    public abstract float z();

    public static Builder builder() {
        return new AutoValue_AccelerometerReading.Builder();
    }

    public interface Builder {

        Builder x(float x);

        Builder y(float y);

        Builder z(float z);

        AccelerometerReading build();

    }

}
