/*
 * Gives each dimension resource id of the app's R.dimen table a second name as a public static int
 * field of one abstract holder class, so other code can read ids from here instead of from R.dimen
 * directly. No methods exist: each field gets its value once, when the class is initialized on
 * first use, by copying the matching R.dimen entry of the same name. The fields are not final, so
 * they are not compile-time constants and their values can be changed at run time by any code in
 * the process. Later reads anywhere then see the new value.
 */
package com.samsung.android.app.spage;

/**
 * Declared abstract and with no instance members, so it is never instantiated directly and serves
 * only as a namespace for static state. The fields are listed in alphabetical order by name, each
 * one under the same name as its R.dimen source. A new entry keeps both that order and that
 * naming.
 */
public abstract class DimenResourceIds {
    /**
     * Each field below holds a resource identifier, not a size in pixels. To get an actual
     * dimension, a caller must pass the id to the Android Resources lookup for the current
     * configuration. Because the field is not final, the compiler does not inline it at use sites.
     * That also means it cannot appear as a case label in a switch. Any assignment to it changes
     * what every later reader of this class gets, until the process ends.
     */
    public static int about_app_info_button_padding_bottom = R.dimen.about_app_info_button_padding_bottom;

    public static int about_app_info_button_padding_start = R.dimen.about_app_info_button_padding_start;

    public static int about_app_info_button_padding_top = R.dimen.about_app_info_button_padding_top;

    public static int about_app_info_button_size = R.dimen.about_app_info_button_size;

    public static int about_app_name_font_size = R.dimen.about_app_name_font_size;

    public static int about_app_version_font_size = R.dimen.about_app_version_font_size;

    public static int about_app_version_margin_top = R.dimen.about_app_version_margin_top;

    /**
     * The about_available_update entries, like their neighbours, copy ids only; whether an update
     * exists is not known to this class.
     */
    public static int about_available_update_font_size = R.dimen.about_available_update_font_size;

    public static int about_available_update_margin_top = R.dimen.about_available_update_margin_top;

    public static int about_button_height = R.dimen.about_button_height;

    public static int about_legal_button_margin_top = R.dimen.about_legal_button_margin_top;

    public static int about_policy_button_font_size = R.dimen.about_policy_button_font_size;

    public static int about_policy_button_height = R.dimen.about_policy_button_height;

    public static int about_update_button_font_size = R.dimen.about_update_button_font_size;

    public static int about_update_button_height = R.dimen.about_update_button_height;

    public static int about_update_button_margin_top = R.dimen.about_update_button_margin_top;

    /**
     * From this field on, the same pattern holds: the field name equals the R.dimen name, and the
     * value is read from R.dimen when the class is initialized.
     */
    public static int add_delete_image_icon_size = R.dimen.add_delete_image_icon_size;

    public static int app_widget_inner_radius = R.dimen.app_widget_inner_radius;

    public static int basic_flexible_spacing_in_list = R.dimen.basic_flexible_spacing_in_list;

    public static int carnival_toolbar_height = R.dimen.carnival_toolbar_height;

    public static int check_box_negative_start_margin = R.dimen.check_box_negative_start_margin;

    public static int common_contained_btn_height = R.dimen.common_contained_btn_height;

    public static int common_contained_btn_text_size = R.dimen.common_contained_btn_text_size;

    public static int common_contained_btn_width = R.dimen.common_contained_btn_width;

    /**
     * Although named dim, this is still just the id of a dimension resource copied from R.dimen,
     * stored as an int like every other entry.
     */
    public static int common_dialog_dim = R.dimen.common_dialog_dim;

    public static int contained_button_ripple_radius = R.dimen.contained_button_ripple_radius;

    public static int cover_2x2_gradient_height = R.dimen.cover_2x2_gradient_height;

    public static int cover_2x2_height = R.dimen.cover_2x2_height;

    public static int cover_2x2_image_height = R.dimen.cover_2x2_image_height;

    public static int cover_2x2_width = R.dimen.cover_2x2_width;

    public static int cover_4x2_height = R.dimen.cover_4x2_height;

    public static int cover_4x2_width = R.dimen.cover_4x2_width;

    public static int cover_cut_height = R.dimen.cover_cut_height;

    public static int cover_height = R.dimen.cover_height;

    public static int divider_height = R.dimen.divider_height;

    public static int edition_checkbox_width = R.dimen.edition_checkbox_width;

    public static int election_appbar_bg_image_height = R.dimen.election_appbar_bg_image_height;

    /**
     * The fcm_ prefix is kept exactly as in the R.dimen name it mirrors.
     */
    public static int fcm_notification_image_padding_top = R.dimen.fcm_notification_image_padding_top;

    public static int follow_button_min_height = R.dimen.follow_button_min_height;

    public static int follow_button_min_width = R.dimen.follow_button_min_width;

    public static int follow_button_padding_horizontal = R.dimen.follow_button_padding_horizontal;

    public static int follow_button_padding_vertical = R.dimen.follow_button_padding_vertical;

    public static int follow_button_radius = R.dimen.follow_button_radius;

    public static int follow_button_stroke_width = R.dimen.follow_button_stroke_width;

