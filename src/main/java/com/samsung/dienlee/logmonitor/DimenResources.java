/*
 * Gives 483 names a fixed int value each, one public static int field per name, and has no methods
 * or instance state. Callers read a field through the class name and pass the int on; nothing in
 * the class reads its own fields. Every value shares the upper sixteen bits 0x7f07, and in the
 * listing each value is larger than the one before, which keeps all values distinct. The fields
 * are not final, so they are shared mutable state: any code can reassign one, and every later
 * reader in the same class loader sees the new number.
 */
package com.samsung.dienlee.logmonitor;

/**
 * Declared abstract though it has no abstract methods, so it can't be instantiated with new and
 * serves only as a holder for static fields; a subclass, if declared, would reach the same single
 * static slots rather than copies.
 */
public abstract class DimenResources {
    /**
     * The lowest value: 0x7f070000 has its sign bit clear, so it is the positive int 2131165184,
     * and every later, larger value up to 0x7f070531 stays positive and below Integer.MAX_VALUE.
     * Being static but not final, the field is not a constant variable: javac does not copy its
     * value into other classes, callers read it at run time, and it can't serve as a switch case
     * label or an annotation element value.
     */
    public static int abc_cascading_menus_min_smallest_width = 0x7f070000;

    public static int abc_config_prefDialogWidth = 0x7f070001;

    public static int abc_dialog_corner_radius_material = 0x7f070002;

    public static int abc_dialog_fixed_height_major = 0x7f070003;

    public static int abc_dialog_fixed_height_minor = 0x7f070004;

    public static int abc_dialog_fixed_width_major = 0x7f070005;

    public static int abc_dialog_fixed_width_minor = 0x7f070006;

    public static int abc_dialog_min_width_major = 0x7f070007;

    public static int abc_dialog_min_width_minor = 0x7f070008;

    public static int abc_dialog_padding_top_material = 0x7f070009;

    public static int abc_dialog_title_divider_material = 0x7f07000a;

    /**
     * These three values are consecutive, 0x7f07000b to 0x7f07000d, and their numeric order
     * follows the alphabetical order of the names (big, medium, small), so comparing the ints says
     * nothing about size in any other sense.
     */
    public static int abc_star_big = 0x7f07000b;

    public static int abc_star_medium = 0x7f07000c;

    public static int abc_star_small = 0x7f07000d;

    public static int abc_text_size_body_1_material = 0x7f07000e;

    public static int abc_text_size_body_2_material = 0x7f07000f;

    public static int abc_text_size_button_material = 0x7f070010;

    public static int abc_text_size_caption_material = 0x7f070011;

    /**
     * First gap in the sequence: the field above holds 0x7f070011 and this one 0x7f07004f, a jump
     * of 0x3e (62). A loop that steps from one field's value to the next by adding one would pass
     * through 61 numbers that no field here holds.
     */
    public static int appcompat_dialog_background_inset = 0x7f07004f;

    /**
     * These three values follow a gap of 0x28 (40) after 0x7f07004f and then run consecutively
     * from 0x7f070077 to 0x7f070079.
     */
    public static int cardview_compat_inset_shadow = 0x7f070077;

    public static int cardview_default_elevation = 0x7f070078;

    public static int cardview_default_radius = 0x7f070079;

    /**
     * A gap of 0x23 (35) separates 0x7f070079 from 0x7f07009c; the close_ fields that follow run
     * 0x7f07009d to 0x7f0700a0 without gaps.
     */
    public static int clock_face_margin_start = 0x7f07009c;

    public static int close_area_add_size = 0x7f07009d;

    public static int close_area_back_gradient = 0x7f07009e;

    public static int close_area_size = 0x7f07009f;

    public static int close_icon_size = 0x7f0700a0;

    /**
     * A gap of 0x29 (41) after 0x7f0700a0; the compat_ values then run consecutively up to
     * 0x7f0700cf.
     */
    public static int compat_button_inset_horizontal_material = 0x7f0700c9;

    public static int compat_button_inset_vertical_material = 0x7f0700ca;

    public static int compat_button_padding_horizontal_material = 0x7f0700cb;

    public static int compat_button_padding_vertical_material = 0x7f0700cc;

    public static int compat_control_corner_material = 0x7f0700cd;

    public static int compat_notification_large_icon_max_height = 0x7f0700ce;

    public static int compat_notification_large_icon_max_width = 0x7f0700cf;

    /**
     * Follows a gap of 0x16 (22) after 0x7f0700cf; from here the design_ values rise in steps of
     * one up to 0x7f0700fc.
     */
    public static int def_drawer_elevation = 0x7f0700e5;

    public static int design_appbar_elevation = 0x7f0700e6;

    public static int design_bottom_navigation_active_item_max_width = 0x7f0700e7;

    public static int design_bottom_navigation_active_item_min_width = 0x7f0700e8;

    public static int design_bottom_navigation_active_text_size = 0x7f0700e9;

    public static int design_bottom_navigation_elevation = 0x7f0700ea;

    public static int design_bottom_navigation_height = 0x7f0700eb;

    public static int design_bottom_navigation_icon_size = 0x7f0700ec;

    public static int design_bottom_navigation_item_max_width = 0x7f0700ed;

    public static int design_bottom_navigation_item_min_width = 0x7f0700ee;

    public static int design_bottom_navigation_label_padding = 0x7f0700ef;

    public static int design_bottom_navigation_margin = 0x7f0700f0;

