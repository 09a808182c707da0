package androidx.glance.oneui.common;

/**
 * Declares no members, so it adds no state or behavior.
 */
public abstract class a_2 {
    // True when every bit of g_2.s(flags) is already set in value.
    public static final boolean a(int value, int flags) {
        // If g_2.s(flags) yields 0, the result is always true.
        int s = value | g_2.s(flags);
        return s == value;
    }
}