    public static int following_description_text_padding_bottom = R.dimen.following_description_text_padding_bottom;

    public static int following_description_text_padding_side = R.dimen.following_description_text_padding_side;

    public static int following_description_text_size = R.dimen.following_description_text_size;

    public static int following_divider_margin_end = R.dimen.following_divider_margin_end;

    public static int following_divider_margin_start = R.dimen.following_divider_margin_start;

    public static int following_drag_handle_icon_size = R.dimen.following_drag_handle_icon_size;

    public static int following_drag_handle_touch_width = R.dimen.following_drag_handle_touch_width;

    public static int following_drag_holder_margin_end = R.dimen.following_drag_holder_margin_end;

    public static int following_header_min_height = R.dimen.following_header_min_height;

    public static int following_header_next_icon_margin_end = R.dimen.following_header_next_icon_margin_end;

    public static int following_header_next_icon_size = R.dimen.following_header_next_icon_size;

    public static int following_header_padding_top = R.dimen.following_header_padding_top;

    public static int following_header_summary_margin_bottom = R.dimen.following_header_summary_margin_bottom;

    public static int following_header_summary_margin_top = R.dimen.following_header_summary_margin_top;

    public static int following_header_title_margin_end = R.dimen.following_header_title_margin_end;

    public static int following_header_title_margin_start = R.dimen.following_header_title_margin_start;

    public static int following_header_title_text_size = R.dimen.following_header_title_text_size;

    public static int following_item_margin_horizontal = R.dimen.following_item_margin_horizontal;

    public static int following_local_checkbox_margin_end = R.dimen.following_local_checkbox_margin_end;

    public static int following_local_checkbox_margin_start = R.dimen.following_local_checkbox_margin_start;

    public static int following_local_checkbox_size = R.dimen.following_local_checkbox_size;

    public static int following_local_checkbox_width = R.dimen.following_local_checkbox_width;

    public static int following_local_title_margin_end = R.dimen.following_local_title_margin_end;

    public static int following_profile_image_margin_end = R.dimen.following_profile_image_margin_end;

    public static int following_profile_image_margin_start = R.dimen.following_profile_image_margin_start;

    public static int following_profile_image_size = R.dimen.following_profile_image_size;

    public static int following_recommend_follow_button_margin_end = R.dimen.following_recommend_follow_button_margin_end;

    public static int following_recommend_follow_button_margin_start = R.dimen.following_recommend_follow_button_margin_start;

    public static int following_recommend_follow_button_text_size = R.dimen.following_recommend_follow_button_text_size;

    public static int following_sub_header_margin_bottom = R.dimen.following_sub_header_margin_bottom;

    public static int following_sub_header_min_height = R.dimen.following_sub_header_min_height;

    public static int following_sub_header_text_size = R.dimen.following_sub_header_text_size;

    public static int following_tab_toolbar_inset_start = R.dimen.following_tab_toolbar_inset_start;

    /**
     * The font_size_dialog and font_size_progress groups hold ids of sizes, not font sizes
     * themselves. Their numbers come from whatever the resource defines for the active
     * configuration when it is resolved.
     */
    public static int font_size_dialog_icon_size = R.dimen.font_size_dialog_icon_size;

    public static int font_size_dialog_progress_height = R.dimen.font_size_dialog_progress_height;

    public static int font_size_dialog_seekbar_padding_bottom = R.dimen.font_size_dialog_seekbar_padding_bottom;

    public static int font_size_dialog_seekbar_padding_horizontal = R.dimen.font_size_dialog_seekbar_padding_horizontal;

    public static int font_size_dialog_tickmark_size = R.dimen.font_size_dialog_tickmark_size;

    public static int font_size_dialog_title_min_height = R.dimen.font_size_dialog_title_min_height;

    public static int font_size_dialog_title_padding_horizontal = R.dimen.font_size_dialog_title_padding_horizontal;

    public static int font_size_dialog_title_text_size = R.dimen.font_size_dialog_title_text_size;

    public static int font_size_progress_horizontal_margin = R.dimen.font_size_progress_horizontal_margin;

    public static int font_size_progress_rectangle_radius = R.dimen.font_size_progress_rectangle_radius;

    public static int font_size_thumb_ripple_radius = R.dimen.font_size_thumb_ripple_radius;

    public static int font_size_thumb_size = R.dimen.font_size_thumb_size;

    public static int font_size_thumb_stroke_size = R.dimen.font_size_thumb_stroke_size;

    public static int hidden_navi_bar_height = R.dimen.hidden_navi_bar_height;

    public static int hidden_source_description_text_padding_bottom = R.dimen.hidden_source_description_text_padding_bottom;

    /**
     * Named for a velocity, yet stored the same way as the layout sizes: an int id taken from
     * R.dimen. Any unit conversion happens only when a caller resolves the resource.
     */
    public static int home_button_threshold_velocity = R.dimen.home_button_threshold_velocity;

    public static int leave_button_bottom_margin = R.dimen.leave_button_bottom_margin;

    public static int leave_button_font_size = R.dimen.leave_button_font_size;

    public static int leave_button_height = R.dimen.leave_button_height;

    public static int leave_button_horizontal_padding = R.dimen.leave_button_horizontal_padding;

