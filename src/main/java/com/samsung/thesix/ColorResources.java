/*
 * Mirrors the app's color resource IDs as static int fields, giving other code one place to
 * reference them. Each field is copied from R.color when the class initializes and, being
 * non-final, could be reassigned later.
 */
package com.samsung.thesix;

public abstract class ColorResources {
    public static int black = R.color.black;
    /**
     * The box_ entries pair six hues with box_incorrect. The gem_ entries below use the same six
     * hues, with gem_grey in place of an incorrect shade.
     */
    public static int box_blue = R.color.box_blue;
    public static int box_green = R.color.box_green;
    public static int box_incorrect = R.color.box_incorrect;
    public static int box_magenta = R.color.box_magenta;
    public static int box_orange = R.color.box_orange;
    public static int box_purple = R.color.box_purple;
    public static int box_yellow = R.color.box_yellow;
    public static int dialog_bg = R.color.dialog_bg;
    public static int dialog_subtitle = R.color.dialog_subtitle;
    public static int dialog_title = R.color.dialog_title;
    public static int divider = R.color.divider;
    public static int gem_blue = R.color.gem_blue;
    public static int gem_green = R.color.gem_green;
    public static int gem_grey = R.color.gem_grey;
    public static int gem_magenta = R.color.gem_magenta;
    public static int gem_orange = R.color.gem_orange;
    public static int gem_purple = R.color.gem_purple;
    public static int gem_yellow = R.color.gem_yellow;
    public static int navbar_bg = R.color.navbar_bg;
    public static int paging_indicator_bar_normal = R.color.paging_indicator_bar_normal;
    public static int paging_indicator_bar_selected = R.color.paging_indicator_bar_selected;
    /**
     * The time bar has three colors: blue, gray and red. Which one is shown is decided by the code
     * that reads these IDs.
     */
    public static int question_time_bar_blue = R.color.question_time_bar_blue;
    public static int question_time_bar_gray = R.color.question_time_bar_gray;
    public static int question_time_bar_red = R.color.question_time_bar_red;
    public static int questions_page_question_text_color = R.color.questions_page_question_text_color;
    public static int ripple_light = R.color.ripple_light;
    public static int subtitle = R.color.subtitle;
    /**
     * Tab colors come as on/off pairs for backgrounds and as enabled/disable pairs for text.
     */
    public static int tab_bg_off = R.color.tab_bg_off;
    public static int tab_bg_on = R.color.tab_bg_on;
    public static int tab_text_disable = R.color.tab_text_disable;
    public static int tab_text_enabled = R.color.tab_text_enabled;
    public static int tidbit_answer_box_percent_bg = R.color.tidbit_answer_box_percent_bg;
    public static int tidbits_page_question_text_color = R.color.tidbits_page_question_text_color;
    /**
     * time_left_bg and time_left_fg form a background and foreground pair.
     */
    public static int time_left_bg = R.color.time_left_bg;
    public static int time_left_fg = R.color.time_left_fg;
    public static int white = R.color.white;
    public static int wrong_answer_color = R.color.wrong_answer_color;
}
