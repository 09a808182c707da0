package androidx.glance.oneui.common.sizepolicy;

public abstract class f_2 {
    // Adds a small epsilon to the value.
    public static final float a(float f) {
        // For example, 360f becomes about 360.0001f; from 2048f up, rounding drops the addition.
        return f + 1.0E-4f;
    }
}
