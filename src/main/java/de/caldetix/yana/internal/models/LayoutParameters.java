/*
 * Immutable AutoValue layout values: a size plus four pixel margins. builder() starts every margin
 * at Pixel.create(0) and the size at 0 by 0, so callers set only what differs.
 */
package de.caldetix.yana.internal.models;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.models.units.Pixel;

@SuppressWarnings({"checkstyle:MagicNumber"})
@AutoValue
public abstract class LayoutParameters {

    public abstract Size size();

    public abstract Pixel topMargin();

    public abstract Pixel rightMargin();

    public abstract Pixel bottomMargin();

    public abstract Pixel leftMargin();

    public static Builder builder() {
        return new AutoValue_LayoutParameters.Builder().margin(Pixel.create(0))
                .size(Size.create(0, 0));
    }

    @AutoValue.Builder
    public static abstract class Builder {
        /**
         * Sets all four edges at once; a later per-edge setter overrides only its edge, e.g.
         * margin(8) then leftMargin(0) leaves 8 on the other three edges.
         */
        public Builder margin(Pixel margin) {
            return leftMargin(margin)
                    .topMargin(margin)
                    .rightMargin(margin)
                    .bottomMargin(margin);
        }

        public abstract Builder size(Size size);

        public abstract Builder topMargin(Pixel topMargin);

        public abstract Builder rightMargin(Pixel rightMargin);

        public abstract Builder bottomMargin(Pixel bottomMargin);

        public abstract Builder leftMargin(Pixel leftMargin);

        abstract LayoutParameters autoBuild();

        /**
         * Delegates to the generated autoBuild, which rejects unset properties; starting from
         * builder() avoids that.
         */
        public LayoutParameters build() {
            return autoBuild();
        }
    }
}