    public static int leave_button_progress_size = R.dimen.leave_button_progress_size;

    public static int leave_button_vertical_padding = R.dimen.leave_button_vertical_padding;

    public static int leave_button_width = R.dimen.leave_button_width;

    public static int leave_top_margin = R.dimen.leave_top_margin;

    public static int letter_tile_text_size = R.dimen.letter_tile_text_size;

    public static int list_badge_size = R.dimen.list_badge_size;

    public static int main_tab_dot_badge_container_size = R.dimen.main_tab_dot_badge_container_size;

    public static int main_tab_dot_badge_margin = R.dimen.main_tab_dot_badge_margin;

    public static int main_tab_dot_badge_size = R.dimen.main_tab_dot_badge_size;

    public static int main_tab_layout_height = R.dimen.main_tab_layout_height;

    public static int main_tab_side_padding = R.dimen.main_tab_side_padding;

    public static int main_tab_toolbar_inset_start = R.dimen.main_tab_toolbar_inset_start;

    public static int master_switch_height = R.dimen.master_switch_height;

    public static int master_switch_margin_end = R.dimen.master_switch_margin_end;

    public static int master_switch_margin_start = R.dimen.master_switch_margin_start;

    public static int master_switch_text_size = R.dimen.master_switch_text_size;

    public static int new_item_badge_margin_start = R.dimen.new_item_badge_margin_start;

    public static int new_item_badge_padding = R.dimen.new_item_badge_padding;

    public static int new_item_badge_size = R.dimen.new_item_badge_size;

    public static int new_item_badge_text_size = R.dimen.new_item_badge_text_size;

    /**
     * The news_4_3 entries mirror R.dimen names containing digits. The field names must match
     * those names character for character, or the initializer will not compile.
     */
    public static int news_4_3_large_tile_title_height = R.dimen.news_4_3_large_tile_title_height;

    public static int news_4_3_tile_narrow_title_height = R.dimen.news_4_3_tile_narrow_title_height;

    public static int news_4_3_tile_wide_title_height = R.dimen.news_4_3_tile_wide_title_height;

    public static int news_base_side_margin = R.dimen.news_base_side_margin;

    public static int news_detail_title_inset_vertical = R.dimen.news_detail_title_inset_vertical;

    public static int news_detail_title_ripple_radius = R.dimen.news_detail_title_ripple_radius;

    public static int news_detail_toolbar_back_icon_padding_end = R.dimen.news_detail_toolbar_back_icon_padding_end;

    public static int news_detail_toolbar_back_icon_padding_start = R.dimen.news_detail_toolbar_back_icon_padding_start;

    public static int news_detail_toolbar_back_icon_width = R.dimen.news_detail_toolbar_back_icon_width;

    public static int news_detail_toolbar_height = R.dimen.news_detail_toolbar_height;

    public static int news_detail_toolbar_height_for_cover = R.dimen.news_detail_toolbar_height_for_cover;

    public static int news_detail_toolbar_icon_ripple_size = R.dimen.news_detail_toolbar_icon_ripple_size;

    public static int news_detail_toolbar_logo_height = R.dimen.news_detail_toolbar_logo_height;

    public static int news_detail_toolbar_logo_height_for_cover = R.dimen.news_detail_toolbar_logo_height_for_cover;

    public static int news_detail_toolbar_logo_margin_end = R.dimen.news_detail_toolbar_logo_margin_end;

    public static int news_detail_toolbar_padding_top = R.dimen.news_detail_toolbar_padding_top;

    public static int news_detail_toolbar_padding_top_for_cover = R.dimen.news_detail_toolbar_padding_top_for_cover;

    public static int news_detail_toolbar_title_text_size = R.dimen.news_detail_toolbar_title_text_size;

    public static int news_edition_radio_button_margin_horizontal = R.dimen.news_edition_radio_button_margin_horizontal;

    public static int news_edition_radio_button_margin_vertical = R.dimen.news_edition_radio_button_margin_vertical;

    public static int news_edition_radio_title_margin_end = R.dimen.news_edition_radio_title_margin_end;

    public static int news_error_description_margin = R.dimen.news_error_description_margin;

    /**
     * The news_glance entries come in small, medium and large variants. Each variant is its own
     * field with its own id, and this class does not choose between them.
     */
    public static int news_glance_card_logo_height_for_image = R.dimen.news_glance_card_logo_height_for_image;

    public static int news_glance_error_icon_margin_bottom_large = R.dimen.news_glance_error_icon_margin_bottom_large;

    public static int news_glance_error_icon_margin_bottom_medium = R.dimen.news_glance_error_icon_margin_bottom_medium;

    public static int news_glance_error_icon_margin_bottom_small = R.dimen.news_glance_error_icon_margin_bottom_small;

    public static int news_glance_error_icon_size_large = R.dimen.news_glance_error_icon_size_large;

    public static int news_glance_error_icon_size_medium = R.dimen.news_glance_error_icon_size_medium;

    public static int news_glance_error_icon_size_small = R.dimen.news_glance_error_icon_size_small;

    public static int news_glance_error_title_padding_horizontal_large = R.dimen.news_glance_error_title_padding_horizontal_large;

