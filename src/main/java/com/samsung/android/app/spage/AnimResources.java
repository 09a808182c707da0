/*
 * Names animation and interpolator resource ids as public static int fields. They are not final,
 * so they are not compile-time constants, and each use reads the field when it runs.
 */
package com.samsung.android.app.spage;

/**
 * Anim resource ids.
 */
public abstract class AnimResources {
    public static int fade_in_main_activity = 2130771979;
    public static int immersive_interpolator = 2130771993;
    public static int in_interpolator_main_activity = 2130771995;
    public static int notice_dialog_fade_in = 2130772021;
    public static int notice_dialog_fade_out = 2130772022;
    public static int placeholder_loading_view_fade_in = 2130772026;
    public static int placeholder_loading_view_fade_out = 2130772027;
}