    public static int design_bottom_navigation_shadow_height = 0x7f0700f1;

    public static int design_bottom_navigation_text_size = 0x7f0700f2;

    public static int design_bottom_sheet_elevation = 0x7f0700f3;

    public static int design_bottom_sheet_modal_elevation = 0x7f0700f4;

    public static int design_bottom_sheet_peek_height_min = 0x7f0700f5;

    public static int design_fab_border_width = 0x7f0700f6;

    public static int design_fab_elevation = 0x7f0700f7;

    public static int design_fab_image_size = 0x7f0700f8;

    public static int design_fab_size_mini = 0x7f0700f9;

    public static int design_fab_size_normal = 0x7f0700fa;

    public static int design_fab_translation_z_hovered_focused = 0x7f0700fb;

    /**
     * Three fields end in fab_translation_z_pressed under different prefixes and hold different
     * values: 0x7f0700fc here, 0x7f0702ed for m3_ and 0x7f070431 for mtrl_. Choosing the wrong
     * prefix still compiles but yields a different int.
     */
    public static int design_fab_translation_z_pressed = 0x7f0700fc;

    /**
     * The design_ run jumps here from 0x7f0700fc to 0x7f070101, so four numbers inside the design_
     * block belong to no field.
     */
    public static int design_navigation_elevation = 0x7f070101;

    public static int design_navigation_icon_padding = 0x7f070102;

    public static int design_navigation_icon_size = 0x7f070103;

    public static int design_navigation_item_horizontal_padding = 0x7f070104;

    public static int design_navigation_item_icon_padding = 0x7f070105;

    public static int design_navigation_item_vertical_padding = 0x7f070106;

    public static int design_navigation_max_width = 0x7f070107;

    public static int design_navigation_padding_bottom = 0x7f070108;

    public static int design_navigation_separator_vertical_padding = 0x7f070109;

    public static int design_snackbar_action_inline_max_width = 0x7f07010a;

    /**
     * Every field is a plain int, so the compiler can't tell one group's field from another's, or
     * from any other int; passing this field where, for example, design_snackbar_elevation was
     * meant compiles without complaint and only shows up as a different number.
     */
    public static int design_snackbar_action_text_color_alpha = 0x7f07010b;

    public static int design_snackbar_background_corner_radius = 0x7f07010c;

    public static int design_snackbar_elevation = 0x7f07010d;

    public static int design_snackbar_extra_spacing_horizontal = 0x7f07010e;

    public static int design_snackbar_max_width = 0x7f07010f;

    public static int design_snackbar_min_width = 0x7f070110;

    public static int design_snackbar_padding_horizontal = 0x7f070111;

    public static int design_snackbar_padding_vertical = 0x7f070112;

    public static int design_snackbar_padding_vertical_2lines = 0x7f070113;

    public static int design_snackbar_text_size = 0x7f070114;

    public static int design_tab_max_width = 0x7f070115;

    public static int design_tab_scrollable_min_width = 0x7f070116;

    public static int design_tab_text_size = 0x7f070117;

    public static int design_tab_text_size_2line = 0x7f070118;

    public static int design_textinput_caption_translate_y = 0x7f070119;

    /**
     * The fastscroll_ values start 0x10 (16) past the previous field's 0x7f070119 and then run
     * consecutively to 0x7f07012b.
     */
    public static int fastscroll_default_thickness = 0x7f070129;

    public static int fastscroll_margin = 0x7f07012a;

    public static int fastscroll_minimum_range = 0x7f07012b;

    /**
     * A gap of 0x87 (135) from 0x7f07012b to 0x7f0701b2; the three item_touch_helper_ values after
     * it are consecutive.
     */
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0701b2;

    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0701b3;

    public static int item_touch_helper_swipe_escape_velocity = 0x7f0701b4;

    /**
     * The log_message_ prefix has only two fields, 0x7f0701d6 and 0x7f0701d7, and they follow a
     * gap of 0x22 (34) after 0x7f0701b4.
     */
    public static int log_message_margin_top = 0x7f0701d6;

    public static int log_message_toolbar_height = 0x7f0701d7;

    /**
     * The m3_ fields begin directly after at 0x7f0701d8 and, with several gaps, run up to
     * 0x7f070354; there are 157 of them.
     */
    public static int m3_alert_dialog_action_bottom_padding = 0x7f0701d8;

    public static int m3_alert_dialog_action_top_padding = 0x7f0701d9;

    public static int m3_alert_dialog_corner_size = 0x7f0701da;

    public static int m3_alert_dialog_elevation = 0x7f0701db;

    public static int m3_alert_dialog_icon_margin = 0x7f0701dc;

    public static int m3_alert_dialog_icon_size = 0x7f0701dd;

    public static int m3_alert_dialog_title_bottom_margin = 0x7f0701de;

    public static int m3_appbar_expanded_title_margin_bottom = 0x7f0701df;

    public static int m3_appbar_expanded_title_margin_horizontal = 0x7f0701e0;

    public static int m3_appbar_scrim_height_trigger = 0x7f0701e1;

    public static int m3_appbar_scrim_height_trigger_large = 0x7f0701e2;

    public static int m3_appbar_scrim_height_trigger_medium = 0x7f0701e3;

    public static int m3_appbar_size_compact = 0x7f0701e4;

    public static int m3_appbar_size_large = 0x7f0701e5;

    public static int m3_appbar_size_medium = 0x7f0701e6;

