/*
 * Exposes named int identifiers as public static fields with no methods, so callers read them
 * directly as LayoutResources.name. The fields are not final, so their values are not compile-time
 * constants. Each read fetches the field at run time, and an assignment anywhere would change what
 * every later reader sees. Fields are listed alphabetically, and their values rise strictly in
 * that same order.
 */
package com.samsung.android.app.spage;

/**
 * It is abstract but has no abstract members, so it cannot be instantiated directly and serves
 * only as a holder of static fields.
 */
public abstract class LayoutResources {
    /**
     * The first three values are consecutive, 2131558410 to 2131558412, and the next field jumps
     * to 2131558627, so callers must not assume that neighbouring names differ by one.
     */
    public static int activity_main = 2131558410;
    public static int activity_news_detail = 2131558411;
    public static int activity_news_mini_page = 2131558412;
    public static int change_font_size_dialog_custom_view = 2131558627;
    /**
     * No field here takes a value between 2131558627 and 2131558766, yet the ascending order still
     * holds.
     */
    public static int developer_braze_push_dialog = 2131558766;
    public static int fcm_notification_banner = 2131558769;
    public static int fcm_notification_main = 2131558770;
    public static int following_default_item = 2131558771;
    public static int following_edit_item = 2131558772;
    public static int following_header_item = 2131558773;
    public static int following_recommend_item = 2131558774;
    public static int following_recommend_sub_header_item = 2131558775;
    /**
     * From here through fragment_open_source_license the values step by exactly one, from
     * 2131558776 up to 2131558795.
     */
    public static int fragment_about_settings = 2131558776;
    public static int fragment_appbar = 2131558777;
    public static int fragment_category = 2131558778;
    public static int fragment_edition = 2131558779;
    public static int fragment_following = 2131558780;
    public static int fragment_following_cover = 2131558781;
    public static int fragment_leave_service = 2131558782;
    public static int fragment_local = 2131558783;
    public static int fragment_main = 2131558784;
    public static int fragment_main_tab = 2131558785;
    public static int fragment_mini_page_v2 = 2131558786;
    public static int fragment_news = 2131558787;
    public static int fragment_news_detail = 2131558788;
    public static int fragment_news_widget_configure = 2131558789;
    public static int fragment_notice_dialog_webview = 2131558790;
    public static int fragment_notice_webview = 2131558791;
    public static int fragment_notification_center = 2131558792;
    public static int fragment_oobe_legal = 2131558793;
    public static int fragment_oobe_welcome_legal_compose_layout = 2131558794;
    public static int fragment_open_source_license = 2131558795;
    /**
     * This resumes ten above the previous field: 2131558795 plus 10 gives 2131558805, and the run
     * then continues by one up to 2131558811.
     */
    public static int fragment_permissions = 2131558805;
    public static int fragment_poll_history = 2131558806;
    public static int fragment_preference_settings = 2131558807;
    public static int fragment_profile_detail = 2131558808;
    public static int fragment_publisher = 2131558809;
    public static int fragment_searchable_appbar = 2131558810;
    public static int fragment_widget_setting_dialog = 2131558811;
    /**
     * The value jumps from 2131558811 to 2131559294, so as with the other gaps, an identifier's
     * value cannot be derived from its neighbour's.
     */
    public static int help_layout = 2131559294;
    public static int item_bottom_tab = 2131559303;
    public static int layout_fragment_container_view = 2131559304;
    public static int layout_nested_scrollable_settings_description = 2131559305;
    public static int list_item_category = 2131559307;
    public static int list_item_edition = 2131559308;
    public static int list_item_local_region_checkbox = 2131559309;
    public static int list_item_publisher = 2131559310;
    /**
     * From news_error_layout through no_item_layout the values run unbroken from 2131559403 to
     * 2131559445, covering 43 fields, so each value is 2131559403 plus the field's offset in this
     * run. For example, news_widget_layout at offset 16 holds 2131559419.
     */
    public static int news_error_layout = 2131559403;
    public static int news_mini_page_category_list_item = 2131559404;
    public static int news_widget_empty_layout = 2131559405;
    public static int news_widget_error_layout_2x2 = 2131559406;
    public static int news_widget_error_layout_2x2_cover = 2131559407;
    public static int news_widget_error_layout_4x2 = 2131559408;
    public static int news_widget_error_layout_4x2_cover = 2131559409;
    public static int news_widget_error_layout_list_cover = 2131559410;
    public static int news_widget_item_layout_cover_2x2 = 2131559411;
    public static int news_widget_item_layout_cover_4x2 = 2131559412;
    public static int news_widget_item_layout_land_2x2 = 2131559413;
    public static int news_widget_item_layout_land_4x2 = 2131559414;
    public static int news_widget_item_layout_port_2x2 = 2131559415;
    public static int news_widget_item_layout_port_2x2_300h = 2131559416;
    public static int news_widget_item_layout_port_4x2 = 2131559417;
    public static int news_widget_item_layout_port_4x2_300h = 2131559418;
    public static int news_widget_layout = 2131559419;
    public static int news_widget_layout_card_cover = 2131559420;
    public static int news_widget_list_cover = 2131559421;
    public static int news_widget_list_header_layout = 2131559422;
    public static int news_widget_list_item_layout = 2131559423;
    public static int news_widget_loading_layout_brief = 2131559424;
    public static int news_widget_loading_layout_cover = 2131559425;
    public static int news_widget_loading_layout_list_cover = 2131559426;
    public static int news_widget_loading_layout_medium_large = 2131559427;
    public static int news_widget_loading_layout_small = 2131559428;
    public static int news_widget_preview_2x2 = 2131559429;
    public static int news_widget_preview_2x2_cover = 2131559430;
    public static int news_widget_preview_2x2_land = 2131559431;
    public static int news_widget_preview_2x2_port = 2131559432;
    public static int news_widget_preview_4x2 = 2131559433;
    public static int news_widget_preview_4x2_cover = 2131559434;
    public static int news_widget_preview_4x2_land = 2131559435;
    public static int news_widget_preview_4x2_port = 2131559436;
    public static int news_widget_preview_brief = 2131559437;
    public static int news_widget_preview_large = 2131559438;
    public static int news_widget_preview_list_cover = 2131559439;
    public static int news_widget_preview_medium = 2131559440;
    public static int news_widget_preview_medium_photo_area = 2131559441;
    public static int news_widget_preview_small = 2131559442;
    public static int news_widget_view_flipper = 2131559443;
    public static int news_widget_view_flipper_spare = 2131559444;
    public static int no_item_layout = 2131559445;
    /**
     * The value skips from 2131559445 to 2131559449, and notice_list then takes the next value,
     * 2131559450.
     */
    public static int notice_item = 2131559449;
    public static int notice_list = 2131559450;
    /**
     * At 2131559467 this sits 17 above notice_list, and oobe_dialog_layout takes the very next
     * value.
     */
    public static int on_boarding_option_item = 2131559467;
    public static int oobe_dialog_layout = 2131559468;
    public static int permission_guide_dialog_item = 2131559499;
    public static int permission_guide_dialog_view = 2131559500;
    public static int permissions_item = 2131559501;
    public static int photo_check_layout = 2131559502;
    public static int poll_disclaimer_alert_dialog = 2131559503;
    public static int preference_layout_hidden_sources = 2131559515;
    public static int radio_preference_layout = 2131559576;
    /**
     * This is the largest jump in the class, from 2131559576 to 2131560100, a difference of 524.
     */
    public static int sec_tab_custom_time_picker_dialog = 2131560100;
    public static int sesl_radio_button = 2131560156;
    /**
     * The settings_ entries are consecutive, from 2131560189 to 2131560194.
     */
    public static int settings_activity_main = 2131560189;
    public static int settings_list_new_badge_preference = 2131560190;
    public static int settings_pref_card_header_layout = 2131560191;
    public static int settings_pref_hidden_sources_description_layout = 2131560192;
    public static int settings_pref_news_no_hidden_sources_layout = 2131560193;
    public static int settings_pref_privacy_layout = 2131560194;
    public static int splash = 2131560206;
    public static int toolbar_news_detail = 2131560219;
    public static int view_footer_holder = 2131560225;
    public static int view_help_list_item = 2131560226;
    /**
     * This holds the last and largest value, 2131560227, where the alphabetical and numeric orders
     * both end.
     */
    public static int weather_setting_fragment_layout = 2131560227;
}