    public static int news_glance_error_title_padding_horizontal_large_cover = R.dimen.news_glance_error_title_padding_horizontal_large_cover;

    public static int news_glance_error_title_padding_horizontal_medium = R.dimen.news_glance_error_title_padding_horizontal_medium;

    public static int news_glance_error_title_padding_horizontal_small = R.dimen.news_glance_error_title_padding_horizontal_small;

    public static int news_glance_error_title_size_large = R.dimen.news_glance_error_title_size_large;

    public static int news_glance_error_title_size_medium = R.dimen.news_glance_error_title_size_medium;

    public static int news_glance_error_title_size_small = R.dimen.news_glance_error_title_size_small;

    public static int news_glance_for_gradation_bottom_align = R.dimen.news_glance_for_gradation_bottom_align;

    public static int news_glance_for_gradation_bottom_align_for_preview = R.dimen.news_glance_for_gradation_bottom_align_for_preview;

    public static int news_glance_logo_height_for_text_large = R.dimen.news_glance_logo_height_for_text_large;

    public static int news_glance_logo_height_for_text_medium = R.dimen.news_glance_logo_height_for_text_medium;

    public static int news_glance_logo_height_for_text_small = R.dimen.news_glance_logo_height_for_text_small;

    public static int news_glance_logo_margin_bottom_for_image_large = R.dimen.news_glance_logo_margin_bottom_for_image_large;

    public static int news_glance_logo_margin_bottom_for_image_medium = R.dimen.news_glance_logo_margin_bottom_for_image_medium;

    public static int news_glance_logo_margin_bottom_for_image_small = R.dimen.news_glance_logo_margin_bottom_for_image_small;

    public static int news_glance_logo_margin_bottom_for_text_large = R.dimen.news_glance_logo_margin_bottom_for_text_large;

    public static int news_glance_logo_margin_bottom_for_text_medium = R.dimen.news_glance_logo_margin_bottom_for_text_medium;

    public static int news_glance_logo_margin_bottom_for_text_small = R.dimen.news_glance_logo_margin_bottom_for_text_small;

    public static int news_glance_logo_text_size_large = R.dimen.news_glance_logo_text_size_large;

    public static int news_glance_logo_text_size_medium = R.dimen.news_glance_logo_text_size_medium;

    public static int news_glance_logo_text_size_small = R.dimen.news_glance_logo_text_size_small;

    public static int news_glance_navi_margin_end_large = R.dimen.news_glance_navi_margin_end_large;

    public static int news_glance_navi_margin_top_large = R.dimen.news_glance_navi_margin_top_large;

    public static int news_glance_navi_padding_size_large = R.dimen.news_glance_navi_padding_size_large;

    public static int news_glance_navi_touch_size_large = R.dimen.news_glance_navi_touch_size_large;

    public static int news_glance_title_margin_bottom_large = R.dimen.news_glance_title_margin_bottom_large;

    public static int news_glance_title_margin_bottom_medium = R.dimen.news_glance_title_margin_bottom_medium;

    public static int news_glance_title_margin_bottom_small = R.dimen.news_glance_title_margin_bottom_small;

    public static int news_glance_title_padding_horizontal_brief = R.dimen.news_glance_title_padding_horizontal_brief;

    public static int news_glance_title_padding_horizontal_large = R.dimen.news_glance_title_padding_horizontal_large;

    public static int news_glance_title_padding_horizontal_medium = R.dimen.news_glance_title_padding_horizontal_medium;

    public static int news_glance_title_padding_horizontal_small = R.dimen.news_glance_title_padding_horizontal_small;

    public static int news_glance_title_size_large = R.dimen.news_glance_title_size_large;

    public static int news_glance_title_size_medium = R.dimen.news_glance_title_size_medium;

    public static int news_glance_title_size_small = R.dimen.news_glance_title_size_small;

    public static int news_mini_page_category_item_check_box_size = R.dimen.news_mini_page_category_item_check_box_size;

    public static int news_mini_page_category_item_container_padding_end = R.dimen.news_mini_page_category_item_container_padding_end;

    public static int news_mini_page_category_item_container_padding_start = R.dimen.news_mini_page_category_item_container_padding_start;

    public static int news_mini_page_category_item_container_padding_vertical = R.dimen.news_mini_page_category_item_container_padding_vertical;

    public static int news_mini_page_category_item_icon_size = R.dimen.news_mini_page_category_item_icon_size;

    public static int news_mini_page_category_item_text_size = R.dimen.news_mini_page_category_item_text_size;

    public static int news_mini_page_category_item_title_padding_end = R.dimen.news_mini_page_category_item_title_padding_end;

    public static int news_mini_page_category_item_title_padding_start = R.dimen.news_mini_page_category_item_title_padding_start;

    public static int news_mini_page_category_list_padding_end = R.dimen.news_mini_page_category_list_padding_end;

    public static int news_mini_page_toolbar_icon_size = R.dimen.news_mini_page_toolbar_icon_size;

    public static int news_mini_page_toolbar_more_button_end_margin = R.dimen.news_mini_page_toolbar_more_button_end_margin;