    /**
     * After m3_appbar_size_medium's 0x7f0701e6 the values jump by 8 to 0x7f0701ee, and the four
     * badge offsets then step by 3, 1 and 3 (0x1ee, 0x1f1, 0x1f2, 0x1f5).
     */
    public static int m3_badge_horizontal_offset = 0x7f0701ee;

    public static int m3_badge_vertical_offset = 0x7f0701f1;

    public static int m3_badge_with_text_horizontal_offset = 0x7f0701f2;

    public static int m3_badge_with_text_vertical_offset = 0x7f0701f5;

    public static int m3_bottom_nav_item_active_indicator_height = 0x7f0701f7;

    public static int m3_bottom_nav_item_active_indicator_margin_horizontal = 0x7f0701f8;

    public static int m3_bottom_nav_item_active_indicator_width = 0x7f0701f9;

    public static int m3_bottom_nav_item_padding_bottom = 0x7f0701fa;

    public static int m3_bottom_nav_item_padding_top = 0x7f0701fb;

    public static int m3_bottom_nav_min_height = 0x7f0701fc;

    /**
     * Same suffix as design_bottom_sheet_elevation but a different value: 0x7f0701fe here against
     * 0x7f0700f3 there, 0x10b (267) apart.
     */
    public static int m3_bottom_sheet_elevation = 0x7f0701fe;

    public static int m3_bottom_sheet_modal_elevation = 0x7f0701ff;

    public static int m3_bottomappbar_fab_cradle_margin = 0x7f070200;

    public static int m3_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070201;

    public static int m3_bottomappbar_fab_cradle_vertical_offset = 0x7f070202;

    /**
     * This field and mtrl_btn_dialog_btn_min_width share everything after the prefix, yet their
     * values, 0x7f070206 and 0x7f0703d2, differ by 0x1cc (460).
     */
    public static int m3_btn_dialog_btn_min_width = 0x7f070206;

    public static int m3_btn_dialog_btn_spacing = 0x7f070207;

    public static int m3_btn_disabled_elevation = 0x7f070208;

    public static int m3_btn_disabled_translation_z = 0x7f070209;

    public static int m3_btn_elevated_btn_elevation = 0x7f07020a;

    public static int m3_btn_elevation = 0x7f07020b;

    public static int m3_btn_icon_btn_padding_left = 0x7f07020c;

    public static int m3_btn_icon_btn_padding_right = 0x7f07020d;

    public static int m3_btn_icon_only_default_padding = 0x7f07020e;

    public static int m3_btn_icon_only_default_size = 0x7f07020f;

    public static int m3_btn_icon_only_icon_padding = 0x7f070210;

    public static int m3_btn_icon_only_min_width = 0x7f070211;

    public static int m3_btn_inset = 0x7f070212;

    public static int m3_btn_max_width = 0x7f070213;

    public static int m3_btn_padding_bottom = 0x7f070214;

    public static int m3_btn_padding_left = 0x7f070215;

    public static int m3_btn_padding_right = 0x7f070216;

    public static int m3_btn_padding_top = 0x7f070217;

    public static int m3_btn_stroke_size = 0x7f070218;

    public static int m3_btn_text_btn_icon_padding_left = 0x7f070219;

    public static int m3_btn_text_btn_icon_padding_right = 0x7f07021a;

    public static int m3_btn_text_btn_padding_left = 0x7f07021b;

    public static int m3_btn_text_btn_padding_right = 0x7f07021c;

    public static int m3_btn_translation_z_base = 0x7f07021d;

    public static int m3_btn_translation_z_hovered = 0x7f07021e;

    /**
     * The card values skip every other number at first (0x7f070220, 0x7f070222), and the chip
     * fields after them begin at 0x7f07022e, seven past the last card value 0x7f070227.
     */
    public static int m3_card_dragged_z = 0x7f070220;

    public static int m3_card_elevated_dragged_z = 0x7f070222;

    public static int m3_card_elevated_elevation = 0x7f070223;

    public static int m3_card_elevated_hovered_z = 0x7f070224;

    public static int m3_card_elevation = 0x7f070225;

    public static int m3_card_hovered_z = 0x7f070226;

    public static int m3_card_stroke_width = 0x7f070227;

    public static int m3_chip_checked_hovered_translation_z = 0x7f07022e;

    public static int m3_chip_corner_size = 0x7f07022f;

    public static int m3_chip_disabled_translation_z = 0x7f070230;

    public static int m3_chip_dragged_translation_z = 0x7f070231;

    public static int m3_chip_elevated_elevation = 0x7f070232;

    public static int m3_chip_hovered_translation_z = 0x7f070233;

    public static int m3_chip_icon_size = 0x7f070234;

    /**
     * Follows the widest gap inside the m3_ block, from 0x7f070234 to 0x7f0702e2, which is 0xae
     * (174).
     */
    public static int m3_datepicker_elevation = 0x7f0702e2;

    public static int m3_divider_heavy_thickness = 0x7f0702e3;

    public static int m3_extended_fab_bottom_padding = 0x7f0702e4;

    public static int m3_extended_fab_end_padding = 0x7f0702e5;

    public static int m3_extended_fab_icon_padding = 0x7f0702e6;

    public static int m3_extended_fab_min_height = 0x7f0702e7;

    public static int m3_extended_fab_start_padding = 0x7f0702e8;

    public static int m3_extended_fab_top_padding = 0x7f0702e9;

    public static int m3_fab_border_width = 0x7f0702ea;

    public static int m3_fab_corner_size = 0x7f0702eb;

