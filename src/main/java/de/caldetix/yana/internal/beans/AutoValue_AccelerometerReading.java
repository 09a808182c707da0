/*
 * Immutable three-float reading built through the nested Builder. The builder stores boxed Floats
 * so that an unset axis can be told apart from 0.0 and reported by build(). equals and hashCode
 * both work on each float's raw bits, which keeps the two consistent.
 */
package de.caldetix.yana.internal.beans;

final class AutoValue_AccelerometerReading
        extends AccelerometerReading {

    private final float x;

    private final float y;

    private final float z;

    private AutoValue_AccelerometerReading(
            final float x,
            final float y,
            final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public float x() {
        return x;
    }

    @Override
    public float y() {
        return y;
    }

    @Override
    public float z() {
        return z;
    }

    @Override
    public String toString() {
        return "AccelerometerReading{"
                + "x=" + x + ", "
                + "y=" + y + ", "
                + "z=" + z
                + "}";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AccelerometerReading) {
            final AccelerometerReading that = (AccelerometerReading) o;
            // Compares bits from Float.floatToIntBits rather than using ==, so NaN equals NaN and
            // 0.0f differs from -0.0f, exactly matching the bits that hashCode mixes.
            return (Float.floatToIntBits(this.x) == Float.floatToIntBits(that.x()))
                    && (Float.floatToIntBits(this.y) == Float.floatToIntBits(that.y()))
                    && (Float.floatToIntBits(this.z) == Float.floatToIntBits(that.z()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each axis the hash is multiplied by 1000003 and XORed with that axis's bits, so
        // swapping x and y in general changes the hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(this.x);
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(this.y);
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(this.z);
        return h$;
    }

    static final class Builder implements AccelerometerReading.Builder {

        /**
         * Boxed so that null can mark an axis that has not been set; a primitive float would
         * default to 0.0 and pass the check in build() unnoticed.
         */
        private Float x;

        private Float y;

        private Float z;

        Builder() {
        }

        /**
         * Copies all three axes from an existing reading, so build() succeeds straight away.
         */
        Builder(final AccelerometerReading source) {
            this.x = source.x();
            this.y = source.y();
            this.z = source.z();
        }

        @Override
        public AccelerometerReading.Builder x(final float x) {
            // The value is autoboxed, and any float, including NaN, counts as set.
            this.x = x;
            return this;
        }

        @Override
        public AccelerometerReading.Builder y(final float y) {
            this.y = y;
            return this;
        }

        @Override
        public AccelerometerReading.Builder z(final float z) {
            this.z = z;
            return this;
        }

        @Override
        public AccelerometerReading build() {
            if (this.x == null
                    || this.y == null
                    || this.z == null) {
                // Names each missing axis in x, y, z order; if only y was set the message is
                // "Missing required properties: x z".
                final StringBuilder sb = new StringBuilder();

                if (this.x == null) {
                    sb.append(" x");
                }
                if (this.y == null) {
                    sb.append(" y");
                }
                if (this.z == null) {
                    sb.append(" z");
                }

                throw new IllegalStateException("Missing required properties:" + sb);
            }

            // Unboxing here cannot throw, because the check above has already confirmed that all
            // three values are non-null.
            return new AutoValue_AccelerometerReading(
                    this.x,
                    this.y,
                    this.z);
        }
    }

}