    public static int news_setting_basic_padding_horizontal = R.dimen.news_setting_basic_padding_horizontal;

    public static int news_small_card_title_text_size = R.dimen.news_small_card_title_text_size;

    public static int news_toolbar_image_height = R.dimen.news_toolbar_image_height;

    /**
     * The news_widget fields for 2x2 and 4x2 sizes, including their _300h and _land variants, are
     * separate ids. Picking the right variant is left to the code that reads them.
     */
    public static int news_widget_4x2_logo_height_cover = R.dimen.news_widget_4x2_logo_height_cover;

    public static int news_widget_configure_bg_shape_height = R.dimen.news_widget_configure_bg_shape_height;

    public static int news_widget_configure_bg_shape_inner_padding = R.dimen.news_widget_configure_bg_shape_inner_padding;

    public static int news_widget_configure_bg_shape_side_padding = R.dimen.news_widget_configure_bg_shape_side_padding;

    public static int news_widget_configure_bg_shape_width = R.dimen.news_widget_configure_bg_shape_width;

    public static int news_widget_configure_bottom_button_height = R.dimen.news_widget_configure_bottom_button_height;

    public static int news_widget_configure_bottom_button_text_size = R.dimen.news_widget_configure_bottom_button_text_size;

    public static int news_widget_configure_bottom_container_height = R.dimen.news_widget_configure_bottom_container_height;

    public static int news_widget_configure_bottom_container_padding_horizontal = R.dimen.news_widget_configure_bottom_container_padding_horizontal;

    public static int news_widget_configure_controller_height = R.dimen.news_widget_configure_controller_height;

    public static int news_widget_configure_controller_padding_start = R.dimen.news_widget_configure_controller_padding_start;

    public static int news_widget_configure_landscape_center_guide_line = R.dimen.news_widget_configure_landscape_center_guide_line;

    public static int news_widget_configure_preview_height = R.dimen.news_widget_configure_preview_height;

    public static int news_widget_configure_preview_margin_horizontal = R.dimen.news_widget_configure_preview_margin_horizontal;

    public static int news_widget_configure_side_margin = R.dimen.news_widget_configure_side_margin;

    public static int news_widget_configure_toolbar_height = R.dimen.news_widget_configure_toolbar_height;

    public static int news_widget_configure_toolbar_padding_top = R.dimen.news_widget_configure_toolbar_padding_top;

    public static int news_widget_configure_toolbar_title_margin_start = R.dimen.news_widget_configure_toolbar_title_margin_start;

    public static int news_widget_configure_toolbar_title_size = R.dimen.news_widget_configure_toolbar_title_size;

    public static int news_widget_list_item_divider = R.dimen.news_widget_list_item_divider;

    public static int news_widget_list_item_footer = R.dimen.news_widget_list_item_footer;

    public static int news_widget_list_item_logo_height = R.dimen.news_widget_list_item_logo_height;

    public static int news_widget_list_item_logo_margin_bottom = R.dimen.news_widget_list_item_logo_margin_bottom;

    public static int news_widget_list_item_margin_side = R.dimen.news_widget_list_item_margin_side;

    public static int news_widget_list_item_padding_bottom = R.dimen.news_widget_list_item_padding_bottom;

    public static int news_widget_list_item_padding_side = R.dimen.news_widget_list_item_padding_side;

    public static int news_widget_list_item_padding_top = R.dimen.news_widget_list_item_padding_top;

    public static int news_widget_list_item_radius = R.dimen.news_widget_list_item_radius;

    public static int news_widget_list_item_title_margin_bottom = R.dimen.news_widget_list_item_title_margin_bottom;

    public static int news_widget_list_item_title_margin_end = R.dimen.news_widget_list_item_title_margin_end;

    public static int news_widget_list_photo_loading_size = R.dimen.news_widget_list_photo_loading_size;

    public static int news_widget_list_photo_radius = R.dimen.news_widget_list_photo_radius;

    public static int news_widget_list_photo_size = R.dimen.news_widget_list_photo_size;

    public static int news_widget_list_sub_header_height = R.dimen.news_widget_list_sub_header_height;

    public static int news_widget_list_sub_header_image_size = R.dimen.news_widget_list_sub_header_image_size;

    public static int news_widget_list_sub_header_padding_end = R.dimen.news_widget_list_sub_header_padding_end;

    public static int news_widget_list_sub_header_padding_start = R.dimen.news_widget_list_sub_header_padding_start;

    public static int news_widget_list_sub_header_refresh_icon_size = R.dimen.news_widget_list_sub_header_refresh_icon_size;

    public static int news_widget_list_sub_header_text_size = R.dimen.news_widget_list_sub_header_text_size;

    public static int news_widget_logo_max_height = R.dimen.news_widget_logo_max_height;

    public static int news_widget_logo_text_size_2x2 = R.dimen.news_widget_logo_text_size_2x2;

    public static int news_widget_logo_text_size_2x2_300h = R.dimen.news_widget_logo_text_size_2x2_300h;

    public static int news_widget_logo_text_size_4x2 = R.dimen.news_widget_logo_text_size_4x2;

    public static int news_widget_logo_text_size_4x2_300h = R.dimen.news_widget_logo_text_size_4x2_300h;