    public static int m3_fab_translation_z_hovered_focused = 0x7f0702ec;

    public static int m3_fab_translation_z_pressed = 0x7f0702ed;

    public static int m3_large_fab_max_image_size = 0x7f0702ee;

    public static int m3_large_fab_size = 0x7f0702ef;

    public static int m3_menu_elevation = 0x7f0702f1;

    public static int m3_navigation_drawer_layout_corner_size = 0x7f0702f3;

    public static int m3_navigation_item_horizontal_padding = 0x7f0702f5;

    public static int m3_navigation_item_icon_padding = 0x7f0702f6;

    public static int m3_navigation_item_shape_inset_bottom = 0x7f0702f7;

    public static int m3_navigation_item_shape_inset_end = 0x7f0702f8;

    public static int m3_navigation_item_shape_inset_start = 0x7f0702f9;

    public static int m3_navigation_item_shape_inset_top = 0x7f0702fa;

    public static int m3_navigation_item_vertical_padding = 0x7f0702fb;

    public static int m3_navigation_menu_divider_horizontal_padding = 0x7f0702fc;

    public static int m3_navigation_menu_headline_horizontal_padding = 0x7f0702fd;

    /**
     * m3_navigation_rail_default_width is 0x7f0702fe and the next field is 0x7f070301, so
     * 0x7f0702ff and 0x7f070300 belong to no field.
     */
    public static int m3_navigation_rail_default_width = 0x7f0702fe;

    public static int m3_navigation_rail_item_active_indicator_height = 0x7f070301;

    public static int m3_navigation_rail_item_active_indicator_margin_horizontal = 0x7f070302;

    public static int m3_navigation_rail_item_active_indicator_width = 0x7f070303;

    public static int m3_navigation_rail_item_min_height = 0x7f070304;

    public static int m3_navigation_rail_item_padding_bottom = 0x7f070305;

    /**
     * Two past padding_bottom's 0x7f070305, so no field here holds 0x7f070306.
     */
    public static int m3_navigation_rail_item_padding_top = 0x7f070307;

    public static int m3_ripple_default_alpha = 0x7f070309;

    public static int m3_ripple_focused_alpha = 0x7f07030a;

    public static int m3_ripple_hovered_alpha = 0x7f07030b;

    public static int m3_ripple_pressed_alpha = 0x7f07030c;

    public static int m3_ripple_selectable_pressed_alpha = 0x7f07030d;

    /**
     * A gap of 0x13 (19) after 0x7f07030d; the mtrl_ field with the same slider_thumb_elevation
     * suffix holds 0x7f070461 instead.
     */
    public static int m3_slider_thumb_elevation = 0x7f070320;

    public static int m3_snackbar_action_text_color_alpha = 0x7f070323;

    /**
     * Same suffix as mtrl_snackbar_margin, which holds 0x7f07046a; the two differ by 0x146 (326).
     */
    public static int m3_snackbar_margin = 0x7f070324;

    public static int m3_sys_elevation_level0 = 0x7f070325;

    public static int m3_sys_elevation_level1 = 0x7f070326;

    public static int m3_sys_elevation_level2 = 0x7f070327;

    public static int m3_sys_elevation_level3 = 0x7f070328;

    public static int m3_sys_elevation_level4 = 0x7f070329;

    public static int m3_sys_elevation_level5 = 0x7f07032a;

    /**
     * The 36 m3_sys_motion_easing_ fields come in nine sets of four per name stem (control_x1,
     * control_x2, control_y1, control_y2), and all 36 values run consecutively from 0x7f07032b to
     * 0x7f07034e. Each set's values are therefore its x1 value plus 0, 1, 2 and 3; for example,
     * emphasized_accelerate runs 0x7f07032b to 0x7f07032e.
     */
    public static int m3_sys_motion_easing_emphasized_accelerate_control_x1 = 0x7f07032b;

    public static int m3_sys_motion_easing_emphasized_accelerate_control_x2 = 0x7f07032c;

    public static int m3_sys_motion_easing_emphasized_accelerate_control_y1 = 0x7f07032d;

    public static int m3_sys_motion_easing_emphasized_accelerate_control_y2 = 0x7f07032e;

    public static int m3_sys_motion_easing_emphasized_decelerate_control_x1 = 0x7f07032f;

    public static int m3_sys_motion_easing_emphasized_decelerate_control_x2 = 0x7f070330;

    public static int m3_sys_motion_easing_emphasized_decelerate_control_y1 = 0x7f070331;

    public static int m3_sys_motion_easing_emphasized_decelerate_control_y2 = 0x7f070332;

    public static int m3_sys_motion_easing_legacy_accelerate_control_x1 = 0x7f070333;

    public static int m3_sys_motion_easing_legacy_accelerate_control_x2 = 0x7f070334;

    public static int m3_sys_motion_easing_legacy_accelerate_control_y1 = 0x7f070335;

    public static int m3_sys_motion_easing_legacy_accelerate_control_y2 = 0x7f070336;

    public static int m3_sys_motion_easing_legacy_control_x1 = 0x7f070337;

    public static int m3_sys_motion_easing_legacy_control_x2 = 0x7f070338;

    public static int m3_sys_motion_easing_legacy_control_y1 = 0x7f070339;

    public static int m3_sys_motion_easing_legacy_control_y2 = 0x7f07033a;

    public static int m3_sys_motion_easing_legacy_decelerate_control_x1 = 0x7f07033b;

