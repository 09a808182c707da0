/*
 * Holds integer resource ids for drawables as public static int fields that other code reads by
 * name, such as DrawableResourceIds.trash. The fields are not final, so any code may reassign one
 * at run time, and every later reader then sees the new number. The class links a name to a
 * drawable only through the number it stores.
 */
package com.samsung.dienlee.logmonitor;

/**
 * Abstract with no constructors or methods, so it cannot be instantiated directly and serves only
 * as a container for the static fields.
 */
public abstract class  DrawableResourceIds {
    /**
     * Fields run in alphabetical order, and their values rise in the same order, so the listing is
     * also in numeric order.
     */
    public static int abc_btn_check_material = 2131230815;
    public static int abc_btn_check_material_anim = 2131230816;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230817;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230818;
    public static int abc_btn_radio_material_anim = 2131230819;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230820;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230821;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230822;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230823;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230824;
    public static int abc_ic_star_black_16dp = 2131230825;
    public static int abc_list_divider_material = 2131230826;
    public static int abc_list_focused_holo = 2131230827;
    public static int abc_list_longpressed_holo = 2131230828;
    public static int abc_list_pressed_holo_dark = 2131230829;
    public static int abc_list_selector_background_transition_holo_dark = 2131230830;
    public static int abc_list_selector_disabled_holo_dark = 2131230831;
    public static int abc_list_selector_holo_dark = 2131230832;
    public static int abc_star_black_48dp = 2131230833;
    public static int abc_star_half_black_48dp = 2131230834;
    public static int abc_text_select_handle_left_mtrl = 2131230835;
    public static int abc_text_select_handle_middle_mtrl = 2131230836;
    public static int abc_text_select_handle_right_mtrl = 2131230837;
    /**
     * Values are not contiguous: abc_vector_test is 2131230838 and avd_hide_password is
     * 2131230861, a step of 23. A missing id therefore cannot be worked out from its neighbours.
     */
    public static int abc_vector_test = 2131230838;
    public static int avd_hide_password = 2131230861;
    public static int avd_show_password = 2131230862;
    public static int bg_item_log_short = 2131230875;
    public static int bubble_notification = 2131230877;
    public static int button_bg = 2131230878;
    public static int close_bg = 2131230907;
    public static int delete = 2131230953;
    public static int design_fab_background = 2131230954;
    public static int design_ic_visibility = 2131230955;
    public static int design_ic_visibility_off = 2131230956;
    public static int design_password_eye = 2131230957;
    public static int design_snackbar_background = 2131230958;
    /**
     * Another gap: design_snackbar_background at 2131230958 to gradient_bg at 2131231012 is a step
     * of 54.
     */
    public static int gradient_bg = 2131231012;
    public static int ic_arrow_down = 2131231018;
    public static int ic_clock_black_24dp = 2131231034;
    public static int ic_keyboard_black_24dp = 2131231072;
    public static int ic_launcher = 2131231073;
    public static int ic_m3_chip_check = 2131231074;
    public static int ic_m3_chip_checked_circle = 2131231075;
    public static int ic_m3_chip_close = 2131231076;
    /**
     * The step from ic_m3_chip_close at 2131231076 to this field at 2131231215 is 139, so the ids
     * of names that sort together can still be far apart.
     */
    public static int ic_mtrl_checked_circle = 2131231215;
    public static int ic_mtrl_chip_checked_black = 2131231216;
    public static int ic_mtrl_chip_checked_circle = 2131231217;
    public static int ic_mtrl_chip_close_circle = 2131231218;
    public static int input_rounded = 2131231288;
    public static int layout_bg = 2131231292;
    public static int logicon = 2131231298;
    public static int m3_popupmenu_background_overlay = 2131231303;
    public static int m3_radiobutton_ripple = 2131231304;
    public static int m3_selection_control_ripple = 2131231305;
    public static int m3_tabs_background = 2131231306;
    public static int m3_tabs_line_indicator = 2131231307;
    public static int m3_tabs_rounded_line_indicator = 2131231308;
    public static int m3_tabs_transparent_background = 2131231309;
    public static int material_cursor_drawable = 2131231328;
    public static int material_ic_calendar_black_24dp = 2131231329;
    public static int material_ic_clear_black_24dp = 2131231330;
    public static int material_ic_edit_black_24dp = 2131231331;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231332;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231333;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231334;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231335;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231336;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231337;
    public static int mtrl_dialog_background = 2131231377;
    public static int mtrl_dropdown_arrow = 2131231378;
    public static int mtrl_ic_arrow_drop_down = 2131231379;
    public static int mtrl_ic_arrow_drop_up = 2131231380;
    public static int mtrl_ic_cancel = 2131231381;
    public static int mtrl_ic_error = 2131231385;
    public static int mtrl_navigation_bar_item_background = 2131231387;
    public static int mtrl_popupmenu_background = 2131231388;
    public static int mtrl_popupmenu_background_overlay = 2131231389;
    public static int navigation_empty_icon = 2131231402;
    public static int notification_action_background = 2131231438;
    public static int notification_bg = 2131231439;
    public static int notification_bg_low = 2131231440;
    public static int notification_bg_low_normal = 2131231441;
    public static int notification_bg_low_pressed = 2131231442;
    public static int notification_bg_normal = 2131231443;
    public static int notification_bg_normal_pressed = 2131231444;
    /**
     * The next field is 2 higher, not 1, so even adjacent entries may skip a value.
     */
    public static int notification_icon_background = 2131231445;
    public static int notification_template_icon_bg = 2131231447;
    public static int notification_template_icon_low_bg = 2131231448;
    public static int notification_tile_bg = 2131231449;
    public static int notify_panel_notification_icon_bg = 2131231450;
    public static int rect = 2131231501;
    public static int rounded = 2131231512;
    public static int rounded50 = 2131231513;
    public static int rounded_light = 2131231516;
    /**
     * The jump from rounded_light at 2131231516 to 2131231890 is 374, the largest step in the
     * listing.
     */
    public static int test_level_drawable = 2131231890;
    /**
     * The largest value here stays below Integer.MAX_VALUE (2147483647) by 16251751. Adding an
     * offset larger than that to any of these ids would overflow int.
     */
    public static int trash = 2131231896;
}