    public static int news_widget_time_text_size_4x2 = R.dimen.news_widget_time_text_size_4x2;

    public static int news_widget_time_text_size_4x2_300h = R.dimen.news_widget_time_text_size_4x2_300h;

    public static int news_widget_title_text_size_2x2 = R.dimen.news_widget_title_text_size_2x2;

    public static int news_widget_title_text_size_2x2_300h = R.dimen.news_widget_title_text_size_2x2_300h;

    public static int news_widget_title_text_size_2x2_land = R.dimen.news_widget_title_text_size_2x2_land;

    public static int news_widget_title_text_size_4x2 = R.dimen.news_widget_title_text_size_4x2;

    public static int news_widget_title_text_size_4x2_300h = R.dimen.news_widget_title_text_size_4x2_300h;

    public static int news_widget_title_text_size_4x2_land = R.dimen.news_widget_title_text_size_4x2_land;

    public static int no_item_desc_text_size = R.dimen.no_item_desc_text_size;

    public static int no_item_title_text_size = R.dimen.no_item_title_text_size;

    public static int notice_item_padding_col = R.dimen.notice_item_padding_col;

    public static int notice_no_content_text_size = R.dimen.notice_no_content_text_size;

    public static int notice_sub_text_size = R.dimen.notice_sub_text_size;

    public static int notice_title_margin_bottom = R.dimen.notice_title_margin_bottom;

    public static int notice_title_margin_top = R.dimen.notice_title_margin_top;

    public static int notice_title_text_size = R.dimen.notice_title_text_size;

    public static int notice_webview_bottom_margin = R.dimen.notice_webview_bottom_margin;

    public static int notice_webview_side_margin = R.dimen.notice_webview_side_margin;

    /**
     * Fields ending in _percent are still dimension resource ids. How the resolved value is
     * interpreted is up to the caller, and this class applies no scaling.
     */
    public static int on_boarding_app_bar_height_percent = R.dimen.on_boarding_app_bar_height_percent;

    public static int on_boarding_benefit_description_top_margin = R.dimen.on_boarding_benefit_description_top_margin;

    public static int on_boarding_benefit_margin = R.dimen.on_boarding_benefit_margin;

    public static int on_boarding_benefit_top_margin_percent = R.dimen.on_boarding_benefit_top_margin_percent;

    public static int on_boarding_body_horizontal_margin = R.dimen.on_boarding_body_horizontal_margin;

    public static int on_boarding_bottom_button_margin_between = R.dimen.on_boarding_bottom_button_margin_between;

    public static int on_boarding_bottom_button_margin_bottom = R.dimen.on_boarding_bottom_button_margin_bottom;

    public static int on_boarding_bottom_button_margin_horizontal = R.dimen.on_boarding_bottom_button_margin_horizontal;

    public static int on_boarding_bottom_button_max_width = R.dimen.on_boarding_bottom_button_max_width;

    public static int on_boarding_button_progress_size = R.dimen.on_boarding_button_progress_size;

    public static int on_boarding_dialog_margin_horizontal = R.dimen.on_boarding_dialog_margin_horizontal;

    public static int on_boarding_end_margin_percent = R.dimen.on_boarding_end_margin_percent;

    public static int on_boarding_option_top_margin_percent = R.dimen.on_boarding_option_top_margin_percent;

    public static int on_boarding_pn_image_size = R.dimen.on_boarding_pn_image_size;

    public static int on_boarding_pn_margin_bottom = R.dimen.on_boarding_pn_margin_bottom;

    public static int on_boarding_pn_margin_horizontal = R.dimen.on_boarding_pn_margin_horizontal;

    public static int on_boarding_pn_margin_start = R.dimen.on_boarding_pn_margin_start;

    public static int on_boarding_pn_padding_vertical = R.dimen.on_boarding_pn_padding_vertical;

    public static int on_boarding_rounded_button_height = R.dimen.on_boarding_rounded_button_height;

    public static int on_boarding_start_margin_percent = R.dimen.on_boarding_start_margin_percent;

    public static int on_boarding_title_top_margin_percent = R.dimen.on_boarding_title_top_margin_percent;

    public static int on_boarding_welcome_body_top_margin_percent = R.dimen.on_boarding_welcome_body_top_margin_percent;

    public static int on_boarding_welcome_icon_margin_start = R.dimen.on_boarding_welcome_icon_margin_start;

    public static int on_boarding_welcome_top_margin_percent = R.dimen.on_boarding_welcome_top_margin_percent;

    /**
     * The oobe_ entries are copied under their R.dimen names unchanged, like every other field
     * here.
     */
    public static int oobe_button_font_size = R.dimen.oobe_button_font_size;

    public static int oobe_button_margin_vertical = R.dimen.oobe_button_margin_vertical;

    public static int oobe_checkbox_margin_bottom = R.dimen.oobe_checkbox_margin_bottom;

    public static int oobe_checkbox_text_padding_start = R.dimen.oobe_checkbox_text_padding_start;

    public static int oobe_checkbox_text_padding_top = R.dimen.oobe_checkbox_text_padding_top;

    public static int oobe_desc_font_size = R.dimen.oobe_desc_font_size;