    public static int m3_sys_motion_easing_legacy_decelerate_control_x2 = 0x7f07033c;

    public static int m3_sys_motion_easing_legacy_decelerate_control_y1 = 0x7f07033d;

    public static int m3_sys_motion_easing_legacy_decelerate_control_y2 = 0x7f07033e;

    public static int m3_sys_motion_easing_linear_control_x1 = 0x7f07033f;

    public static int m3_sys_motion_easing_linear_control_x2 = 0x7f070340;

    public static int m3_sys_motion_easing_linear_control_y1 = 0x7f070341;

    public static int m3_sys_motion_easing_linear_control_y2 = 0x7f070342;

    public static int m3_sys_motion_easing_standard_accelerate_control_x1 = 0x7f070343;

    public static int m3_sys_motion_easing_standard_accelerate_control_x2 = 0x7f070344;

    public static int m3_sys_motion_easing_standard_accelerate_control_y1 = 0x7f070345;

    public static int m3_sys_motion_easing_standard_accelerate_control_y2 = 0x7f070346;

    public static int m3_sys_motion_easing_standard_control_x1 = 0x7f070347;

    public static int m3_sys_motion_easing_standard_control_x2 = 0x7f070348;

    public static int m3_sys_motion_easing_standard_control_y1 = 0x7f070349;

    public static int m3_sys_motion_easing_standard_control_y2 = 0x7f07034a;

    public static int m3_sys_motion_easing_standard_decelerate_control_x1 = 0x7f07034b;

    public static int m3_sys_motion_easing_standard_decelerate_control_x2 = 0x7f07034c;

    public static int m3_sys_motion_easing_standard_decelerate_control_y1 = 0x7f07034d;

    public static int m3_sys_motion_easing_standard_decelerate_control_y2 = 0x7f07034e;

    /**
     * The four state-layer opacity values follow the easing fields directly, 0x7f07034f to
     * 0x7f070352, with no gap.
     */
    public static int m3_sys_state_dragged_state_layer_opacity = 0x7f07034f;

    public static int m3_sys_state_focus_state_layer_opacity = 0x7f070350;

    public static int m3_sys_state_hover_state_layer_opacity = 0x7f070351;

    public static int m3_sys_state_pressed_state_layer_opacity = 0x7f070352;

    public static int m3_timepicker_display_stroke_width = 0x7f070353;

    public static int m3_timepicker_window_elevation = 0x7f070354;

    /**
     * The material_ fields begin here after a gap of 0x36 (54) from the last m3_ value 0x7f070354.
     */
    public static int material_bottom_sheet_max_width = 0x7f07038a;

    public static int material_clock_display_padding = 0x7f07038c;

    public static int material_clock_face_margin_top = 0x7f07038f;

    public static int material_clock_hand_center_dot_radius = 0x7f070390;

    public static int material_clock_hand_padding = 0x7f070391;

    public static int material_clock_hand_stroke_width = 0x7f070392;

    public static int material_clock_number_text_size = 0x7f070393;

    public static int material_clock_period_toggle_height = 0x7f070394;

    /**
     * Three past toggle_height's 0x7f070394, so 0x7f070395 and 0x7f070396 belong to no field.
     */
    public static int material_clock_period_toggle_width = 0x7f070397;

    public static int material_clock_size = 0x7f070398;

    public static int material_cursor_width = 0x7f07039a;

    public static int material_divider_thickness = 0x7f07039b;

    public static int material_emphasis_disabled = 0x7f07039c;

    public static int material_emphasis_disabled_background = 0x7f07039d;

    public static int material_emphasis_high_type = 0x7f07039e;

    public static int material_emphasis_medium = 0x7f07039f;

    /**
     * The digits in these names (font_1_3, font_2_0) are part of the identifiers as they stand;
     * the four fields hold consecutive values 0x7f0703a0 to 0x7f0703a3.
     */
    public static int material_filled_edittext_font_1_3_padding_bottom = 0x7f0703a0;

    public static int material_filled_edittext_font_1_3_padding_top = 0x7f0703a1;

    public static int material_filled_edittext_font_2_0_padding_bottom = 0x7f0703a2;

    public static int material_filled_edittext_font_2_0_padding_top = 0x7f0703a3;

    public static int material_font_1_3_box_collapsed_padding_top = 0x7f0703a4;

    public static int material_font_2_0_box_collapsed_padding_top = 0x7f0703a5;

    public static int material_helper_text_default_padding_top = 0x7f0703a6;

    public static int material_helper_text_font_1_3_padding_horizontal = 0x7f0703a7;

    public static int material_helper_text_font_1_3_padding_top = 0x7f0703a8;

    public static int material_input_text_to_prefix_suffix_padding = 0x7f0703a9;

    public static int material_textinput_default_width = 0x7f0703aa;

    public static int material_textinput_max_width = 0x7f0703ab;

    public static int material_textinput_min_width = 0x7f0703ac;

    public static int material_time_picker_minimum_screen_height = 0x7f0703ad;

    public static int material_time_picker_minimum_screen_width = 0x7f0703ae;

    /**
     * The mtrl_ block starts here, 0x10 (16) past 0x7f0703ae, and runs to 0x7f070482; its 189
     * fields make it the largest prefix group in the class.
     */
    public static int mtrl_alert_dialog_background_inset_bottom = 0x7f0703be;

    public static int mtrl_alert_dialog_background_inset_end = 0x7f0703bf;

    public static int mtrl_alert_dialog_background_inset_start = 0x7f0703c0;

