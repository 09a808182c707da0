/*
 * Holds named integer constants for icons, shape backgrounds and skeleton pieces as non-final
 * public static ints, so reads fetch the current value and any code may reassign one. Values rise
 * with the sorted names in three runs: 2131231638 to 2131231644, 2131231771 to 2131231774 and
 * 2131231869 to 2131231884.
 */
package androidx.glance.oneui.template;

public abstract class DrawableResIds {

    public static int sesl_glance_checkbox_checked = 2131231638;
    public static int sesl_glance_checkbox_unchecked = 2131231639;
    public static int sesl_glance_ic_add = 2131231640;
    public static int sesl_glance_ic_more = 2131231641;
    public static int sesl_glance_ic_next = 2131231642;
    public static int sesl_glance_ic_previous = 2131231643;
    public static int sesl_glance_ic_refresh = 2131231644;

    public static int sesl_shape_background_left_leaf = 2131231771;

    public static int sesl_shape_background_left_speech_balloon = 2131231772;

    public static int sesl_shape_background_right_leaf = 2131231773;

    public static int sesl_shape_background_right_speech_balloon = 2131231774;

    public static int skeleton_background = 2131231869;
    public static int skeleton_bar = 2131231870;
    public static int skeleton_circle = 2131231871;
    /**
     * Only thirteen skeleton text suffixes exist, from 10 to 40, with gaps such as 15, 19 and 24,
     * so a caller choosing by suffix must stay within this list.
     */
    public static int skeleton_text_10 = 2131231872;
    public static int skeleton_text_11 = 2131231873;
    public static int skeleton_text_12 = 2131231874;
    public static int skeleton_text_13 = 2131231875;
    public static int skeleton_text_14 = 2131231876;
    public static int skeleton_text_16 = 2131231877;
    public static int skeleton_text_17 = 2131231878;
    public static int skeleton_text_18 = 2131231879;
    public static int skeleton_text_20 = 2131231880;
    public static int skeleton_text_22 = 2131231881;
    public static int skeleton_text_26 = 2131231882;
    public static int skeleton_text_32 = 2131231883;
    public static int skeleton_text_40 = 2131231884;

}
