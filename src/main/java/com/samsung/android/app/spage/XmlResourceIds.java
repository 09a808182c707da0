/*
 * Maps XML resource names to int ids as public static fields, read without an instance. The 24 ids
 * run without gaps from 2132213764 to 2132213787 in name order, each one above the field declared
 * before it. For example, news_widget_info_2x2 through news_widget_info_list_cover take 2132213766
 * to 2132213772.
 */
package com.samsung.android.app.spage;

/* XML resource ids. */
public abstract class XmlResourceIds {
    public static int meta_229_samsung_news = 2132213764;
    public static int network_security_config = 2132213765;
    public static int news_widget_info_2x2 = 2132213766;
    public static int news_widget_info_2x2_cover = 2132213767;
    public static int news_widget_info_4x2 = 2132213768;
    public static int news_widget_info_4x2_cover = 2132213769;
    public static int news_widget_info_card = 2132213770;
    public static int news_widget_info_cover_samsung = 2132213771;
    public static int news_widget_info_list_cover = 2132213772;
    public static int news_widget_support_cell_size_4x2 = 2132213773;
    /**
     * The preference entries continue the run at 2132213774, one after
     * news_widget_support_cell_size_4x2.
     */
    public static int preference_commonsettings = 2132213774;
    public static int preference_developer_setting_advertisement = 2132213775;
    public static int preference_developer_setting_briefing = 2132213776;
    public static int preference_developer_setting_main_tab = 2132213777;
    public static int preference_developer_setting_marketing = 2132213778;
    public static int preference_developer_setting_on_boarding = 2132213779;
    public static int preference_developer_setting_popup = 2132213780;
    public static int preference_developer_settings = 2132213781;
    public static int preference_developer_settings_local_fake_region = 2132213782;
    public static int preference_following = 2132213783;
    public static int preference_hidden_sources = 2132213784;
    public static int runtime_manifest_overlay = 2132213785;
    public static int searchable = 2132213786;
    public static int zeropage_info = 2132213787;
}