    public static int mtrl_alert_dialog_background_inset_top = 0x7f0703c1;

    public static int mtrl_alert_dialog_picker_background_inset = 0x7f0703c2;

    public static int mtrl_badge_horizontal_edge_offset = 0x7f0703c3;

    public static int mtrl_badge_long_text_horizontal_padding = 0x7f0703c4;

    public static int mtrl_badge_text_horizontal_edge_offset = 0x7f0703c6;

    public static int mtrl_badge_text_size = 0x7f0703c7;

    public static int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 0x7f0703c8;

    public static int mtrl_badge_toolbar_action_menu_item_vertical_offset = 0x7f0703c9;

    /**
     * This name mixes camel case into the underscore style, as do the four mtrl_tooltip_ fields
     * further down; any lookup by field name, such as Class.getField, is case-sensitive and needs
     * this exact spelling.
     */
    public static int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0703cb;

    public static int mtrl_bottomappbar_fab_bottom_margin = 0x7f0703cc;

    public static int mtrl_bottomappbar_fab_cradle_margin = 0x7f0703cd;

    public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0703ce;

    public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0703cf;

    public static int mtrl_bottomappbar_height = 0x7f0703d0;

    public static int mtrl_btn_corner_radius = 0x7f0703d1;

    public static int mtrl_btn_dialog_btn_min_width = 0x7f0703d2;

    public static int mtrl_btn_disabled_elevation = 0x7f0703d3;

    public static int mtrl_btn_disabled_z = 0x7f0703d4;

    public static int mtrl_btn_elevation = 0x7f0703d5;

    public static int mtrl_btn_focused_z = 0x7f0703d6;

    public static int mtrl_btn_hovered_z = 0x7f0703d7;

    public static int mtrl_btn_icon_btn_padding_left = 0x7f0703d8;

    public static int mtrl_btn_icon_padding = 0x7f0703d9;

    public static int mtrl_btn_inset = 0x7f0703da;

    public static int mtrl_btn_letter_spacing = 0x7f0703db;

    public static int mtrl_btn_max_width = 0x7f0703dc;

    public static int mtrl_btn_padding_bottom = 0x7f0703dd;

    public static int mtrl_btn_padding_left = 0x7f0703de;

    public static int mtrl_btn_padding_right = 0x7f0703df;

    public static int mtrl_btn_padding_top = 0x7f0703e0;

    public static int mtrl_btn_pressed_z = 0x7f0703e1;

    public static int mtrl_btn_snackbar_margin_horizontal = 0x7f0703e2;

    public static int mtrl_btn_stroke_size = 0x7f0703e3;

    public static int mtrl_btn_text_btn_icon_padding = 0x7f0703e4;

    public static int mtrl_btn_text_btn_padding_left = 0x7f0703e5;

    public static int mtrl_btn_text_btn_padding_right = 0x7f0703e6;

    public static int mtrl_btn_text_size = 0x7f0703e7;

    public static int mtrl_btn_z = 0x7f0703e8;

    /**
     * The 42 mtrl_calendar_ fields hold consecutive values from 0x7f0703e9 to 0x7f070412, so
     * within this run a field's value equals the first one's plus its position; for example, the
     * seventh, mtrl_calendar_day_corner, is 0x7f0703e9 + 5 = 0x7f0703ee... (position counted from
     * zero).
     */
    public static int mtrl_calendar_action_confirm_button_min_width = 0x7f0703e9;

    public static int mtrl_calendar_action_height = 0x7f0703ea;

    public static int mtrl_calendar_action_padding = 0x7f0703eb;

    public static int mtrl_calendar_bottom_padding = 0x7f0703ec;

    public static int mtrl_calendar_content_padding = 0x7f0703ed;

    public static int mtrl_calendar_day_corner = 0x7f0703ee;

    public static int mtrl_calendar_day_height = 0x7f0703ef;

    public static int mtrl_calendar_day_horizontal_padding = 0x7f0703f0;

    public static int mtrl_calendar_day_today_stroke = 0x7f0703f1;

    public static int mtrl_calendar_day_vertical_padding = 0x7f0703f2;

    public static int mtrl_calendar_day_width = 0x7f0703f3;

    public static int mtrl_calendar_days_of_week_height = 0x7f0703f4;

    public static int mtrl_calendar_dialog_background_inset = 0x7f0703f5;

    public static int mtrl_calendar_header_content_padding = 0x7f0703f6;

    public static int mtrl_calendar_header_content_padding_fullscreen = 0x7f0703f7;

    public static int mtrl_calendar_header_divider_thickness = 0x7f0703f8;

    public static int mtrl_calendar_header_height = 0x7f0703f9;

    public static int mtrl_calendar_header_height_fullscreen = 0x7f0703fa;

    public static int mtrl_calendar_header_selection_line_height = 0x7f0703fb;

    public static int mtrl_calendar_header_text_padding = 0x7f0703fc;

    public static int mtrl_calendar_header_toggle_margin_bottom = 0x7f0703fd;

    public static int mtrl_calendar_header_toggle_margin_top = 0x7f0703fe;

    public static int mtrl_calendar_landscape_header_width = 0x7f0703ff;

    public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f070400;

    public static int mtrl_calendar_month_horizontal_padding = 0x7f070401;

    public static int mtrl_calendar_month_vertical_padding = 0x7f070402;

    public static int mtrl_calendar_navigation_bottom_padding = 0x7f070403;

