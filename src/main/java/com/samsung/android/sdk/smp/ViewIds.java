/*
 * Exposes view id resources from R.id as non-final static int fields, copied when the class
 * initializes; code that reassigns one changes what every later reader gets, while R.id itself
 * stays the same. The class is abstract and has no methods, so it is used only through these
 * static fields.
 */
package com.samsung.android.sdk.smp;

public abstract class ViewIds {
    /**
     * Button, button-margin and bottom view ids sharing the ppmt_pop_ prefix.
     */
    public static int ppmt_pop_bottom1 = R.id.ppmt_pop_bottom1;
    public static int ppmt_pop_bottom2 = R.id.ppmt_pop_bottom2;
    public static int ppmt_pop_button1 = R.id.ppmt_pop_button1;
    public static int ppmt_pop_button2 = R.id.ppmt_pop_button2;
    public static int ppmt_pop_button_margin1 = R.id.ppmt_pop_button_margin1;
    public static int ppmt_pop_button_margin2 = R.id.ppmt_pop_button_margin2;
    public static int ppmt_pop_button_margin3 = R.id.ppmt_pop_button_margin3;

    /**
     * More ids with the ppmt_pop_ prefix; the body message and line ids each come with a second id
     * whose name adds a suffix.
     */
    public static int ppmt_pop_layout = R.id.ppmt_pop_layout;
    public static int ppmt_pop_layout_margin_top = R.id.ppmt_pop_layout_margin_top;
    public static int ppmt_pop_layout_margin_bottom = R.id.ppmt_pop_layout_margin_bottom;
    public static int ppmt_pop_main_image = R.id.ppmt_pop_main_image;
    public static int ppmt_pop_body_message_for_rtl = R.id.ppmt_pop_body_message_for_rtl;
    public static int ppmt_pop_body_message = R.id.ppmt_pop_body_message;
    public static int ppmt_pop_line_for_centeralign = R.id.ppmt_pop_line_for_centeralign;
    public static int ppmt_pop_line = R.id.ppmt_pop_line;
    public static int ppmt_pop_button_layout = R.id.ppmt_pop_button_layout;
    public static int ppmt_pop_button1_text = R.id.ppmt_pop_button1_text;
    public static int ppmt_pop_button2_text = R.id.ppmt_pop_button2_text;
    public static int ppmt_pop_close_btn = R.id.ppmt_pop_close_btn;

    /**
     * Remaining ids without that prefix, including one viewflipper id and three viewflipper_anim
     * ids numbered 1 to 3.
     */
    public static int pop_wrapper = R.id.pop_wrapper;
    public static int ppmt_pop_webview = R.id.ppmt_pop_webview;
    public static int banner_icon = R.id.banner_icon;
    public static int viewflipper = R.id.viewflipper;
    public static int viewflipper_anim1 = R.id.viewflipper_anim1;
    public static int viewflipper_anim2 = R.id.viewflipper_anim2;
    public static int viewflipper_anim3 = R.id.viewflipper_anim3;
    public static int flipper_expanded_icon = R.id.flipper_expanded_icon;
}
