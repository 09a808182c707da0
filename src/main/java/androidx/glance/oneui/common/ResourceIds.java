/*
 * Holds a single non-final static int resource id, is_sw_over_360_dp.
 */
package androidx.glance.oneui.common;

public abstract class ResourceIds {
    public static int is_sw_over_360_dp = 2131034121;
}
