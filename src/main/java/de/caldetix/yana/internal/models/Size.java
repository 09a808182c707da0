/*
 * Immutable height and width in pixels; note create takes height before width.
 */
package de.caldetix.yana.internal.models;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.models.units.Pixel;

@AutoValue
public abstract class Size {

    public abstract Pixel height();

    public abstract Pixel width();

    public static Size create(Pixel height, Pixel width) {
        return new AutoValue_Size(height, width);
    }

    public static Size create(int height, int width) {
        return create(Pixel.create(height), Pixel.create(width));
    }

    /**
     * Empty when either side is zero or negative, e.g. 0 by 100 or 50 by -1.
     */
    public boolean isEmpty() {
        return height().value() <= 0 || width().value() <= 0;
    }
}
