/*
 * Holds seven named int identifiers as mutable static fields, listed alphabetically with ascending
 * values; 2131689475 falls inside the range but belongs to no field.
 */
package com.samsung.android.app.spage;

public abstract class MenuResources {
    public static int about_spage_action_menus = 2131689472;
    public static int following_tab_menu = 2131689473;
    public static int main_tab_menu = 2131689474;
    public static int menu_news_detail = 2131689476;
    public static int menu_news_item = 2131689477;
    public static int menu_news_section_header = 2131689478;
    public static int menu_search = 2131689479;
}
