/*
 * Immutable int value type with value-based equality, string form and hash.
 */
package de.caldetix.yana.internal.models.units;

final class AutoValue_Pixel extends Pixel {

    private final int value;

    AutoValue_Pixel(int value) {
        this.value = value;
    }

    @Override
    public int value() {
        return value;
    }

    @Override
    public String toString() {
        return "Pixel{"
                + "value=" + value
                + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any Pixel subclass is compared through value(), not only this class.
        if (obj instanceof Pixel) {
            Pixel that = (Pixel) obj;
            return (this.value == that.value());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR with a fixed seed, e.g. value 5 gives 1000003 ^ 5 = 1000006.
        int h = 1000003;
        h ^= value;
        return h;
    }

}
