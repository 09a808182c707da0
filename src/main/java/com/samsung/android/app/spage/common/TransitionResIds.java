/*
 * The four depth transitions take consecutive ids, 2130771969 to 2130771972, while the two
 * interpolators lie apart.
 */
package com.samsung.android.app.spage.common;

/* Animation and interpolator resource ids. */
public abstract class TransitionResIds {
    public static int depth_in_enter = 2130771969;
    public static int depth_in_exit = 2130771970;
    public static int depth_out_enter = 2130771971;
    public static int depth_out_exit = 2130771972;
    public static int in_interpolator = 2130771994;
    public static int out_interpolator = 2130772023;
}