    public static int oobe_desc_line_space_size = R.dimen.oobe_desc_line_space_size;

    public static int oobe_detail_text_margin_start = R.dimen.oobe_detail_text_margin_start;

    public static int oobe_dot_divider_margin_bottom = R.dimen.oobe_dot_divider_margin_bottom;

    public static int oobe_dotted_divider_dash_gap = R.dimen.oobe_dotted_divider_dash_gap;

    public static int oobe_dotted_divider_dot_height = R.dimen.oobe_dotted_divider_dot_height;

    public static int oobe_dotted_divider_dot_size = R.dimen.oobe_dotted_divider_dot_size;

    public static int oobe_full_screen_title_size = R.dimen.oobe_full_screen_title_size;

    public static int oobe_legal_desc_font_size = R.dimen.oobe_legal_desc_font_size;

    public static int oobe_optional_text_margin_bottom = R.dimen.oobe_optional_text_margin_bottom;

    public static int oobe_privacy_image_size = R.dimen.oobe_privacy_image_size;

    public static int oobe_rounded_button_height = R.dimen.oobe_rounded_button_height;

    public static int oobe_rounded_button_radius = R.dimen.oobe_rounded_button_radius;

    public static int oobe_rounded_button_side_padding = R.dimen.oobe_rounded_button_side_padding;

    public static int permission_horizontal_margin = R.dimen.permission_horizontal_margin;

    public static int permission_item_bottom_margin = R.dimen.permission_item_bottom_margin;

    public static int permission_item_description_font_size = R.dimen.permission_item_description_font_size;

    public static int permission_item_image_size = R.dimen.permission_item_image_size;

    public static int permission_item_inner_margin = R.dimen.permission_item_inner_margin;

    public static int permission_item_title_font_size = R.dimen.permission_item_title_font_size;

    public static int permission_main_body_margin_top = R.dimen.permission_main_body_margin_top;

    public static int permission_main_title_bottom_margin = R.dimen.permission_main_title_bottom_margin;

    public static int permission_main_title_font_size = R.dimen.permission_main_title_font_size;

    public static int permission_main_title_top_margin = R.dimen.permission_main_title_top_margin;

    public static int permission_system_popup_image_margin_right = R.dimen.permission_system_popup_image_margin_right;

    public static int permission_system_popup_image_size = R.dimen.permission_system_popup_image_size;

    public static int permission_system_popup_item_margin_bottom = R.dimen.permission_system_popup_item_margin_bottom;

    public static int permission_system_popup_item_margin_top = R.dimen.permission_system_popup_item_margin_top;

    public static int permission_system_popup_item_min_height = R.dimen.permission_system_popup_item_min_height;

    public static int permission_system_popup_main_text_size = R.dimen.permission_system_popup_main_text_size;

    public static int permission_system_popup_margin_top = R.dimen.permission_system_popup_margin_top;

    public static int permission_system_popup_message_text_size = R.dimen.permission_system_popup_message_text_size;

    public static int permission_system_popup_side_margin = R.dimen.permission_system_popup_side_margin;

    public static int permission_system_popup_sub_text_size = R.dimen.permission_system_popup_sub_text_size;

    public static int photo_checkbox_item_padding_horizontal = R.dimen.photo_checkbox_item_padding_horizontal;

    public static int photo_checkbox_margin_end = R.dimen.photo_checkbox_margin_end;

    public static int photo_checkbox_size = R.dimen.photo_checkbox_size;

    public static int photo_checkbox_width = R.dimen.photo_checkbox_width;

    /**
     * The player_seekbar entries hold ids for the seek bar's height and thumb size. They are
     * resolved separately if both are needed.
     */
    public static int player_seekbar_height = R.dimen.player_seekbar_height;

    public static int player_seekbar_thumb_size = R.dimen.player_seekbar_thumb_size;

    public static int poll_history_option_inner_padding_start = R.dimen.poll_history_option_inner_padding_start;

    public static int poll_history_option_padding_end = R.dimen.poll_history_option_padding_end;

    public static int poll_history_option_padding_start = R.dimen.poll_history_option_padding_start;

    public static int poll_history_period_padding_horizontal = R.dimen.poll_history_period_padding_horizontal;

    public static int poll_history_question_padding_horizontal = R.dimen.poll_history_question_padding_horizontal;

    public static int recycler_rounded_divider_margin = R.dimen.recycler_rounded_divider_margin;

    public static int reorder_drag_background_elevation = R.dimen.reorder_drag_background_elevation;

    public static int reorder_drag_background_radius = R.dimen.reorder_drag_background_radius;

    public static int reorder_stroke_size = R.dimen.reorder_stroke_size;

    public static int rounded_button_radius = R.dimen.rounded_button_radius;

    public static int rounded_button_side_padding = R.dimen.rounded_button_side_padding;

    /**
     * The sec_tab_custom_time_picker group follows the same one-to-one copy from R.dimen. Renaming
     * a resource there requires renaming the field here to keep the match.
     */
    public static int sec_tab_custom_time_picker_height = R.dimen.sec_tab_custom_time_picker_height;

