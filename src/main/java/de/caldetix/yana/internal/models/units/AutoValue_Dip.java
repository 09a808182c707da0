/*
 * Immutable float value type that compares and hashes by the float's raw bit pattern, so it works
 * as a map key or set element.
 */
package de.caldetix.yana.internal.models.units;

final class AutoValue_Dip extends Dip {

    private final float value;

    AutoValue_Dip(float value) {
        this.value = value;
    }

    @Override
    public float value() {
        return value;
    }

    @Override
    public String toString() {
        return "Dip{"
                + "value=" + value
                + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Dip) {
            Dip that = (Dip) obj;
            // Comparing raw bits makes NaN equal to NaN and keeps 0.0f and -0.0f unequal.
            return (Float.floatToIntBits(this.value) == Float.floatToIntBits(that.value()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1000003;
        h ^= Float.floatToIntBits(value);
        return h;
    }

}
