/*
 * Immutable value of an integer action code with x and y coordinates, compared by value.
 */
package de.caldetix.yana.internal.models;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Motion {

    public abstract int action();

    public abstract int x();

    public abstract int y();

    public static Motion create(int action, int x, int y) {
        return new AutoValue_Motion(action, x, y);
    }
}