    public static int mtrl_calendar_navigation_height = 0x7f070404;

    public static int mtrl_calendar_navigation_top_padding = 0x7f070405;

    public static int mtrl_calendar_pre_l_text_clip_padding = 0x7f070406;

    public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070407;

    public static int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070408;

    public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070409;

    public static int mtrl_calendar_selection_text_baseline_to_top = 0x7f07040a;

    public static int mtrl_calendar_text_input_padding_top = 0x7f07040b;

    public static int mtrl_calendar_title_baseline_to_top = 0x7f07040c;

    public static int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f07040d;

    public static int mtrl_calendar_year_corner = 0x7f07040e;

    public static int mtrl_calendar_year_height = 0x7f07040f;

    public static int mtrl_calendar_year_horizontal_padding = 0x7f070410;

    public static int mtrl_calendar_year_vertical_padding = 0x7f070411;

    public static int mtrl_calendar_year_width = 0x7f070412;

    public static int mtrl_card_checked_icon_margin = 0x7f070413;

    public static int mtrl_card_checked_icon_size = 0x7f070414;

    public static int mtrl_card_corner_radius = 0x7f070415;

    public static int mtrl_card_dragged_z = 0x7f070416;

    public static int mtrl_card_elevation = 0x7f070417;

    public static int mtrl_card_spacing = 0x7f070418;

    public static int mtrl_chip_pressed_translation_z = 0x7f070419;

    public static int mtrl_chip_text_size = 0x7f07041a;

    public static int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f07041b;

    public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f07041c;

    public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07041d;

    public static int mtrl_extended_fab_bottom_padding = 0x7f07041e;

    public static int mtrl_extended_fab_disabled_elevation = 0x7f07041f;

    public static int mtrl_extended_fab_disabled_translation_z = 0x7f070420;

    public static int mtrl_extended_fab_elevation = 0x7f070421;

    public static int mtrl_extended_fab_end_padding = 0x7f070422;

    public static int mtrl_extended_fab_end_padding_icon = 0x7f070423;

    public static int mtrl_extended_fab_icon_size = 0x7f070424;

    public static int mtrl_extended_fab_icon_text_spacing = 0x7f070425;

    public static int mtrl_extended_fab_min_height = 0x7f070426;

    public static int mtrl_extended_fab_min_width = 0x7f070427;

    public static int mtrl_extended_fab_start_padding = 0x7f070428;

    public static int mtrl_extended_fab_start_padding_icon = 0x7f070429;

    public static int mtrl_extended_fab_top_padding = 0x7f07042a;

    public static int mtrl_extended_fab_translation_z_base = 0x7f07042b;

    public static int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07042c;

    public static int mtrl_extended_fab_translation_z_pressed = 0x7f07042d;

    public static int mtrl_fab_elevation = 0x7f07042e;

    public static int mtrl_fab_min_touch_target = 0x7f07042f;

    public static int mtrl_fab_translation_z_hovered_focused = 0x7f070430;

    public static int mtrl_fab_translation_z_pressed = 0x7f070431;

    /**
     * The eight high and low ripple alpha fields run consecutively from 0x7f070432 to 0x7f070439,
     * high set first.
     */
    public static int mtrl_high_ripple_default_alpha = 0x7f070432;

    public static int mtrl_high_ripple_focused_alpha = 0x7f070433;

    public static int mtrl_high_ripple_hovered_alpha = 0x7f070434;

    public static int mtrl_high_ripple_pressed_alpha = 0x7f070435;

    public static int mtrl_low_ripple_default_alpha = 0x7f070436;

    public static int mtrl_low_ripple_focused_alpha = 0x7f070437;

    public static int mtrl_low_ripple_hovered_alpha = 0x7f070438;

    public static int mtrl_low_ripple_pressed_alpha = 0x7f070439;

    public static int mtrl_min_touch_target_size = 0x7f07043a;

    public static int mtrl_navigation_bar_item_default_icon_size = 0x7f07043b;

    public static int mtrl_navigation_bar_item_default_margin = 0x7f07043c;

    public static int mtrl_navigation_elevation = 0x7f07043d;

    public static int mtrl_navigation_item_horizontal_padding = 0x7f07043e;

    public static int mtrl_navigation_item_icon_padding = 0x7f07043f;

    public static int mtrl_navigation_item_icon_size = 0x7f070440;

    public static int mtrl_navigation_item_shape_horizontal_margin = 0x7f070441;

    public static int mtrl_navigation_item_shape_vertical_margin = 0x7f070442;

    public static int mtrl_navigation_rail_active_text_size = 0x7f070443;

    public static int mtrl_navigation_rail_compact_width = 0x7f070444;

    public static int mtrl_navigation_rail_default_width = 0x7f070445;

    public static int mtrl_navigation_rail_elevation = 0x7f070446;

    public static int mtrl_navigation_rail_icon_margin = 0x7f070447;

    public static int mtrl_navigation_rail_icon_size = 0x7f070448;

    public static int mtrl_navigation_rail_margin = 0x7f070449;

    public static int mtrl_navigation_rail_text_bottom_margin = 0x7f07044a;

    public static int mtrl_navigation_rail_text_size = 0x7f07044b;

    /**
     * The progress values from here to mtrl_progress_track_thickness run without gaps, 0x7f07044c
     * to 0x7f070459.
     */
    public static int mtrl_progress_circular_inset = 0x7f07044c;

    public static int mtrl_progress_circular_inset_extra_small = 0x7f07044d;

