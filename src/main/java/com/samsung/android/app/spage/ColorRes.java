/*
 * Holds a flat table of named int values, with one public static field per entry, grouped by
 * feature prefix such as news, following, settings and oobe. The class has no methods, so the
 * values can only be reached by reading the fields directly. The fields are not final, so each
 * read returns whatever value is currently stored, and an assignment anywhere changes what every
 * later reader sees. The field initializers set all values when the class is first initialized. No
 * initializer refers to another field, so reordering the declarations changes no value.
 */
package com.samsung.android.app.spage;

/**
 * Declared abstract with no constructor of its own, so it cannot be instantiated directly. Every
 * member is static, so an instance would carry no state anyway. A subclass would share these same
 * static fields rather than get its own copies.
 */
public abstract class ColorRes {
    /**
     * Declaration order does not follow numeric order: this entry holds 2131099743, the next five
     * start at 2131099839, and later lines drop back below it. Code searching by value therefore
     * cannot assume the fields are sorted.
     */
    public static int com_braze_default_notification_accent_color = 2131099743;
    public static int extracted_dark_main_text = 2131099839;
    public static int extracted_dark_sub_text = 2131099840;
    public static int extracted_light_main_text = 2131099841;
    public static int extracted_light_sub_text = 2131099842;
    public static int poll_legal_description_color = 2131100750;
    public static int sub_header_text_color = 2131101260;
    /**
     * Each text and background pair lists text first, although the background value is the smaller
     * one: 2131099661 for the background against 2131099662 here. The same holds for
     * button_text_color at 2131099712 and button_bg_color at 2131099709.
     */
    public static int active_button_text_color = 2131099662;
    public static int active_button_bg_color = 2131099661;
    public static int button_text_color = 2131099712;
    public static int button_bg_color = 2131099709;
    public static int common_dialog_text_main = 2131099768;
    public static int common_sub_description_text_color = 2131099785;
    public static int common_description_text_color = 2131099767;
    public static int common_master_off_text_color = 2131099781;
    public static int common_master_off_background_color = 2131099780;
    public static int common_master_on_text_color = 2131099783;
    public static int common_master_on_background_color = 2131099782;
    public static int common_master_switch_ripple_color = 2131099784;
    public static int common_contained_btn_color = 2131099763;
    public static int common_contained_btn_text_color = 2131099764;
    /**
     * The two selector entries take the values right after the plain contained button entries:
     * 2131099763 and 2131099764, then 2131099765 and 2131099766.
     */
    public static int common_contained_button_color_selector = 2131099765;
    public static int common_contained_button_text_color_selector = 2131099766;
    public static int font_size_tickmark_color = 2131099856;
    public static int font_size_dialog_fg_color = 2131099853;
    public static int font_size_thumb_background_color = 2131099855;
    public static int font_size_progress_background_color = 2131099854;
    /**
     * The default and night variants hold consecutive values, 2131100388 and 2131100389. Nothing
     * here switches between them, so the code reading them must pick the field itself.
     */
    public static int main_bg_color = 2131100388;
    public static int main_bg_color_night = 2131100389;
    public static int basics_content = 2131099683;
    public static int basics_more_menu_bg = 2131099685;
    public static int basics_selected_bg_color = 2131099691;
    public static int basics_ripple = 2131099687;
    /**
     * The ripple entries are declared light, night, list, but their values run 2131099688,
     * 2131099690, 2131099689. In numeric order the list entry therefore falls between the light
     * and night ones.
     */
    public static int basics_ripple_light = 2131099688;
    public static int basics_ripple_night = 2131099690;
    public static int basics_ripple_list = 2131099689;
    public static int basics_divider_list = 2131099684;
    public static int basics_progress_track_color = 2131099686;
    public static int news_mini_page_category_list_text_color = 2131100687;
    public static int news_mini_page_category_list_check_icon = 2131100685;
    public static int news_mini_page_category_list_checked_blue = 2131100686;
    public static int news_mini_page_toolbar_background_color_default = 2131100689;
    public static int news_mini_page_toolbar_background_color_default_black = 2131100690;
    public static int news_mini_page_toolbar_background_color_local = 2131100691;
    /**
     * This pair is declared start first, yet start holds 2131100693 and end holds 2131100692, so
     * name order and value order disagree here.
     */
    public static int news_mini_page_toolbar_background_color_trending_topics_start = 2131100693;
    public static int news_mini_page_toolbar_background_color_trending_topics_end = 2131100692;
    public static int news_card_basic_ic_more_color = 2131100658;
    public static int news_mini_page_sub_header_dim_color = 2131100688;
    public static int news_detail_toolbar_fg_white = 2131100660;
    public static int news_detail_toolbar_fg_black = 2131100659;
    public static int news_glance_error_icon_color = 2131100665;
    /**
     * The error entries list card cover first at 2131100664 and card second at 2131100663. The
     * loading entries below reverse this, listing card at 2131100669 and then cover at 2131100670.
     */
    public static int news_glance_error_background_color_card_cover = 2131100664;
    public static int news_glance_error_background_color_card = 2131100663;
    public static int news_glance_error_title_color = 2131100666;
    public static int news_glance_error_title_color_list_cover = 2131100667;
    public static int news_glance_loading_background_color_card = 2131100669;
    public static int news_glance_loading_background_color_card_cover = 2131100670;
    public static int news_glance_loading_bg_color = 2131100671;
    public static int news_glance_loading_bg_color_brief = 2131100672;
    /**
     * The logo text and title entries each come in light, dark and brief variants. The class has
     * no mapping from a variant to a field, so the reader chooses the field.
     */
    public static int news_glance_logo_text_color_light = 2131100678;
    public static int news_glance_logo_text_color_dark = 2131100677;
    public static int news_glance_logo_text_color_brief = 2131100676;
    public static int news_glance_title_color_light = 2131100684;
    public static int news_glance_title_color_dark = 2131100683;
    public static int news_glance_title_color_brief = 2131100681;
    public static int news_glance_title_color_brief_preview = 2131100682;
    public static int news_glance_loading_background_color_brief = 2131100668;
    public static int news_glance_background_color_brief_preview = 2131100662;
    public static int news_glance_background_color_brief = 2131100661;
    /**
     * The photo cover entries are named for the background they sit on, dark then light, and hold
     * 2131100679 and 2131100680.
     */
    public static int news_glance_photo_cover_color_for_dark_bg = 2131100679;
    public static int news_glance_photo_cover_color_for_light_bg = 2131100680;
    public static int no_item_description = 2131100710;
    public static int no_item_title = 2131100711;
    public static int no_item_background_color = 2131100709;
    public static int bottom_bar_button_text_color = 2131099696;
    public static int bottom_tab_text_color = 2131099697;
    public static int scroll_feedback_color = 2131100769;
    public static int app_primary_color = 2131099672;
    public static int app_primary_dark_color = 2131099673;
    public static int main_text_color = 2131100390;
    public static int sub_text_color = 2131101261;
    public static int sub_header_bg_color = 2131101259;
    /**
     * The short general names black, transparent and white are ordinary mutable fields like the
     * rest, so a write to one of them is seen by every later reader of that name.
     */
    public static int black = 2131099694;
    public static int transparent = 2131101287;
    public static int white = 2131101291;
    public static int permission_system_popup_main_text_color = 2131100747;
    public static int permission_system_popup_sub_text_color = 2131100749;
    public static int permission_system_popup_message_text_color = 2131100748;
    public static int progress_bg = 2131100759;
    public static int progress = 2131100758;
    public static int action_bar_title_color = 2131099660;
    public static int notification_center_footer_text_color = 2131100718;
    public static int notification_panel_icon_color = 2131100721;
    public static int about_app_info_button_color = 2131099651;
    public static int about_app_version_font_color = 2131099653;
    public static int about_app_name_font_color = 2131099652;
    public static int about_policy_button_color = 2131099654;
    public static int about_policy_button_font_color = 2131099655;
    public static int about_update_button_bg_color = 2131099656;
    public static int about_update_button_text_color = 2131099657;
    /**
     * The oobe group has eight entries covering 2131100722 to 2131100729. Checked one by one, each
     * value in that range appears exactly once in the group.
     */
    public static int oobe_status_bar_bg_color = 2131100728;
    public static int oobe_status_bar_dim_color = 2131100729;
    public static int oobe_navigation_bar_color = 2131100727;
    public static int oobe_desc_color = 2131100723;
    public static int oobe_legal_description_color = 2131100726;
    public static int oobe_dotted_divider_color = 2131100724;
    public static int oobe_button_font_color = 2131100722;
    public static int oobe_full_screen_bg = 2131100725;
    public static int leave_button_bg_color = 2131099952;
    public static int leave_button_text_color = 2131099953;
    public static int leave_description_text_color = 2131099954;
    public static int follow_button_text_color = 2131099843;
    public static int following_recommend_follow_button_text_color = 2131099852;
    public static int following_cover_bg_color = 2131099844;
    public static int following_cover_bg_color_blur = 2131099845;
    public static int following_header_text_color = 2131099847;
    public static int following_description_color = 2131099846;
    /**
     * The four following_profile entries form two bg and tint pairs, followed then not followed.
     * They hold 2131099848 through 2131099851 in declaration order.
     */
    public static int following_profile_followed_bg_color = 2131099848;
    public static int following_profile_followed_tint_color = 2131099849;
    public static int following_profile_not_followed_bg_color = 2131099850;
    public static int following_profile_not_followed_tint_color = 2131099851;
    public static int tab_dot_badge_color = 2131101267;
    public static int tab_selected_text_color = 2131101269;
    public static int tab_unselected_text_color = 2131101272;
    public static int tab_layout_background = 2131101268;
    public static int new_item_badge_text_color = 2131100651;
    public static int daily_briefing_indicator_bg = 2131099791;
    public static int daily_briefing_indicator_progress = 2131099792;
    public static int notice_unread_text_color = 2131100715;
    public static int notice_read_text_color = 2131100713;
    public static int notice_read_title_text_color = 2131100714;
    public static int notice_unread_title_text_color = 2131100716;
    public static int notice_no_content_text_color = 2131100712;
    public static int more_options_dotted_line = 2131100585;
    /**
     * The six go_to_top entries list light before dark, yet each dark value is one lower than its
     * light partner, for example 2131099924 against 2131099925 for the inner round pair.
     */
    public static int go_to_top_inner_round_light = 2131099925;
    public static int go_to_top_inner_round_dark = 2131099924;
    public static int go_to_top_arrow_top_light = 2131099923;
    public static int go_to_top_arrow_top_dark = 2131099922;
    public static int go_to_top_arrow_bottom_light = 2131099921;
    public static int go_to_top_arrow_bottom_dark = 2131099920;
    public static int dialog_warning_text_color = 2131099835;
    public static int tool_bar_title_image_color = 2131101280;
    public static int setting_window_bg_color = 2131101251;
    public static int setting_tip_card_background = 2131101249;
    public static int setting_tip_card_text_color = 2131101250;
    public static int settings_cards_list_background = 2131101252;
    public static int settings_update_text_color = 2131101256;
    /**
     * settings_delete_icon_color is declared after the reorder entries but holds 2131101253, the
     * lowest value among the settings_ fields.
     */
    public static int settings_reorder_drag_background_color = 2131101254;
    public static int settings_reorder_handler_color = 2131101255;
    public static int settings_delete_icon_color = 2131101253;
    public static int news_widget_preview_extracted_color = 2131100707;
    public static int news_widget_text_light_color = 2131100708;
    public static int news_widget_list_refresh_icon_color = 2131100705;
    public static int news_widget_list_sub_header_title_color = 2131100706;
    /**
     * The list item background comes in base, light and night forms at 2131100698, 2131100699 and
     * 2131100700, declared in that same order.
     */
    public static int news_widget_list_item_background_color = 2131100698;
    public static int news_widget_list_item_background_color_light = 2131100699;
    public static int news_widget_list_item_background_color_night = 2131100700;
    public static int news_widget_list_item_title_color = 2131100704;
    public static int news_widget_list_item_time_color = 2131100703;
    public static int news_widget_list_item_logo_text_color = 2131100701;
    public static int news_widget_list_item_logo_tint_color = 2131100702;
    /**
     * The configure entries are declared selected, unselected, check, but check holds the lowest
     * of the three values, 2131100695.
     */
    public static int news_widget_configure_bg_shape_selected = 2131100696;
    public static int news_widget_configure_bg_shape_unselected = 2131100697;
    public static int news_widget_configure_bg_shape_check = 2131100695;
    public static int search_highlight_text_color = 2131100770;
    public static int permission_main_title_color = 2131100746;
    public static int permission_item_description_color = 2131100743;
    public static int permission_item_title_color = 2131100745;
    public static int permission_item_image_color = 2131100744;
    public static int news_poll_checkbox_tint_color = 2131100694;
    /**
     * These three logo image entries sit at the end of the class, apart from the other news_glance
     * logo fields. Their values, 2131100673 to 2131100675, fall just below the logo text entries
     * at 2131100676 to 2131100678.
     */
    public static int news_glance_logo_image_color_dark = 2131100674;
    public static int news_glance_logo_image_color_light = 2131100675;
    public static int news_glance_logo_image_color_brief = 2131100673;
}
