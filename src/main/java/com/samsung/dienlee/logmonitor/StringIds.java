/*
 * Holds a flat table of named int values, one public static field per name, which other code reads
 * by field name to get a number. There are no methods and no logic: each field gets its value from
 * its initializer when the class is initialized. Fields are listed in alphabetical order of name,
 * and their values rise in that same order with no two equal, so ordering by name and ordering by
 * value give the same sequence.
 */
package com.samsung.dienlee.logmonitor;

/**
 * Abstract with no declared constructor, so it cannot be instantiated directly and is used only
 * through its static fields; the implicit constructor is public, so a subclass could still be
 * declared.
 */
public abstract class StringIds {
    
    /**
     * The fields are static but not final, so none is a compile-time constant. A reader gets the
     * current value at run time rather than a copy inlined into its own class, and none of these
     * fields can be used as a case label in a switch. Any code with access can overwrite a value,
     * and every later reader then sees the new one.
     */
    public static int abc_action_bar_home_description = 2132017152;
    public static int abc_action_bar_up_description = 2132017153;
    public static int abc_action_menu_overflow_description = 2132017154;
    public static int abc_action_mode_done = 2132017155;
    public static int abc_activity_chooser_view_see_all = 2132017156;
    public static int abc_activitychooserview_choose_application = 2132017157;
    public static int abc_capital_off = 2132017158;
    public static int abc_capital_on = 2132017159;
    public static int abc_menu_alt_shortcut_label = 2132017160;
    public static int abc_menu_ctrl_shortcut_label = 2132017161;
    public static int abc_menu_delete_shortcut_label = 2132017162;
    public static int abc_menu_enter_shortcut_label = 2132017163;
    public static int abc_menu_function_shortcut_label = 2132017164;
    public static int abc_menu_meta_shortcut_label = 2132017165;
    public static int abc_menu_shift_shortcut_label = 2132017166;
    public static int abc_menu_space_shortcut_label = 2132017167;
    public static int abc_menu_sym_shortcut_label = 2132017168;
    public static int abc_prepend_shortcut_label = 2132017169;
    public static int abc_search_hint = 2132017170;
    public static int abc_searchview_description_clear = 2132017171;
    public static int abc_searchview_description_query = 2132017172;
    public static int abc_searchview_description_search = 2132017173;
    public static int abc_searchview_description_submit = 2132017174;
    public static int abc_searchview_description_voice = 2132017175;
    public static int abc_shareactionprovider_share_with = 2132017176;
    public static int abc_shareactionprovider_share_with_application = 2132017177;
    public static int abc_toolbar_collapse_description = 2132017178;
    /**
     * The table has gaps in its values: the field before this one holds 2132017178 and this one
     * jumps to 2132017202, a gap of 24. A field's value therefore cannot be found by adding an
     * offset to a neighbouring field, except inside a run that is checked to be consecutive.
     */
    public static int androidx_startup = 2132017202;
    public static int app_name = 2132017205;
    public static int appbar_scrolling_view_behavior = 2132017212;
    public static int bottom_sheet_behavior = 2132017216;
    public static int bottomsheet_action_expand_halfway = 2132017219;
    public static int cancel = 2132017239;
    public static int character_counter_content_description = 2132017247;
    public static int character_counter_overflowed_content_description = 2132017248;
    public static int character_counter_pattern = 2132017249;
    public static int clear_logs = 2132017254;
    public static int clear_text_end_icon_content_description = 2132017255;
    public static int enter_search_keyword = 2132017328;
    public static int error_icon_content_description = 2132017334;
    public static int exposed_dropdown_menu_content_description = 2132017345;
    public static int fab_transformation_scrim_behavior = 2132017346;
    public static int fab_transformation_sheet_behavior = 2132017347;
    public static int hide_bottom_view_on_scroll_behavior = 2132017387;
    public static int icon_content_description = 2132017392;
    public static int item_view_role_description = 2132017409;
    public static int log_level = 2132017441;
    /**
     * This run is consecutive, with 15 names on the 15 values from 2132017444 through 2132017458.
     * Inside it, a field's value equals 2132017444 plus its zero-based position. For example,
     * m3_sys_motion_easing_linear is at position 11 and holds 2132017455.
     */
    public static int m3_ref_typeface_brand_medium = 2132017444;
    public static int m3_ref_typeface_brand_regular = 2132017445;
    public static int m3_ref_typeface_plain_medium = 2132017446;
    public static int m3_ref_typeface_plain_regular = 2132017447;
    public static int m3_sys_motion_easing_emphasized = 2132017448;
    public static int m3_sys_motion_easing_emphasized_accelerate = 2132017449;
    public static int m3_sys_motion_easing_emphasized_decelerate = 2132017450;
    public static int m3_sys_motion_easing_emphasized_path_data = 2132017451;
    public static int m3_sys_motion_easing_legacy = 2132017452;
    public static int m3_sys_motion_easing_legacy_accelerate = 2132017453;
    public static int m3_sys_motion_easing_legacy_decelerate = 2132017454;
    public static int m3_sys_motion_easing_linear = 2132017455;
    public static int m3_sys_motion_easing_standard = 2132017456;
    public static int m3_sys_motion_easing_standard_accelerate = 2132017457;
    public static int m3_sys_motion_easing_standard_decelerate = 2132017458;
    public static int material_clock_display_divider = 2132017524;
    public static int material_clock_toggle_content_description = 2132017525;
    public static int material_hour_selection = 2132017527;
    public static int material_hour_suffix = 2132017528;
    public static int material_minute_selection = 2132017529;
    public static int material_minute_suffix = 2132017530;
    public static int material_motion_easing_accelerated = 2132017531;
    public static int material_motion_easing_decelerated = 2132017532;
    public static int material_motion_easing_emphasized = 2132017533;
    public static int material_motion_easing_linear = 2132017534;
    public static int material_motion_easing_standard = 2132017535;
    public static int material_slider_range_end = 2132017536;
    public static int material_slider_range_start = 2132017537;
    /**
     * A single value is skipped here: material_slider_range_start holds 2132017537 and this field
     * holds 2132017539, so 2132017538 belongs to no field in this table. A value that falls
     * between two fields is not necessarily assigned to any name.
     */
    public static int material_timepicker_am = 2132017539;
    public static int material_timepicker_clock_mode_description = 2132017540;
    public static int material_timepicker_hour = 2132017541;
    public static int material_timepicker_minute = 2132017542;
    public static int material_timepicker_pm = 2132017543;
    public static int material_timepicker_select_time = 2132017544;
    public static int material_timepicker_text_input_mode_description = 2132017545;
    public static int mtrl_badge_numberless_content_description = 2132017593;
    public static int mtrl_chip_close_icon_content_description = 2132017605;
    public static int mtrl_exceed_max_badge_number_content_description = 2132017606;
    public static int mtrl_exceed_max_badge_number_suffix = 2132017607;
    public static int mtrl_picker_a11y_next_month = 2132017608;
    public static int mtrl_picker_a11y_prev_month = 2132017609;
    public static int mtrl_picker_announce_current_selection = 2132017611;
    public static int mtrl_picker_cancel = 2132017613;
    public static int mtrl_picker_confirm = 2132017614;
    public static int mtrl_picker_date_header_selected = 2132017615;
    public static int mtrl_picker_date_header_title = 2132017616;
    public static int mtrl_picker_date_header_unselected = 2132017617;
    public static int mtrl_picker_day_of_week_column_header = 2132017618;
    public static int mtrl_picker_invalid_format = 2132017620;
    public static int mtrl_picker_invalid_format_example = 2132017621;
    public static int mtrl_picker_invalid_format_use = 2132017622;
    public static int mtrl_picker_invalid_range = 2132017623;
    public static int mtrl_picker_navigate_to_year_description = 2132017625;
    public static int mtrl_picker_out_of_range = 2132017626;
    public static int mtrl_picker_range_header_only_end_selected = 2132017627;
    public static int mtrl_picker_range_header_only_start_selected = 2132017628;
    public static int mtrl_picker_range_header_selected = 2132017629;
    public static int mtrl_picker_range_header_title = 2132017630;
    public static int mtrl_picker_range_header_unselected = 2132017631;
    public static int mtrl_picker_save = 2132017632;
    public static int mtrl_picker_text_input_date_hint = 2132017634;
    public static int mtrl_picker_text_input_date_range_end_hint = 2132017635;
    public static int mtrl_picker_text_input_date_range_start_hint = 2132017636;
    public static int mtrl_picker_text_input_day_abbr = 2132017637;
    public static int mtrl_picker_text_input_month_abbr = 2132017638;
    public static int mtrl_picker_text_input_year_abbr = 2132017639;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 2132017641;
    public static int mtrl_picker_toggle_to_day_selection = 2132017642;
    public static int mtrl_picker_toggle_to_text_input_mode = 2132017643;
    public static int mtrl_picker_toggle_to_year_selection = 2132017644;
    public static int mtrl_timepicker_confirm = 2132017654;
    /**
     * This is the largest gap between neighbouring fields, 213, from 2132017654 in
     * mtrl_timepicker_confirm to 2132017867 here. Every other step in the table is 129 or less.
     */
    public static int password_toggle_content_description = 2132017867;
    public static int path_password_eye = 2132017868;
    public static int path_password_eye_mask_strike_through = 2132017869;
    public static int path_password_eye_mask_visible = 2132017870;
    public static int path_password_strike_through = 2132017871;
    public static int search_menu_title = 2132017933;
    public static int select_log_level = 2132017942;
    
    /**
     * Declared like the rest, despite the blank line before it; it is the last and highest value,
     * 129 above select_log_level. Bounds taken from the first and last fields therefore span
     * 2132017152 to 2132018071 inclusive, which is 920 numbers. Only 126 of those numbers are held
     * by fields, so a number that falls inside that range does not necessarily match any field.
     */
    public static int status_bar_notification_info_overflow = 2132018071;
}