    public static int mtrl_progress_circular_inset_medium = 0x7f07044e;

    public static int mtrl_progress_circular_inset_small = 0x7f07044f;

    public static int mtrl_progress_circular_radius = 0x7f070450;

    public static int mtrl_progress_circular_size = 0x7f070451;

    public static int mtrl_progress_circular_size_extra_small = 0x7f070452;

    public static int mtrl_progress_circular_size_medium = 0x7f070453;

    public static int mtrl_progress_circular_size_small = 0x7f070454;

    public static int mtrl_progress_circular_track_thickness_extra_small = 0x7f070455;

    public static int mtrl_progress_circular_track_thickness_medium = 0x7f070456;

    public static int mtrl_progress_circular_track_thickness_small = 0x7f070457;

    public static int mtrl_progress_indicator_full_rounded_corner_radius = 0x7f070458;

    public static int mtrl_progress_track_thickness = 0x7f070459;

    public static int mtrl_shape_corner_size_large_component = 0x7f07045a;

    public static int mtrl_shape_corner_size_medium_component = 0x7f07045b;

    public static int mtrl_shape_corner_size_small_component = 0x7f07045c;

    public static int mtrl_slider_halo_radius = 0x7f07045d;

    public static int mtrl_slider_label_padding = 0x7f07045e;

    public static int mtrl_slider_label_radius = 0x7f07045f;

    public static int mtrl_slider_label_square_side = 0x7f070460;

    public static int mtrl_slider_thumb_elevation = 0x7f070461;

    public static int mtrl_slider_thumb_radius = 0x7f070462;

    /**
     * Two past thumb_radius's 0x7f070462, so no field here holds 0x7f070463.
     */
    public static int mtrl_slider_track_height = 0x7f070464;

    public static int mtrl_slider_track_side_padding = 0x7f070465;

    public static int mtrl_slider_widget_height = 0x7f070466;

    public static int mtrl_snackbar_action_text_color_alpha = 0x7f070467;

    public static int mtrl_snackbar_background_corner_radius = 0x7f070468;

    public static int mtrl_snackbar_background_overlay_color_alpha = 0x7f070469;

    public static int mtrl_snackbar_margin = 0x7f07046a;

    public static int mtrl_snackbar_message_margin_horizontal = 0x7f07046b;

    public static int mtrl_snackbar_padding_horizontal = 0x7f07046c;

    /**
     * This value skips 0x7f07046d after 0x7f07046c, and the textinput fields below then jump to
     * 0x7f070473, leaving 0x7f07046f to 0x7f070472 unheld.
     */
    public static int mtrl_switch_thumb_elevation = 0x7f07046e;

    public static int mtrl_textinput_box_corner_radius_medium = 0x7f070473;

    public static int mtrl_textinput_box_corner_radius_small = 0x7f070474;

    public static int mtrl_textinput_box_label_cutout_padding = 0x7f070475;

    public static int mtrl_textinput_box_stroke_width_default = 0x7f070476;

    public static int mtrl_textinput_box_stroke_width_focused = 0x7f070477;

    public static int mtrl_textinput_counter_margin_start = 0x7f070478;

    public static int mtrl_textinput_end_icon_margin_start = 0x7f070479;

    public static int mtrl_textinput_outline_box_expanded_padding = 0x7f07047a;

    public static int mtrl_textinput_start_icon_margin_end = 0x7f07047b;

    public static int mtrl_toolbar_default_height = 0x7f07047c;

    /**
     * One of the mtrl_tooltip_ fields whose names end in camel case (arrowSize, cornerSize,
     * minHeight, minWidth); their values are consecutive, 0x7f07047d to 0x7f070480.
     */
    public static int mtrl_tooltip_arrowSize = 0x7f07047d;

    public static int mtrl_tooltip_cornerSize = 0x7f07047e;

    public static int mtrl_tooltip_minHeight = 0x7f07047f;

    public static int mtrl_tooltip_minWidth = 0x7f070480;

    public static int mtrl_tooltip_padding = 0x7f070481;

    public static int mtrl_transition_shared_axis_slide_distance = 0x7f070482;

    /**
     * The notification_ block, last in the class, starts at 0x7f070523 after a gap of 0xa1 (161)
     * from 0x7f070482, and its 15 values run to 0x7f070531 with no gaps.
     */
    public static int notification_action_icon_size = 0x7f070523;

    public static int notification_action_text_size = 0x7f070524;

    public static int notification_big_circle_margin = 0x7f070525;

    public static int notification_content_margin_start = 0x7f070526;

    public static int notification_large_icon_height = 0x7f070527;

    public static int notification_large_icon_width = 0x7f070528;

    public static int notification_main_column_padding_top = 0x7f070529;

    public static int notification_media_narrow_margin = 0x7f07052a;

    public static int notification_right_icon_size = 0x7f07052b;

    public static int notification_right_side_padding_top = 0x7f07052c;

    public static int notification_small_icon_background_padding = 0x7f07052d;

    public static int notification_small_icon_size_as_large = 0x7f07052e;

    public static int notification_subtext_size = 0x7f07052f;

    public static int notification_top_pad = 0x7f070530;

    /**
     * The last and highest value. From 0x7f070000 to 0x7f070531 there are 0x532, or 1330, numbers,
     * and the class holds 483 fields, so 847 numbers in that span belong to no field here; code
     * that needs every field must read them by name rather than count through the range.
     */
    public static int notification_top_pad_large_text = 0x7f070531;

}