    public static int sec_tab_custom_time_picker_margin_bottom = R.dimen.sec_tab_custom_time_picker_margin_bottom;

    public static int sec_tab_custom_time_picker_tab_height = R.dimen.sec_tab_custom_time_picker_tab_height;

    public static int sec_tab_custom_time_picker_tab_margin = R.dimen.sec_tab_custom_time_picker_tab_margin;

    public static int sec_tab_custom_time_picker_tab_margin_bottom = R.dimen.sec_tab_custom_time_picker_tab_margin_bottom;

    public static int sec_tab_custom_time_picker_tab_margin_top = R.dimen.sec_tab_custom_time_picker_tab_margin_top;

    public static int setting_desc_margin_side = R.dimen.setting_desc_margin_side;

    public static int setting_desc_text_size = R.dimen.setting_desc_text_size;

    public static int setting_list_item_side_padding = R.dimen.setting_list_item_side_padding;

    public static int setting_list_item_top_bottom_padding = R.dimen.setting_list_item_top_bottom_padding;

    public static int setting_list_last_item_bottom_padding = R.dimen.setting_list_last_item_bottom_padding;

    public static int setting_list_preference_padding = R.dimen.setting_list_preference_padding;

    public static int setting_list_preference_title_margin = R.dimen.setting_list_preference_title_margin;

    public static int setting_privacy_policy_progressbar_height = R.dimen.setting_privacy_policy_progressbar_height;

    public static int setting_privacy_policy_progressbar_width = R.dimen.setting_privacy_policy_progressbar_width;

    public static int settings_tip_card_button_margin_end = R.dimen.settings_tip_card_button_margin_end;

    public static int settings_tip_card_button_margin_top = R.dimen.settings_tip_card_button_margin_top;

    public static int settings_tip_card_button_padding = R.dimen.settings_tip_card_button_padding;

    public static int settings_tip_card_button_radius = R.dimen.settings_tip_card_button_radius;

    public static int settings_tip_card_button_text_size = R.dimen.settings_tip_card_button_text_size;

    public static int settings_tip_card_layout_elevation = R.dimen.settings_tip_card_layout_elevation;

    public static int settings_tip_card_layout_margin_bottom = R.dimen.settings_tip_card_layout_margin_bottom;

    public static int settings_tip_card_layout_margin_end = R.dimen.settings_tip_card_layout_margin_end;

    public static int settings_tip_card_layout_margin_start = R.dimen.settings_tip_card_layout_margin_start;

    public static int settings_tip_card_layout_margin_top = R.dimen.settings_tip_card_layout_margin_top;

    public static int settings_tip_card_line_spacing_extra = R.dimen.settings_tip_card_line_spacing_extra;

    public static int settings_tip_card_summary_text_size = R.dimen.settings_tip_card_summary_text_size;

    public static int settings_vis_margin_bottom = R.dimen.settings_vis_margin_bottom;

    public static int settings_vis_margin_top = R.dimen.settings_vis_margin_top;

    /**
     * The remaining entries through the end of the class follow the same rule: one public static
     * int per R.dimen name, assigned at class initialization.
     */
    public static int thumbnail_news_item_margin_horizontal = R.dimen.thumbnail_news_item_margin_horizontal;

    public static int today_default_section_footer_height = R.dimen.today_default_section_footer_height;

    public static int today_item_inner_half_gap = R.dimen.today_item_inner_half_gap;

    public static int today_section_header_side_padding = R.dimen.today_section_header_side_padding;

    public static int today_section_header_start_margin = R.dimen.today_section_header_start_margin;

    public static int today_section_header_title_end_guideline = R.dimen.today_section_header_title_end_guideline;

    public static int weather_briefing_icon_height = R.dimen.weather_briefing_icon_height;

    public static int weather_briefing_icon_width = R.dimen.weather_briefing_icon_width;

    public static int weather_briefing_text_size = R.dimen.weather_briefing_text_size;

    public static int weather_container_margin_end = R.dimen.weather_container_margin_end;

    public static int weather_container_padding_horizontal = R.dimen.weather_container_padding_horizontal;

    public static int weather_headline_icon_height = R.dimen.weather_headline_icon_height;

    public static int weather_headline_icon_width = R.dimen.weather_headline_icon_width;

    public static int weather_headline_text_size = R.dimen.weather_headline_text_size;

    public static int weather_icon_touch_target_height = R.dimen.weather_icon_touch_target_height;

    public static int weather_margin_between_icon_and_temperature = R.dimen.weather_margin_between_icon_and_temperature;

    public static int weather_settings_message_padding_bottom = R.dimen.weather_settings_message_padding_bottom;

    public static int weather_settings_message_padding_end = R.dimen.weather_settings_message_padding_end;

    public static int weather_settings_message_padding_start = R.dimen.weather_settings_message_padding_start;

    public static int weather_settings_message_padding_top = R.dimen.weather_settings_message_padding_top;

    public static int weather_settings_message_text_line_spacing_extra = R.dimen.weather_settings_message_text_line_spacing_extra;

    /**
     * Last field of the class. Like the rest, it can be reassigned at run time because it is not
     * final.
     */
    public static int weather_settings_message_text_size = R.dimen.weather_settings_message_text_size;
}
