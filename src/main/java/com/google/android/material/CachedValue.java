/*
 * Holds a flat table of 816 named int values as public static fields on an abstract class that has
 * no methods, so other code reads each value directly by field name. All values are set during
 * class initialization, in declaration order, and nothing in the class changes them afterwards.
 * The fields are not final, so none of them is a compile-time constant: every read fetches the
 * current value at run time, and any code that assigns one changes what every later reader sees.
 * Field names are in plain character order, and the values rise strictly in that same order. They
 * come in runs where each value is exactly one above the previous, with gaps between runs.
 */
package com.google.android.material;

/**
 * Declaring the class abstract, with no abstract members and no explicit constructor, only stops
 * it from being instantiated with new; all state is static. A subclass would share these same
 * static fields rather than get copies, so a name read through a subclass resolves to the single
 * field declared here. Because no field is a constant variable, the first read of any field
 * triggers class initialization under the language rules. That runs every initializer below in
 * textual order before the read completes.
 */
public abstract class CachedValue {
   /**
    * First run of consecutive values: the six fields declared here through
    * abc_dialog_min_width_minor hold 2131165187 through 2131165192. Each is exactly one more than
    * the field above it. No later field repeats any of these numbers, because the values keep
    * rising from here to the end of the class.
    */
   public static int abc_dialog_fixed_height_major = 2131165187;
   public static int abc_dialog_fixed_height_minor = 2131165188;
   public static int abc_dialog_fixed_width_major = 2131165189;
   public static int abc_dialog_fixed_width_minor = 2131165190;
   public static int abc_dialog_min_width_major = 2131165191;
   public static int abc_dialog_min_width_minor = 2131165192;
   /**
    * A lone value that breaks the run above. 2131165263 minus 2131165192 is 71, so the seventy
    * numbers in between are held by no field in this class. A field added between these two names
    * keeps the values distinct and rising only if it takes a number in that open range.
    */
   public static int appcompat_dialog_background_inset = 2131165263;
   /**
    * Eleven consecutive values, 2131165308 through 2131165318, for the chip_ names. That is 45
    * above the previous field. The chip_group_ names sort before chip_height because the
    * underscore after "chip_g" is compared with the letter "h" only at the next position, and "g"
    * comes first.
    */
   public static int chip_close_icon_size = 2131165308;
   public static int chip_group_bottom_padding = 2131165309;
   public static int chip_group_end_padding = 2131165310;
   public static int chip_group_min_height = 2131165311;
   public static int chip_group_start_padding = 2131165312;
   public static int chip_group_top_padding = 2131165313;
   public static int chip_height = 2131165314;
   public static int chip_spacing_horizontal = 2131165315;
   public static int chip_spacing_vertical = 2131165316;
   public static int chip_start_width = 2131165317;
   public static int chip_text_size = 2131165318;
   /**
    * A single value, 2131165340, standing 22 above the end of the chip_ run and 74 below the next
    * run. No neighbouring field shares its block of numbers.
    */
   public static int clock_face_margin_start = 2131165340;
   /**
    * A run of 23 consecutive values, 2131165414 at this field through 2131165436 at
    * design_fab_translation_z_pressed. For example, design_bottom_navigation_active_item_min_width
    * is the third field of the run and holds 2131165414 + 2 = 2131165416.
    */
   public static int design_appbar_elevation = 2131165414;
   public static int design_bottom_navigation_active_item_max_width = 2131165415;
   public static int design_bottom_navigation_active_item_min_width = 2131165416;
   public static int design_bottom_navigation_active_text_size = 2131165417;
   public static int design_bottom_navigation_elevation = 2131165418;
   public static int design_bottom_navigation_height = 2131165419;
   public static int design_bottom_navigation_icon_size = 2131165420;
   public static int design_bottom_navigation_item_max_width = 2131165421;
   public static int design_bottom_navigation_item_min_width = 2131165422;
   public static int design_bottom_navigation_label_padding = 2131165423;
   public static int design_bottom_navigation_margin = 2131165424;
   public static int design_bottom_navigation_shadow_height = 2131165425;
   public static int design_bottom_navigation_text_size = 2131165426;
   public static int design_bottom_sheet_elevation = 2131165427;
   public static int design_bottom_sheet_modal_elevation = 2131165428;
   public static int design_bottom_sheet_peek_height_min = 2131165429;
   public static int design_fab_border_width = 2131165430;
   public static int design_fab_elevation = 2131165431;
   public static int design_fab_image_size = 2131165432;
   public static int design_fab_size_mini = 2131165433;
   public static int design_fab_size_normal = 2131165434;
   public static int design_fab_translation_z_hovered_focused = 2131165435;
   public static int design_fab_translation_z_pressed = 2131165436;
   /**
    * The values resume at 2131165441 rather than 2131165437, so four numbers between the two
    * design_ runs are not held by any field here. The run continues one step per field through
    * design_textinput_caption_translate_y at 2131165465: 25 fields in all.
    */
   public static int design_navigation_elevation = 2131165441;
   public static int design_navigation_icon_padding = 2131165442;
   public static int design_navigation_icon_size = 2131165443;
   public static int design_navigation_item_horizontal_padding = 2131165444;
   public static int design_navigation_item_icon_padding = 2131165445;
   public static int design_navigation_item_vertical_padding = 2131165446;
   public static int design_navigation_max_width = 2131165447;
   public static int design_navigation_padding_bottom = 2131165448;
   public static int design_navigation_separator_vertical_padding = 2131165449;
   public static int design_snackbar_action_inline_max_width = 2131165450;
   public static int design_snackbar_action_text_color_alpha = 2131165451;
   public static int design_snackbar_background_corner_radius = 2131165452;
   public static int design_snackbar_elevation = 2131165453;
   public static int design_snackbar_extra_spacing_horizontal = 2131165454;
   public static int design_snackbar_max_width = 2131165455;
   public static int design_snackbar_min_width = 2131165456;
   public static int design_snackbar_padding_horizontal = 2131165457;
   public static int design_snackbar_padding_vertical = 2131165458;
   public static int design_snackbar_padding_vertical_2lines = 2131165459;
   public static int design_snackbar_text_size = 2131165460;
   public static int design_tab_max_width = 2131165461;
   public static int design_tab_scrollable_min_width = 2131165462;
   public static int design_tab_text_size = 2131165463;
   public static int design_tab_text_size_2line = 2131165464;
   public static int design_textinput_caption_translate_y = 2131165465;
   /**
    * Four consecutive values, 2131165477 through 2131165480, 12 above the last design_ field. The
    * next field jumps to 2131165656.
    */
   public static int expansion_button_elevation = 2131165477;
   public static int expansion_button_margin_right = 2131165478;
   public static int expansion_button_margin_top = 2131165479;
   public static int expansion_button_size = 2131165480;
   /**
    * Start of the longest run in the class. Each field from here through
    * m3_toolbar_text_size_title goes up by exactly one, from 2131165656 to 2131166037. That gives
    * 2131166037 - 2131165656 + 1 = 382 fields, which matches the 382 declarations in the run, so
    * there are no gaps inside it.
    */
   public static int m3_alert_dialog_action_bottom_padding = 2131165656;
   public static int m3_alert_dialog_action_top_padding = 2131165657;
   public static int m3_alert_dialog_corner_size = 2131165658;
   public static int m3_alert_dialog_elevation = 2131165659;
   public static int m3_alert_dialog_icon_margin = 2131165660;
   public static int m3_alert_dialog_icon_size = 2131165661;
   public static int m3_alert_dialog_title_bottom_margin = 2131165662;
   public static int m3_appbar_expanded_title_margin_bottom = 2131165663;
   public static int m3_appbar_expanded_title_margin_horizontal = 2131165664;
   public static int m3_appbar_scrim_height_trigger = 2131165665;
   public static int m3_appbar_scrim_height_trigger_large = 2131165666;
   public static int m3_appbar_scrim_height_trigger_medium = 2131165667;
   public static int m3_appbar_size_compact = 2131165668;
   public static int m3_appbar_size_large = 2131165669;
   public static int m3_appbar_size_medium = 2131165670;
   /**
    * The m3_back_progress_ names sort as bottom, main and side by their first differing letter.
    * Within side, "grow" comes before "shrink" and both come before "y". The values follow that
    * order one by one, 2131165671 through 2131165677.
    */
   public static int m3_back_progress_bottom_container_max_scale_x_distance = 2131165671;
   public static int m3_back_progress_bottom_container_max_scale_y_distance = 2131165672;
   public static int m3_back_progress_main_container_max_translation_y = 2131165673;
   public static int m3_back_progress_main_container_min_edge_gap = 2131165674;
   public static int m3_back_progress_side_container_max_scale_x_distance_grow = 2131165675;
   public static int m3_back_progress_side_container_max_scale_x_distance_shrink = 2131165676;
   public static int m3_back_progress_side_container_max_scale_y_distance = 2131165677;
   /**
    * The badge fields rise in name order. m3_badge_horizontal_offset, m3_badge_offset,
    * m3_badge_size and m3_badge_vertical_offset come before every m3_badge_with_text_ name, since
    * "h", "o", "s" and "v" all sort before "w". That gives 2131165678 through 2131165681 for the
    * first four and 2131165682 through 2131165686 for the with_text group.
    */
   public static int m3_badge_horizontal_offset = 2131165678;
   public static int m3_badge_offset = 2131165679;
   public static int m3_badge_size = 2131165680;
   public static int m3_badge_vertical_offset = 2131165681;
   public static int m3_badge_with_text_horizontal_offset = 2131165682;
   public static int m3_badge_with_text_offset = 2131165683;
   public static int m3_badge_with_text_size = 2131165684;
   public static int m3_badge_with_text_vertical_offset = 2131165685;
   public static int m3_badge_with_text_vertical_padding = 2131165686;
   /**
    * The m3_bottom_nav_ fields come before m3_bottom_sheet_ and then m3_bottomappbar_. An
    * underscore sorts before any lowercase letter, so "bottom_" precedes "bottoma". The values run
    * unbroken across all three groups, 2131165687 through 2131165701.
    */
   public static int m3_bottom_nav_item_active_indicator_height = 2131165687;
   public static int m3_bottom_nav_item_active_indicator_margin_horizontal = 2131165688;
   public static int m3_bottom_nav_item_active_indicator_width = 2131165689;
   public static int m3_bottom_nav_item_padding_bottom = 2131165690;
   public static int m3_bottom_nav_item_padding_top = 2131165691;
   public static int m3_bottom_nav_min_height = 2131165692;
   public static int m3_bottom_sheet_drag_handle_bottom_padding = 2131165693;
   public static int m3_bottom_sheet_elevation = 2131165694;
   public static int m3_bottom_sheet_modal_elevation = 2131165695;
   public static int m3_bottomappbar_fab_cradle_margin = 2131165696;
   public static int m3_bottomappbar_fab_cradle_rounded_corner_radius = 2131165697;
   public static int m3_bottomappbar_fab_cradle_vertical_offset = 2131165698;
   public static int m3_bottomappbar_fab_end_margin = 2131165699;
   public static int m3_bottomappbar_height = 2131165700;
   public static int m3_bottomappbar_horizontal_padding = 2131165701;
   public static int m3_btn_dialog_btn_min_width = 2131165702;
   public static int m3_btn_dialog_btn_spacing = 2131165703;
   public static int m3_btn_disabled_elevation = 2131165704;
   public static int m3_btn_disabled_translation_z = 2131165705;
   public static int m3_btn_elevated_btn_elevation = 2131165706;
   public static int m3_btn_elevation = 2131165707;
   public static int m3_btn_icon_btn_padding_left = 2131165708;
   public static int m3_btn_icon_btn_padding_right = 2131165709;
   public static int m3_btn_icon_only_default_padding = 2131165710;
   public static int m3_btn_icon_only_default_size = 2131165711;
   public static int m3_btn_icon_only_icon_padding = 2131165712;
   public static int m3_btn_icon_only_min_width = 2131165713;
   public static int m3_btn_inset = 2131165714;
   public static int m3_btn_max_width = 2131165715;
   public static int m3_btn_padding_bottom = 2131165716;
   public static int m3_btn_padding_left = 2131165717;
   public static int m3_btn_padding_right = 2131165718;
   public static int m3_btn_padding_top = 2131165719;
   public static int m3_btn_stroke_size = 2131165720;
   public static int m3_btn_text_btn_icon_padding_left = 2131165721;
   public static int m3_btn_text_btn_icon_padding_right = 2131165722;
   public static int m3_btn_text_btn_padding_left = 2131165723;
   public static int m3_btn_text_btn_padding_right = 2131165724;
   public static int m3_btn_translation_z_base = 2131165725;
   public static int m3_btn_translation_z_hovered = 2131165726;
   public static int m3_card_disabled_z = 2131165727;
   public static int m3_card_dragged_z = 2131165728;
   public static int m3_card_elevated_disabled_z = 2131165729;
   public static int m3_card_elevated_dragged_z = 2131165730;
   public static int m3_card_elevated_elevation = 2131165731;
   public static int m3_card_elevated_hovered_z = 2131165732;
   public static int m3_card_elevation = 2131165733;
   public static int m3_card_hovered_z = 2131165734;
   public static int m3_card_stroke_width = 2131165735;
   public static int m3_carousel_debug_keyline_width = 2131165736;
   public static int m3_carousel_extra_small_item_size = 2131165737;
   public static int m3_carousel_gone_size = 2131165738;
   public static int m3_carousel_small_item_default_corner_size = 2131165739;
   public static int m3_carousel_small_item_size_max = 2131165740;
   public static int m3_carousel_small_item_size_min = 2131165741;
   public static int m3_chip_checked_hovered_translation_z = 2131165742;
   public static int m3_chip_corner_size = 2131165743;
   public static int m3_chip_disabled_translation_z = 2131165744;
   public static int m3_chip_dragged_translation_z = 2131165745;
   public static int m3_chip_elevated_elevation = 2131165746;
   public static int m3_chip_hovered_translation_z = 2131165747;
   public static int m3_chip_icon_size = 2131165748;
   /**
    * The m3_comp_ names form one unbroken stretch inside the larger run.
    * m3_comp_assist_chip_container_height holds 2131165749 and the last,
    * m3_comp_top_app_bar_small_on_scroll_container_elevation, holds 2131165921. That covers 173
    * consecutive values.
    */
   public static int m3_comp_assist_chip_container_height = 2131165749;
   public static int m3_comp_assist_chip_elevated_container_elevation = 2131165750;
   public static int m3_comp_assist_chip_flat_container_elevation = 2131165751;
   public static int m3_comp_assist_chip_flat_outline_width = 2131165752;
   public static int m3_comp_assist_chip_with_icon_icon_size = 2131165753;
   public static int m3_comp_badge_large_size = 2131165754;
   public static int m3_comp_badge_size = 2131165755;
   public static int m3_comp_bottom_app_bar_container_elevation = 2131165756;
   public static int m3_comp_bottom_app_bar_container_height = 2131165757;
   public static int m3_comp_checkbox_selected_disabled_container_opacity = 2131165758;
   public static int m3_comp_circular_progress_indicator_active_indicator_width = 2131165759;
   public static int m3_comp_date_picker_modal_date_today_container_outline_width = 2131165760;
   public static int m3_comp_date_picker_modal_header_container_height = 2131165761;
   public static int m3_comp_date_picker_modal_range_selection_header_container_height = 2131165762;
   public static int m3_comp_divider_thickness = 2131165763;
   public static int m3_comp_elevated_button_container_elevation = 2131165764;
   public static int m3_comp_elevated_button_disabled_container_elevation = 2131165765;
   public static int m3_comp_elevated_card_container_elevation = 2131165766;
   public static int m3_comp_elevated_card_icon_size = 2131165767;
   public static int m3_comp_extended_fab_primary_container_elevation = 2131165768;
   public static int m3_comp_extended_fab_primary_container_height = 2131165769;
   public static int m3_comp_extended_fab_primary_focus_container_elevation = 2131165770;
   public static int m3_comp_extended_fab_primary_focus_state_layer_opacity = 2131165771;
   public static int m3_comp_extended_fab_primary_hover_container_elevation = 2131165772;
   public static int m3_comp_extended_fab_primary_hover_state_layer_opacity = 2131165773;
   public static int m3_comp_extended_fab_primary_icon_size = 2131165774;
   public static int m3_comp_extended_fab_primary_pressed_container_elevation = 2131165775;
   public static int m3_comp_extended_fab_primary_pressed_state_layer_opacity = 2131165776;
   public static int m3_comp_fab_primary_container_elevation = 2131165777;
   public static int m3_comp_fab_primary_container_height = 2131165778;
   public static int m3_comp_fab_primary_focus_state_layer_opacity = 2131165779;
   public static int m3_comp_fab_primary_hover_container_elevation = 2131165780;
   public static int m3_comp_fab_primary_hover_state_layer_opacity = 2131165781;
   public static int m3_comp_fab_primary_icon_size = 2131165782;
   public static int m3_comp_fab_primary_large_container_height = 2131165783;
   public static int m3_comp_fab_primary_large_icon_size = 2131165784;
   public static int m3_comp_fab_primary_pressed_container_elevation = 2131165785;
   public static int m3_comp_fab_primary_pressed_state_layer_opacity = 2131165786;
   public static int m3_comp_fab_primary_small_container_height = 2131165787;
   public static int m3_comp_fab_primary_small_icon_size = 2131165788;
   public static int m3_comp_filled_autocomplete_menu_container_elevation = 2131165789;
   public static int m3_comp_filled_button_container_elevation = 2131165790;
   public static int m3_comp_filled_button_with_icon_icon_size = 2131165791;
   public static int m3_comp_filled_card_container_elevation = 2131165792;
   public static int m3_comp_filled_card_dragged_state_layer_opacity = 2131165793;
   public static int m3_comp_filled_card_focus_state_layer_opacity = 2131165794;
   public static int m3_comp_filled_card_hover_state_layer_opacity = 2131165795;
   public static int m3_comp_filled_card_icon_size = 2131165796;
   public static int m3_comp_filled_card_pressed_state_layer_opacity = 2131165797;
   public static int m3_comp_filled_text_field_disabled_active_indicator_opacity = 2131165798;
   public static int m3_comp_filter_chip_container_height = 2131165799;
   public static int m3_comp_filter_chip_elevated_container_elevation = 2131165800;
   public static int m3_comp_filter_chip_flat_container_elevation = 2131165801;
   public static int m3_comp_filter_chip_flat_unselected_outline_width = 2131165802;
   public static int m3_comp_filter_chip_with_icon_icon_size = 2131165803;
   public static int m3_comp_input_chip_container_elevation = 2131165804;
   public static int m3_comp_input_chip_container_height = 2131165805;
   public static int m3_comp_input_chip_unselected_outline_width = 2131165806;
   public static int m3_comp_input_chip_with_avatar_avatar_size = 2131165807;
   public static int m3_comp_input_chip_with_leading_icon_leading_icon_size = 2131165808;
   public static int m3_comp_linear_progress_indicator_active_indicator_height = 2131165809;
   public static int m3_comp_menu_container_elevation = 2131165810;
   public static int m3_comp_navigation_bar_active_indicator_height = 2131165811;
   public static int m3_comp_navigation_bar_active_indicator_width = 2131165812;
   public static int m3_comp_navigation_bar_container_elevation = 2131165813;
   public static int m3_comp_navigation_bar_container_height = 2131165814;
   public static int m3_comp_navigation_bar_focus_state_layer_opacity = 2131165815;
   public static int m3_comp_navigation_bar_hover_state_layer_opacity = 2131165816;
   public static int m3_comp_navigation_bar_icon_size = 2131165817;
   public static int m3_comp_navigation_bar_pressed_state_layer_opacity = 2131165818;
   public static int m3_comp_navigation_drawer_container_width = 2131165819;
   public static int m3_comp_navigation_drawer_focus_state_layer_opacity = 2131165820;
   public static int m3_comp_navigation_drawer_hover_state_layer_opacity = 2131165821;
   public static int m3_comp_navigation_drawer_icon_size = 2131165822;
   public static int m3_comp_navigation_drawer_modal_container_elevation = 2131165823;
   public static int m3_comp_navigation_drawer_pressed_state_layer_opacity = 2131165824;
   public static int m3_comp_navigation_drawer_standard_container_elevation = 2131165825;
   public static int m3_comp_navigation_rail_active_indicator_height = 2131165826;
   public static int m3_comp_navigation_rail_active_indicator_width = 2131165827;
   public static int m3_comp_navigation_rail_container_elevation = 2131165828;
   public static int m3_comp_navigation_rail_container_width = 2131165829;
   public static int m3_comp_navigation_rail_focus_state_layer_opacity = 2131165830;
   public static int m3_comp_navigation_rail_hover_state_layer_opacity = 2131165831;
   public static int m3_comp_navigation_rail_icon_size = 2131165832;
   public static int m3_comp_navigation_rail_pressed_state_layer_opacity = 2131165833;
   public static int m3_comp_outlined_autocomplete_menu_container_elevation = 2131165834;
   public static int m3_comp_outlined_button_disabled_outline_opacity = 2131165835;
   public static int m3_comp_outlined_button_outline_width = 2131165836;
   public static int m3_comp_outlined_card_container_elevation = 2131165837;
   public static int m3_comp_outlined_card_disabled_outline_opacity = 2131165838;
   public static int m3_comp_outlined_card_icon_size = 2131165839;
   public static int m3_comp_outlined_card_outline_width = 2131165840;
   public static int m3_comp_outlined_icon_button_unselected_outline_width = 2131165841;
   public static int m3_comp_outlined_text_field_disabled_input_text_opacity = 2131165842;
   public static int m3_comp_outlined_text_field_disabled_label_text_opacity = 2131165843;
   public static int m3_comp_outlined_text_field_disabled_supporting_text_opacity = 2131165844;
   public static int m3_comp_outlined_text_field_focus_outline_width = 2131165845;
   public static int m3_comp_outlined_text_field_outline_width = 2131165846;
   public static int m3_comp_primary_navigation_tab_active_focus_state_layer_opacity = 2131165847;
   public static int m3_comp_primary_navigation_tab_active_hover_state_layer_opacity = 2131165848;
   public static int m3_comp_primary_navigation_tab_active_indicator_height = 2131165849;
   public static int m3_comp_primary_navigation_tab_active_pressed_state_layer_opacity = 2131165850;
   public static int m3_comp_primary_navigation_tab_inactive_focus_state_layer_opacity = 2131165851;
   public static int m3_comp_primary_navigation_tab_inactive_hover_state_layer_opacity = 2131165852;
   public static int m3_comp_primary_navigation_tab_inactive_pressed_state_layer_opacity = 2131165853;
   public static int m3_comp_primary_navigation_tab_with_icon_icon_size = 2131165854;
   public static int m3_comp_radio_button_disabled_selected_icon_opacity = 2131165855;
   public static int m3_comp_radio_button_disabled_unselected_icon_opacity = 2131165856;
   public static int m3_comp_radio_button_selected_focus_state_layer_opacity = 2131165857;
   public static int m3_comp_radio_button_selected_hover_state_layer_opacity = 2131165858;
   public static int m3_comp_radio_button_selected_pressed_state_layer_opacity = 2131165859;
   public static int m3_comp_radio_button_unselected_focus_state_layer_opacity = 2131165860;
   public static int m3_comp_radio_button_unselected_hover_state_layer_opacity = 2131165861;
   public static int m3_comp_radio_button_unselected_pressed_state_layer_opacity = 2131165862;
   public static int m3_comp_search_bar_avatar_size = 2131165863;
   public static int m3_comp_search_bar_container_elevation = 2131165864;
   public static int m3_comp_search_bar_container_height = 2131165865;
   public static int m3_comp_search_bar_hover_state_layer_opacity = 2131165866;
   public static int m3_comp_search_bar_pressed_state_layer_opacity = 2131165867;
   public static int m3_comp_search_view_container_elevation = 2131165868;
   public static int m3_comp_search_view_docked_header_container_height = 2131165869;
   public static int m3_comp_search_view_full_screen_header_container_height = 2131165870;
   public static int m3_comp_secondary_navigation_tab_active_indicator_height = 2131165871;
   public static int m3_comp_secondary_navigation_tab_focus_state_layer_opacity = 2131165872;
   public static int m3_comp_secondary_navigation_tab_hover_state_layer_opacity = 2131165873;
   public static int m3_comp_secondary_navigation_tab_pressed_state_layer_opacity = 2131165874;
   public static int m3_comp_sheet_bottom_docked_drag_handle_height = 2131165875;
   public static int m3_comp_sheet_bottom_docked_drag_handle_width = 2131165876;
   public static int m3_comp_sheet_bottom_docked_modal_container_elevation = 2131165877;
   public static int m3_comp_sheet_bottom_docked_standard_container_elevation = 2131165878;
   public static int m3_comp_sheet_side_docked_container_width = 2131165879;
   public static int m3_comp_sheet_side_docked_modal_container_elevation = 2131165880;
   public static int m3_comp_sheet_side_docked_standard_container_elevation = 2131165881;
   public static int m3_comp_slider_disabled_active_track_opacity = 2131165882;
   public static int m3_comp_slider_disabled_handle_opacity = 2131165883;
   public static int m3_comp_slider_disabled_inactive_track_opacity = 2131165884;
   public static int m3_comp_slider_inactive_track_height = 2131165885;
   public static int m3_comp_snackbar_container_elevation = 2131165886;
   public static int m3_comp_suggestion_chip_container_height = 2131165887;
   public static int m3_comp_suggestion_chip_elevated_container_elevation = 2131165888;
   public static int m3_comp_suggestion_chip_flat_container_elevation = 2131165889;
   public static int m3_comp_suggestion_chip_flat_outline_width = 2131165890;
   public static int m3_comp_suggestion_chip_with_leading_icon_leading_icon_size = 2131165891;
   public static int m3_comp_switch_disabled_selected_handle_opacity = 2131165892;
   public static int m3_comp_switch_disabled_selected_icon_opacity = 2131165893;
   public static int m3_comp_switch_disabled_track_opacity = 2131165894;
   public static int m3_comp_switch_disabled_unselected_handle_opacity = 2131165895;
   public static int m3_comp_switch_disabled_unselected_icon_opacity = 2131165896;
   public static int m3_comp_switch_selected_focus_state_layer_opacity = 2131165897;
   public static int m3_comp_switch_selected_hover_state_layer_opacity = 2131165898;
   public static int m3_comp_switch_selected_pressed_state_layer_opacity = 2131165899;
   public static int m3_comp_switch_track_height = 2131165900;
   public static int m3_comp_switch_track_width = 2131165901;
   public static int m3_comp_switch_unselected_focus_state_layer_opacity = 2131165902;
   public static int m3_comp_switch_unselected_hover_state_layer_opacity = 2131165903;
   public static int m3_comp_switch_unselected_pressed_state_layer_opacity = 2131165904;
   public static int m3_comp_text_button_focus_state_layer_opacity = 2131165905;
   public static int m3_comp_text_button_hover_state_layer_opacity = 2131165906;
   public static int m3_comp_text_button_pressed_state_layer_opacity = 2131165907;
   public static int m3_comp_time_input_time_input_field_focus_outline_width = 2131165908;
   public static int m3_comp_time_picker_container_elevation = 2131165909;
   public static int m3_comp_time_picker_period_selector_focus_state_layer_opacity = 2131165910;
   public static int m3_comp_time_picker_period_selector_hover_state_layer_opacity = 2131165911;
   public static int m3_comp_time_picker_period_selector_outline_width = 2131165912;
   public static int m3_comp_time_picker_period_selector_pressed_state_layer_opacity = 2131165913;
   public static int m3_comp_time_picker_time_selector_focus_state_layer_opacity = 2131165914;
   public static int m3_comp_time_picker_time_selector_hover_state_layer_opacity = 2131165915;
   public static int m3_comp_time_picker_time_selector_pressed_state_layer_opacity = 2131165916;
   public static int m3_comp_top_app_bar_large_container_height = 2131165917;
   public static int m3_comp_top_app_bar_medium_container_height = 2131165918;
   public static int m3_comp_top_app_bar_small_container_elevation = 2131165919;
   public static int m3_comp_top_app_bar_small_container_height = 2131165920;
   public static int m3_comp_top_app_bar_small_on_scroll_container_elevation = 2131165921;
   public static int m3_datepicker_elevation = 2131165922;
   public static int m3_divider_heavy_thickness = 2131165923;
   public static int m3_extended_fab_bottom_padding = 2131165924;
   public static int m3_extended_fab_end_padding = 2131165925;
   public static int m3_extended_fab_icon_padding = 2131165926;
   public static int m3_extended_fab_min_height = 2131165927;
   public static int m3_extended_fab_start_padding = 2131165928;
   public static int m3_extended_fab_top_padding = 2131165929;
   public static int m3_fab_border_width = 2131165930;
   public static int m3_fab_corner_size = 2131165931;
   public static int m3_fab_translation_z_hovered_focused = 2131165932;
   public static int m3_fab_translation_z_pressed = 2131165933;
   public static int m3_large_fab_max_image_size = 2131165934;
   public static int m3_large_fab_size = 2131165935;
   public static int m3_large_text_vertical_offset_adjustment = 2131165936;
   public static int m3_menu_elevation = 2131165937;
   public static int m3_nav_badge_with_text_vertical_offset = 2131165938;
   public static int m3_navigation_drawer_layout_corner_size = 2131165939;
   public static int m3_navigation_item_active_indicator_label_padding = 2131165940;
   public static int m3_navigation_item_horizontal_padding = 2131165941;
   public static int m3_navigation_item_icon_padding = 2131165942;
   public static int m3_navigation_item_shape_inset_bottom = 2131165943;
   public static int m3_navigation_item_shape_inset_end = 2131165944;
   public static int m3_navigation_item_shape_inset_start = 2131165945;
   public static int m3_navigation_item_shape_inset_top = 2131165946;
   public static int m3_navigation_item_vertical_padding = 2131165947;
   public static int m3_navigation_menu_divider_horizontal_padding = 2131165948;
   public static int m3_navigation_menu_headline_horizontal_padding = 2131165949;
   public static int m3_navigation_rail_default_width = 2131165950;
   public static int m3_navigation_rail_elevation = 2131165951;
   public static int m3_navigation_rail_icon_size = 2131165952;
   public static int m3_navigation_rail_item_active_indicator_height = 2131165953;
   public static int m3_navigation_rail_item_active_indicator_margin_horizontal = 2131165954;
   public static int m3_navigation_rail_item_active_indicator_width = 2131165955;
   public static int m3_navigation_rail_item_min_height = 2131165956;
   public static int m3_navigation_rail_item_padding_bottom = 2131165957;
   public static int m3_navigation_rail_item_padding_bottom_with_large_font = 2131165958;
   public static int m3_navigation_rail_item_padding_top = 2131165959;
   public static int m3_navigation_rail_item_padding_top_with_large_font = 2131165960;
   public static int m3_ripple_default_alpha = 2131165961;
   public static int m3_ripple_focused_alpha = 2131165962;
   public static int m3_ripple_hovered_alpha = 2131165963;
   public static int m3_ripple_pressed_alpha = 2131165964;
   public static int m3_ripple_selectable_pressed_alpha = 2131165965;
   public static int m3_searchbar_elevation = 2131165966;
   public static int m3_searchbar_height = 2131165967;
   public static int m3_searchbar_margin_horizontal = 2131165968;
   public static int m3_searchbar_margin_vertical = 2131165969;
   public static int m3_searchbar_outlined_stroke_width = 2131165970;
   public static int m3_searchbar_padding_start = 2131165971;
   public static int m3_searchbar_text_margin_start_no_navigation_icon = 2131165972;
   public static int m3_searchbar_text_size = 2131165973;
   public static int m3_searchview_divider_size = 2131165974;
   public static int m3_searchview_elevation = 2131165975;
   public static int m3_searchview_height = 2131165976;
   public static int m3_side_sheet_margin_detached = 2131165977;
   public static int m3_side_sheet_modal_elevation = 2131165978;
   public static int m3_side_sheet_standard_elevation = 2131165979;
   public static int m3_side_sheet_width = 2131165980;
   public static int m3_simple_item_color_hovered_alpha = 2131165981;
   public static int m3_simple_item_color_selected_alpha = 2131165982;
   public static int m3_slider_inactive_track_height = 2131165983;
   public static int m3_slider_thumb_elevation = 2131165984;
   public static int m3_small_fab_max_image_size = 2131165985;
   public static int m3_small_fab_size = 2131165986;
   public static int m3_snackbar_action_text_color_alpha = 2131165987;
   public static int m3_snackbar_margin = 2131165988;
   /**
    * The six elevation levels are consecutive, so level n holds 2131165989 + n. For example,
    * level3 is 2131165989 + 3 = 2131165992. The pattern holds only for 0 through 5, since the next
    * field begins a different group.
    */
   public static int m3_sys_elevation_level0 = 2131165989;
   public static int m3_sys_elevation_level1 = 2131165990;
   public static int m3_sys_elevation_level2 = 2131165991;
   public static int m3_sys_elevation_level3 = 2131165992;
   public static int m3_sys_elevation_level4 = 2131165993;
   public static int m3_sys_elevation_level5 = 2131165994;
   /**
    * Thirty-six fields in nine groups of four, 2131165995 through 2131166030. Within each group
    * the suffixes x1, x2, y1 and y2 sort in that order and take four consecutive values. The
    * emphasized_accelerate group here holds 2131165995 to 2131165998.
    */
   public static int m3_sys_motion_easing_emphasized_accelerate_control_x1 = 2131165995;
   public static int m3_sys_motion_easing_emphasized_accelerate_control_x2 = 2131165996;
   public static int m3_sys_motion_easing_emphasized_accelerate_control_y1 = 2131165997;
   public static int m3_sys_motion_easing_emphasized_accelerate_control_y2 = 2131165998;
   /**
    * The emphasized_decelerate group holds 2131165999 through 2131166002. The values cross from
    * 2131165999 to 2131166000 in the middle of the group, which is an ordinary increment of one.
    * Nothing in the class depends on the decimal digits rolling over.
    */
   public static int m3_sys_motion_easing_emphasized_decelerate_control_x1 = 2131165999;
   public static int m3_sys_motion_easing_emphasized_decelerate_control_x2 = 2131166000;
   public static int m3_sys_motion_easing_emphasized_decelerate_control_y1 = 2131166001;
   public static int m3_sys_motion_easing_emphasized_decelerate_control_y2 = 2131166002;
   public static int m3_sys_motion_easing_legacy_accelerate_control_x1 = 2131166003;
   public static int m3_sys_motion_easing_legacy_accelerate_control_x2 = 2131166004;
   public static int m3_sys_motion_easing_legacy_accelerate_control_y1 = 2131166005;
   public static int m3_sys_motion_easing_legacy_accelerate_control_y2 = 2131166006;
   /**
    * The legacy group without a qualifier, 2131166007 through 2131166010, sits between
    * legacy_accelerate and legacy_decelerate. After "legacy_" its names continue with "control",
    * and "c" sorts between "a" and "d".
    */
   public static int m3_sys_motion_easing_legacy_control_x1 = 2131166007;
   public static int m3_sys_motion_easing_legacy_control_x2 = 2131166008;
   public static int m3_sys_motion_easing_legacy_control_y1 = 2131166009;
   public static int m3_sys_motion_easing_legacy_control_y2 = 2131166010;
   public static int m3_sys_motion_easing_legacy_decelerate_control_x1 = 2131166011;
   public static int m3_sys_motion_easing_legacy_decelerate_control_x2 = 2131166012;
   public static int m3_sys_motion_easing_legacy_decelerate_control_y1 = 2131166013;
   public static int m3_sys_motion_easing_legacy_decelerate_control_y2 = 2131166014;
   public static int m3_sys_motion_easing_linear_control_x1 = 2131166015;
   public static int m3_sys_motion_easing_linear_control_x2 = 2131166016;
   public static int m3_sys_motion_easing_linear_control_y1 = 2131166017;
   public static int m3_sys_motion_easing_linear_control_y2 = 2131166018;
   public static int m3_sys_motion_easing_standard_accelerate_control_x1 = 2131166019;
   public static int m3_sys_motion_easing_standard_accelerate_control_x2 = 2131166020;
   public static int m3_sys_motion_easing_standard_accelerate_control_y1 = 2131166021;
   public static int m3_sys_motion_easing_standard_accelerate_control_y2 = 2131166022;
   public static int m3_sys_motion_easing_standard_control_x1 = 2131166023;
   public static int m3_sys_motion_easing_standard_control_x2 = 2131166024;
   public static int m3_sys_motion_easing_standard_control_y1 = 2131166025;
   public static int m3_sys_motion_easing_standard_control_y2 = 2131166026;
   public static int m3_sys_motion_easing_standard_decelerate_control_x1 = 2131166027;
   public static int m3_sys_motion_easing_standard_decelerate_control_x2 = 2131166028;
   public static int m3_sys_motion_easing_standard_decelerate_control_y1 = 2131166029;
   public static int m3_sys_motion_easing_standard_decelerate_control_y2 = 2131166030;
   /**
    * Four consecutive values, 2131166031 through 2131166034, for the dragged, focus, hover and
    * pressed names in that alphabetical order. They directly follow the last easing value,
    * 2131166030.
    */
   public static int m3_sys_state_dragged_state_layer_opacity = 2131166031;
   public static int m3_sys_state_focus_state_layer_opacity = 2131166032;
   public static int m3_sys_state_hover_state_layer_opacity = 2131166033;
   public static int m3_sys_state_pressed_state_layer_opacity = 2131166034;
   public static int m3_timepicker_display_stroke_width = 2131166035;
   public static int m3_timepicker_window_elevation = 2131166036;
   public static int m3_toolbar_text_size_title = 2131166037;
   /**
    * A new run starts 53 above the end of the m3_ run: 2131166090 here through 2131166126 at
    * material_time_picker_minimum_screen_width, 37 fields. The numbers from 2131166038 to
    * 2131166089 belong to no field in this class.
    */
   public static int material_bottom_sheet_max_width = 2131166090;
   public static int material_clock_display_height = 2131166091;
   public static int material_clock_display_padding = 2131166092;
   public static int material_clock_display_width = 2131166093;
   public static int material_clock_face_margin_bottom = 2131166094;
   public static int material_clock_face_margin_top = 2131166095;
   public static int material_clock_hand_center_dot_radius = 2131166096;
   public static int material_clock_hand_padding = 2131166097;
   public static int material_clock_hand_stroke_width = 2131166098;
   public static int material_clock_number_text_size = 2131166099;
   public static int material_clock_period_toggle_height = 2131166100;
   public static int material_clock_period_toggle_horizontal_gap = 2131166101;
   public static int material_clock_period_toggle_vertical_gap = 2131166102;
   public static int material_clock_period_toggle_width = 2131166103;
   public static int material_clock_size = 2131166104;
   public static int material_cursor_inset = 2131166105;
   public static int material_cursor_width = 2131166106;
   public static int material_divider_thickness = 2131166107;
   public static int material_emphasis_disabled = 2131166108;
   public static int material_emphasis_disabled_background = 2131166109;
   public static int material_emphasis_high_type = 2131166110;
   public static int material_emphasis_medium = 2131166111;
   public static int material_filled_edittext_font_1_3_padding_bottom = 2131166112;
   public static int material_filled_edittext_font_1_3_padding_top = 2131166113;
   public static int material_filled_edittext_font_2_0_padding_bottom = 2131166114;
   public static int material_filled_edittext_font_2_0_padding_top = 2131166115;
   public static int material_font_1_3_box_collapsed_padding_top = 2131166116;
   public static int material_font_2_0_box_collapsed_padding_top = 2131166117;
   public static int material_helper_text_default_padding_top = 2131166118;
   public static int material_helper_text_font_1_3_padding_horizontal = 2131166119;
   public static int material_helper_text_font_1_3_padding_top = 2131166120;
   public static int material_input_text_to_prefix_suffix_padding = 2131166121;
   public static int material_textinput_default_width = 2131166122;
   public static int material_textinput_max_width = 2131166123;
   public static int material_textinput_min_width = 2131166124;
   public static int material_time_picker_minimum_screen_height = 2131166125;
   public static int material_time_picker_minimum_screen_width = 2131166126;
   /**
    * The second-longest run: 197 fields from 2131166142 here to 2131166338 at
    * mtrl_transition_shared_axis_slide_distance, one step per field. It begins 16 above the end of
    * the material_ run.
    */
   public static int mtrl_alert_dialog_background_inset_bottom = 2131166142;
   public static int mtrl_alert_dialog_background_inset_end = 2131166143;
   public static int mtrl_alert_dialog_background_inset_start = 2131166144;
   public static int mtrl_alert_dialog_background_inset_top = 2131166145;
   public static int mtrl_alert_dialog_picker_background_inset = 2131166146;
   public static int mtrl_badge_horizontal_edge_offset = 2131166147;
   public static int mtrl_badge_long_text_horizontal_padding = 2131166148;
   public static int mtrl_badge_size = 2131166149;
   public static int mtrl_badge_text_horizontal_edge_offset = 2131166150;
   public static int mtrl_badge_text_size = 2131166151;
   public static int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131166152;
   public static int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131166153;
   public static int mtrl_badge_with_text_size = 2131166154;
   /**
    * This name, with capital letters, sorts before mtrl_bottomappbar_fab_bottom_margin because
    * comparison goes by character code, and uppercase "O" comes before the underscore. That
    * ordering is why it holds the lower value, 2131166155 against 2131166156.
    */
   public static int mtrl_bottomappbar_fabOffsetEndMode = 2131166155;
   public static int mtrl_bottomappbar_fab_bottom_margin = 2131166156;
   public static int mtrl_bottomappbar_fab_cradle_margin = 2131166157;
   public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166158;
   public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166159;
   public static int mtrl_bottomappbar_height = 2131166160;
   public static int mtrl_btn_corner_radius = 2131166161;
   public static int mtrl_btn_dialog_btn_min_width = 2131166162;
   public static int mtrl_btn_disabled_elevation = 2131166163;
   public static int mtrl_btn_disabled_z = 2131166164;
   public static int mtrl_btn_elevation = 2131166165;
   public static int mtrl_btn_focused_z = 2131166166;
   public static int mtrl_btn_hovered_z = 2131166167;
   public static int mtrl_btn_icon_btn_padding_left = 2131166168;
   public static int mtrl_btn_icon_padding = 2131166169;
   public static int mtrl_btn_inset = 2131166170;
   public static int mtrl_btn_letter_spacing = 2131166171;
   public static int mtrl_btn_max_width = 2131166172;
   public static int mtrl_btn_padding_bottom = 2131166173;
   public static int mtrl_btn_padding_left = 2131166174;
   public static int mtrl_btn_padding_right = 2131166175;
   public static int mtrl_btn_padding_top = 2131166176;
   public static int mtrl_btn_pressed_z = 2131166177;
   public static int mtrl_btn_snackbar_margin_horizontal = 2131166178;
   public static int mtrl_btn_stroke_size = 2131166179;
   public static int mtrl_btn_text_btn_icon_padding = 2131166180;
   public static int mtrl_btn_text_btn_padding_left = 2131166181;
   public static int mtrl_btn_text_btn_padding_right = 2131166182;
   public static int mtrl_btn_text_size = 2131166183;
   /**
    * mtrl_btn_z closes the mtrl_btn_ group at 2131166184 because "z" sorts after every other
    * letter that follows "mtrl_btn_". The next field, starting mtrl_calendar_, continues at
    * 2131166185.
    */
   public static int mtrl_btn_z = 2131166184;
   public static int mtrl_calendar_action_confirm_button_min_width = 2131166185;
   public static int mtrl_calendar_action_height = 2131166186;
   public static int mtrl_calendar_action_padding = 2131166187;
   public static int mtrl_calendar_bottom_padding = 2131166188;
   public static int mtrl_calendar_content_padding = 2131166189;
   public static int mtrl_calendar_day_corner = 2131166190;
   public static int mtrl_calendar_day_height = 2131166191;
   public static int mtrl_calendar_day_horizontal_padding = 2131166192;
   public static int mtrl_calendar_day_today_stroke = 2131166193;
   public static int mtrl_calendar_day_vertical_padding = 2131166194;
   public static int mtrl_calendar_day_width = 2131166195;
   public static int mtrl_calendar_days_of_week_height = 2131166196;
   public static int mtrl_calendar_dialog_background_inset = 2131166197;
   public static int mtrl_calendar_header_content_padding = 2131166198;
   public static int mtrl_calendar_header_content_padding_fullscreen = 2131166199;
   public static int mtrl_calendar_header_divider_thickness = 2131166200;
   public static int mtrl_calendar_header_height = 2131166201;
   public static int mtrl_calendar_header_height_fullscreen = 2131166202;
   public static int mtrl_calendar_header_selection_line_height = 2131166203;
   public static int mtrl_calendar_header_text_padding = 2131166204;
   public static int mtrl_calendar_header_toggle_margin_bottom = 2131166205;
   public static int mtrl_calendar_header_toggle_margin_top = 2131166206;
   public static int mtrl_calendar_landscape_header_width = 2131166207;
   public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166208;
   public static int mtrl_calendar_month_horizontal_padding = 2131166209;
   public static int mtrl_calendar_month_vertical_padding = 2131166210;
   public static int mtrl_calendar_navigation_bottom_padding = 2131166211;
   public static int mtrl_calendar_navigation_height = 2131166212;
   public static int mtrl_calendar_navigation_top_padding = 2131166213;
   public static int mtrl_calendar_pre_l_text_clip_padding = 2131166214;
   public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166215;
   public static int mtrl_calendar_selection_text_baseline_to_bottom = 2131166216;
   public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166217;
   public static int mtrl_calendar_selection_text_baseline_to_top = 2131166218;
   public static int mtrl_calendar_text_input_padding_top = 2131166219;
   public static int mtrl_calendar_title_baseline_to_top = 2131166220;
   public static int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166221;
   public static int mtrl_calendar_year_corner = 2131166222;
   public static int mtrl_calendar_year_height = 2131166223;
   public static int mtrl_calendar_year_horizontal_padding = 2131166224;
   public static int mtrl_calendar_year_vertical_padding = 2131166225;
   public static int mtrl_calendar_year_width = 2131166226;
   public static int mtrl_card_checked_icon_margin = 2131166227;
   public static int mtrl_card_checked_icon_size = 2131166228;
   public static int mtrl_card_corner_radius = 2131166229;
   public static int mtrl_card_dragged_z = 2131166230;
   public static int mtrl_card_elevation = 2131166231;
   public static int mtrl_card_spacing = 2131166232;
   public static int mtrl_chip_pressed_translation_z = 2131166233;
   public static int mtrl_chip_text_size = 2131166234;
   public static int mtrl_exposed_dropdown_menu_popup_elevation = 2131166235;
   public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166236;
   public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166237;
   public static int mtrl_extended_fab_bottom_padding = 2131166238;
   public static int mtrl_extended_fab_disabled_elevation = 2131166239;
   public static int mtrl_extended_fab_disabled_translation_z = 2131166240;
   public static int mtrl_extended_fab_elevation = 2131166241;
   public static int mtrl_extended_fab_end_padding = 2131166242;
   public static int mtrl_extended_fab_end_padding_icon = 2131166243;
   public static int mtrl_extended_fab_icon_size = 2131166244;
   public static int mtrl_extended_fab_icon_text_spacing = 2131166245;
   public static int mtrl_extended_fab_min_height = 2131166246;
   public static int mtrl_extended_fab_min_width = 2131166247;
   public static int mtrl_extended_fab_start_padding = 2131166248;
   public static int mtrl_extended_fab_start_padding_icon = 2131166249;
   public static int mtrl_extended_fab_top_padding = 2131166250;
   public static int mtrl_extended_fab_translation_z_base = 2131166251;
   public static int mtrl_extended_fab_translation_z_hovered_focused = 2131166252;
   public static int mtrl_extended_fab_translation_z_pressed = 2131166253;
   public static int mtrl_fab_elevation = 2131166254;
   public static int mtrl_fab_min_touch_target = 2131166255;
   public static int mtrl_fab_translation_z_hovered_focused = 2131166256;
   public static int mtrl_fab_translation_z_pressed = 2131166257;
   /**
    * Eight ripple alpha fields in two sets of four, high then low. Each set runs default, focused,
    * hovered and pressed, so the high set holds 2131166258 to 2131166261 and the low set
    * 2131166262 to 2131166265.
    */
   public static int mtrl_high_ripple_default_alpha = 2131166258;
   public static int mtrl_high_ripple_focused_alpha = 2131166259;
   public static int mtrl_high_ripple_hovered_alpha = 2131166260;
   public static int mtrl_high_ripple_pressed_alpha = 2131166261;
   public static int mtrl_low_ripple_default_alpha = 2131166262;
   public static int mtrl_low_ripple_focused_alpha = 2131166263;
   public static int mtrl_low_ripple_hovered_alpha = 2131166264;
   public static int mtrl_low_ripple_pressed_alpha = 2131166265;
   public static int mtrl_min_touch_target_size = 2131166266;
   public static int mtrl_navigation_bar_item_default_icon_size = 2131166267;
   public static int mtrl_navigation_bar_item_default_margin = 2131166268;
   public static int mtrl_navigation_elevation = 2131166269;
   public static int mtrl_navigation_item_horizontal_padding = 2131166270;
   public static int mtrl_navigation_item_icon_padding = 2131166271;
   public static int mtrl_navigation_item_icon_size = 2131166272;
   public static int mtrl_navigation_item_shape_horizontal_margin = 2131166273;
   public static int mtrl_navigation_item_shape_vertical_margin = 2131166274;
   public static int mtrl_navigation_rail_active_text_size = 2131166275;
   public static int mtrl_navigation_rail_compact_width = 2131166276;
   public static int mtrl_navigation_rail_default_width = 2131166277;
   public static int mtrl_navigation_rail_elevation = 2131166278;
   public static int mtrl_navigation_rail_icon_margin = 2131166279;
   public static int mtrl_navigation_rail_icon_size = 2131166280;
   public static int mtrl_navigation_rail_margin = 2131166281;
   public static int mtrl_navigation_rail_text_bottom_margin = 2131166282;
   public static int mtrl_navigation_rail_text_size = 2131166283;
   public static int mtrl_progress_circular_inset = 2131166284;
   public static int mtrl_progress_circular_inset_extra_small = 2131166285;
   public static int mtrl_progress_circular_inset_medium = 2131166286;
   public static int mtrl_progress_circular_inset_small = 2131166287;
   public static int mtrl_progress_circular_radius = 2131166288;
   public static int mtrl_progress_circular_size = 2131166289;
   public static int mtrl_progress_circular_size_extra_small = 2131166290;
   public static int mtrl_progress_circular_size_medium = 2131166291;
   public static int mtrl_progress_circular_size_small = 2131166292;
   public static int mtrl_progress_circular_track_thickness_extra_small = 2131166293;
   public static int mtrl_progress_circular_track_thickness_medium = 2131166294;
   public static int mtrl_progress_circular_track_thickness_small = 2131166295;
   public static int mtrl_progress_indicator_full_rounded_corner_radius = 2131166296;
   public static int mtrl_progress_track_thickness = 2131166297;
   public static int mtrl_shape_corner_size_large_component = 2131166298;
   public static int mtrl_shape_corner_size_medium_component = 2131166299;
   public static int mtrl_shape_corner_size_small_component = 2131166300;
   public static int mtrl_slider_halo_radius = 2131166301;
   public static int mtrl_slider_label_padding = 2131166302;
   public static int mtrl_slider_label_radius = 2131166303;
   public static int mtrl_slider_label_square_side = 2131166304;
   public static int mtrl_slider_thumb_elevation = 2131166305;
   public static int mtrl_slider_thumb_radius = 2131166306;
   public static int mtrl_slider_tick_radius = 2131166307;
   public static int mtrl_slider_track_height = 2131166308;
   public static int mtrl_slider_track_side_padding = 2131166309;
   public static int mtrl_slider_widget_height = 2131166310;
   public static int mtrl_snackbar_action_text_color_alpha = 2131166311;
   public static int mtrl_snackbar_background_corner_radius = 2131166312;
   public static int mtrl_snackbar_background_overlay_color_alpha = 2131166313;
   public static int mtrl_snackbar_margin = 2131166314;
   public static int mtrl_snackbar_message_margin_horizontal = 2131166315;
   public static int mtrl_snackbar_padding_horizontal = 2131166316;
   public static int mtrl_switch_text_padding = 2131166317;
   public static int mtrl_switch_thumb_elevation = 2131166318;
   public static int mtrl_switch_thumb_icon_size = 2131166319;
   public static int mtrl_switch_thumb_size = 2131166320;
   public static int mtrl_switch_track_height = 2131166321;
   public static int mtrl_switch_track_width = 2131166322;
   public static int mtrl_textinput_box_corner_radius_medium = 2131166323;
   public static int mtrl_textinput_box_corner_radius_small = 2131166324;
   public static int mtrl_textinput_box_label_cutout_padding = 2131166325;
   public static int mtrl_textinput_box_stroke_width_default = 2131166326;
   public static int mtrl_textinput_box_stroke_width_focused = 2131166327;
   public static int mtrl_textinput_counter_margin_start = 2131166328;
   public static int mtrl_textinput_end_icon_margin_start = 2131166329;
   public static int mtrl_textinput_outline_box_expanded_padding = 2131166330;
   public static int mtrl_textinput_start_icon_margin_end = 2131166331;
   public static int mtrl_toolbar_default_height = 2131166332;
   /**
    * The mtrl_tooltip_ names use capitals after the last underscore, but each starts with a
    * different lowercase letter: arrowSize, cornerSize, minHeight, minWidth, padding. So their
    * order, 2131166333 through 2131166337, follows those first letters and then "H" before "W".
    */
   public static int mtrl_tooltip_arrowSize = 2131166333;
   public static int mtrl_tooltip_cornerSize = 2131166334;
   public static int mtrl_tooltip_minHeight = 2131166335;
   public static int mtrl_tooltip_minWidth = 2131166336;
   public static int mtrl_tooltip_padding = 2131166337;
   public static int mtrl_transition_shared_axis_slide_distance = 2131166338;
   /**
    * A single value, 2131166670, which is 332 above the end of the mtrl_ run and 127 below the
    * next run. It stands alone between two groups.
    */
   public static int padding_view_width = 2131166670;
   /**
    * A run of 29 consecutive values, 2131166797 through 2131166825, for the sesl_appbar_ names.
    * sesl_appbar_button_max_width_multi follows sesl_appbar_button_max_width at one higher because
    * a name that extends another sorts directly after it.
    */
   public static int sesl_appbar_button_max_width = 2131166797;
   public static int sesl_appbar_button_max_width_multi = 2131166798;
   public static int sesl_appbar_button_round = 2131166799;
   public static int sesl_appbar_button_side_margin = 2131166800;
   public static int sesl_appbar_button_text_size = 2131166801;
   public static int sesl_appbar_elevation = 2131166802;
   public static int sesl_appbar_extended_subtitle_text_size = 2131166803;
   public static int sesl_appbar_extended_title_and_subtitle_padding = 2131166804;
   public static int sesl_appbar_extended_title_extra_line_space = 2131166805;
   public static int sesl_appbar_extended_title_padding = 2131166806;
   public static int sesl_appbar_extended_title_text_size = 2131166807;
   public static int sesl_appbar_extended_title_text_size_with_subtitle = 2131166808;
   public static int sesl_appbar_extended_title_text_view_height = 2131166809;
   public static int sesl_appbar_height_proportion = 2131166810;
   public static int sesl_appbar_suggest_button_border = 2131166811;
   public static int sesl_appbar_suggest_button_top_margin = 2131166812;
   public static int sesl_appbar_suggest_close_button_size = 2131166813;
   public static int sesl_appbar_suggest_close_button_vertical = 2131166814;
   public static int sesl_appbar_suggest_title_text_size = 2131166815;
   public static int sesl_appbar_viewpager_bottom_layout_height = 2131166816;
   public static int sesl_appbar_viewpager_close_icon_end_margin = 2131166817;
   public static int sesl_appbar_viewpager_close_icon_top_margin = 2131166818;
   public static int sesl_appbar_viewpager_item_margin_bottom = 2131166819;
   public static int sesl_appbar_viewpager_item_margin_horizontal = 2131166820;
   public static int sesl_appbar_viewpager_item_margin_top = 2131166821;
   public static int sesl_appbar_viewpager_item_margin_vertical_for_light_effect = 2131166822;
   public static int sesl_appbar_viewpager_margin_horizontal = 2131166823;
   public static int sesl_appbar_viewpager_margin_top = 2131166824;
   public static int sesl_appbar_viewpager_round = 2131166825;
   /**
    * Resumes at 2131166832, six numbers after the previous run, and continues through 2131166858
    * at sesl_bottom_navigation_width_proportion, 27 fields. The uppercase "N" in this first name
    * sorts before every lowercase letter, so it comes before active_item.
    */
   public static int sesl_bottom_navigation_N_badge_start_margin = 2131166832;
   public static int sesl_bottom_navigation_N_badge_top_margin = 2131166833;
   public static int sesl_bottom_navigation_active_item_max_width = 2131166834;
   public static int sesl_bottom_navigation_active_item_min_width = 2131166835;
   public static int sesl_bottom_navigation_baseline_margin_top = 2131166836;
   public static int sesl_bottom_navigation_disabled_color_alpha = 2131166837;
   public static int sesl_bottom_navigation_dot_badge_size = 2131166838;
   public static int sesl_bottom_navigation_elevation = 2131166839;
   public static int sesl_bottom_navigation_icon_inset = 2131166840;
   public static int sesl_bottom_navigation_icon_mode_height = 2131166841;
   public static int sesl_bottom_navigation_icon_mode_min_padding_horizontal = 2131166842;
   public static int sesl_bottom_navigation_icon_mode_padding_horizontal = 2131166843;
   public static int sesl_bottom_navigation_icon_mode_text_size = 2131166844;
   public static int sesl_bottom_navigation_icon_size = 2131166845;
   public static int sesl_bottom_navigation_item_max_width = 2131166846;
   public static int sesl_bottom_navigation_item_min_width = 2131166847;
   public static int sesl_bottom_navigation_label_padding_bottom = 2131166848;
   public static int sesl_bottom_navigation_label_padding_horizontal = 2131166849;
   public static int sesl_bottom_navigation_label_padding_vertical = 2131166850;
   public static int sesl_bottom_navigation_margin = 2131166851;
   public static int sesl_bottom_navigation_shadow_height = 2131166852;
   public static int sesl_bottom_navigation_show_button_shapes_inset_vertical = 2131166853;
   public static int sesl_bottom_navigation_show_button_shapes_padding_horizontal = 2131166854;
   public static int sesl_bottom_navigation_text_mode_height = 2131166855;
   public static int sesl_bottom_navigation_text_mode_padding_horizontal = 2131166856;
   public static int sesl_bottom_navigation_text_mode_text_size = 2131166857;
   public static int sesl_bottom_navigation_width_proportion = 2131166858;
   /**
    * A lone value, 2131166873, 15 above the previous run and 41 below the next. The field name
    * mixes a capital "S" into lowercase, and that does not change where it falls, since the names
    * around it differ earlier.
    */
   public static int sesl_config_prefSnackWidth = 2131166873;
   /**
    * Eighteen consecutive values, 2131166914 through 2131166931, for the sesl_design_snackbar_
    * names. The action_, layout_, suggest_ and text_ subgroups follow one another with no skipped
    * number.
    */
   public static int sesl_design_snackbar_action_margin_bottom = 2131166914;
   public static int sesl_design_snackbar_action_margin_end = 2131166915;
   public static int sesl_design_snackbar_action_padding_left = 2131166916;
   public static int sesl_design_snackbar_action_padding_right = 2131166917;
   public static int sesl_design_snackbar_action_padding_top = 2131166918;
   public static int sesl_design_snackbar_action_text_size = 2131166919;
   public static int sesl_design_snackbar_layout_padding_bottom = 2131166920;
   public static int sesl_design_snackbar_layout_sip_padding_bottom = 2131166921;
   public static int sesl_design_snackbar_suggest_action_padding_horizontal = 2131166922;
   public static int sesl_design_snackbar_suggest_action_text_size = 2131166923;
   public static int sesl_design_snackbar_suggest_background_radius = 2131166924;
   public static int sesl_design_snackbar_suggest_button_height = 2131166925;
   public static int sesl_design_snackbar_suggest_text_size = 2131166926;
   public static int sesl_design_snackbar_suggest_transition_height = 2131166927;
   public static int sesl_design_snackbar_text_padding_bottom = 2131166928;
   public static int sesl_design_snackbar_text_padding_left = 2131166929;
   public static int sesl_design_snackbar_text_padding_right = 2131166930;
   public static int sesl_design_snackbar_text_padding_top = 2131166931;
   /**
    * A single value, 2131166986, 55 above the previous run. The next field jumps to 2131167176,
    * 190 higher.
    */
   public static int sesl_extended_appbar_bottom_padding = 2131166986;
   /**
    * Eight consecutive values, 2131167176 through 2131167183, ending at
    * sesl_navigation_bar_elevation. The next field skips one number. As with the bottom navigation
    * names, the "N" badge fields sort first because uppercase precedes lowercase.
    */
   public static int sesl_navigation_bar_N_badge_start_margin = 2131167176;
   public static int sesl_navigation_bar_N_badge_top_margin = 2131167177;
   public static int sesl_navigation_bar_active_item_max_width = 2131167178;
   public static int sesl_navigation_bar_active_item_min_width = 2131167179;
   public static int sesl_navigation_bar_baseline_margin_top = 2131167180;
   public static int sesl_navigation_bar_disabled_color_alpha = 2131167181;
   public static int sesl_navigation_bar_dot_badge_size = 2131167182;
   public static int sesl_navigation_bar_elevation = 2131167183;
   /**
    * Resumes at 2131167185, leaving 2131167184 unused by any field here, and runs one per field to
    * 2131167204: 20 fields. The names in this block match those of the sesl_bottom_navigation_
    * block closely, but the two blocks hold entirely separate numbers.
    */
   public static int sesl_navigation_bar_icon_inset = 2131167185;
   public static int sesl_navigation_bar_icon_mode_height = 2131167186;
   public static int sesl_navigation_bar_icon_mode_min_padding_horizontal = 2131167187;
   public static int sesl_navigation_bar_icon_mode_padding_horizontal = 2131167188;
   public static int sesl_navigation_bar_icon_mode_text_size = 2131167189;
   public static int sesl_navigation_bar_icon_size = 2131167190;
   public static int sesl_navigation_bar_item_max_width = 2131167191;
   public static int sesl_navigation_bar_item_min_width = 2131167192;
   public static int sesl_navigation_bar_label_padding_bottom = 2131167193;
   public static int sesl_navigation_bar_label_padding_horizontal = 2131167194;
   public static int sesl_navigation_bar_label_padding_vertical = 2131167195;
   public static int sesl_navigation_bar_margin = 2131167196;
   public static int sesl_navigation_bar_num_badge_size = 2131167197;
   public static int sesl_navigation_bar_shadow_height = 2131167198;
   public static int sesl_navigation_bar_show_button_shapes_inset_vertical = 2131167199;
   public static int sesl_navigation_bar_show_button_shapes_padding_horizontal = 2131167200;
   public static int sesl_navigation_bar_text_mode_height = 2131167201;
   public static int sesl_navigation_bar_text_mode_padding_horizontal = 2131167202;
   public static int sesl_navigation_bar_text_mode_text_size = 2131167203;
   public static int sesl_navigation_bar_width_proportion = 2131167204;
   /**
    * Final run of 24 consecutive values, 2131167351 here through 2131167374 on the last field. The
    * largest value in the class, 2131167374, is still about 16 million below the int maximum of
    * 2147483647, so every initializer fits a plain int.
    */
   public static int sesl_tab_badge_dot_size = 2131167351;
   public static int sesl_tab_badge_number_height = 2131167352;
   public static int sesl_tab_badge_number_min_width = 2131167353;
   public static int sesl_tab_badge_number_text_size = 2131167354;
   public static int sesl_tab_badge_offset_y = 2131167355;
   public static int sesl_tab_icon_size = 2131167356;
   public static int sesl_tab_max_width = 2131167357;
   public static int sesl_tab_min_side_space = 2131167358;
   public static int sesl_tab_scrollable_min_width = 2131167359;
   public static int sesl_tab_sub_text_size = 2131167360;
   public static int sesl_tab_text_size = 2131167361;
   public static int sesl_tab_text_size_2line = 2131167362;
   /**
    * The sesl_tablayout_ names come after every sesl_tab_ name because "l" sorts after the
    * underscore. So this field holds 2131167363, one above sesl_tab_text_size_2line, and the
    * tablayout fields run on from there.
    */
   public static int sesl_tablayout_over_screen_max_width_rate = 2131167363;
   public static int sesl_tablayout_subtab_dot_badge_offset_x = 2131167364;
   public static int sesl_tablayout_subtab_dot_badge_with_icon_offset = 2131167365;
   public static int sesl_tablayout_subtab_indicator_2nd_height = 2131167366;
   public static int sesl_tablayout_subtab_indicator_height = 2131167367;
   public static int sesl_tablayout_subtab_indicator_radius = 2131167368;
   public static int sesl_tablayout_subtab_indicator_stroke_width = 2131167369;
   public static int sesl_tablayout_subtab_n_badge_xoffset = 2131167370;
   public static int sesl_tablayout_subtab_side_space = 2131167371;
   public static int sesl_tablayout_subtab_subtext_indicator_radius = 2131167372;
   public static int sesl_tablayout_title_hightlight_padding_bottom = 2131167373;
   /**
    * The last initializer to run during class initialization. Any code reading a field of this
    * class sees the fully initialized set, since initialization completes before the first read
    * returns. Writes to these fields have no volatile or lock, so under the Java memory model a
    * value changed by one thread has no guaranteed visibility to another without some other
    * happens-before edge.
    */
   public static int sesl_tablayout_title_hightlight_padding_horizontal = 2131167374;
}
