/*
 * Mirrors the app's layout resource IDs from R.layout as static int fields, copied once at class
 * initialization and not final. Many entries come as a base layout plus variants with the suffix
 * _large, _tablet_port, _tablet_land or _dex. The class holds no logic for choosing a variant, so
 * callers pick which field to inflate.
 */
package com.samsung.thesix;

public abstract class LayoutResources {
    /**
     * avg_speed_and_streak has a _large twin, as do question_answer_bubble, tidbits_answer_box and
     * the three your_score_ parts below. Switching size means switching field.
     */
    public static int avg_speed_and_streak = R.layout.avg_speed_and_streak;
    public static int avg_speed_and_streak_large = R.layout.avg_speed_and_streak_large;
    public static int header = R.layout.header;
    public static int home_page = R.layout.home_page;
    public static int modal_dialog = R.layout.modal_dialog;
    public static int question_answer_bubble = R.layout.question_answer_bubble;
    public static int question_answer_bubble_large = R.layout.question_answer_bubble_large;
    public static int question_time_bar = R.layout.question_time_bar;
    /**
     * questions_correct_incorrect has only a tablet portrait variant, while questions_page below
     * has both tablet portrait and tablet landscape variants.
     */
    public static int questions_correct_incorrect = R.layout.questions_correct_incorrect;
    public static int questions_correct_incorrect_tablet_port = R.layout.questions_correct_incorrect_tablet_port;
    /**
     * There are four questions_gems layouts: a plain one, colored, common and outline.
     */
    public static int questions_gems = R.layout.questions_gems;
    public static int questions_gems_colored = R.layout.questions_gems_colored;
    public static int questions_gems_common = R.layout.questions_gems_common;
    public static int questions_gems_outline = R.layout.questions_gems_outline;
    public static int questions_page = R.layout.questions_page;
    public static int questions_page_tablet_land = R.layout.questions_page_tablet_land;
    public static int questions_page_tablet_port = R.layout.questions_page_tablet_port;
    public static int samsung_account_login_dialog = R.layout.samsung_account_login_dialog;
    public static int tab_bubble = R.layout.tab_bubble;
    public static int tidbits_answer_box = R.layout.tidbits_answer_box;
    public static int tidbits_answer_box_large = R.layout.tidbits_answer_box_large;
    /**
     * tidbits_item and tidbits_page each have _dex and _tablet_port variants. trivia_app has only
     * _dex, and your_score_page has both.
     */
    public static int tidbits_item = R.layout.tidbits_item;
    public static int tidbits_item_dex = R.layout.tidbits_item_dex;
    public static int tidbits_item_tablet_port = R.layout.tidbits_item_tablet_port;
    public static int tidbits_page = R.layout.tidbits_page;
    public static int tidbits_page_dex = R.layout.tidbits_page_dex;
    public static int tidbits_page_tablet_port = R.layout.tidbits_page_tablet_port;
    public static int tidbits_paging_indicator = R.layout.tidbits_paging_indicator;
    public static int tidbits_popup_dialog = R.layout.tidbits_popup_dialog;
    public static int trivia_app = R.layout.trivia_app;
    public static int trivia_app_dex = R.layout.trivia_app_dex;
    public static int trivia_startup = R.layout.trivia_startup;
    public static int trivia_tabs = R.layout.trivia_tabs;
    public static int your_score_answer_score = R.layout.your_score_answer_score;
    public static int your_score_answer_score_large = R.layout.your_score_answer_score_large;
    public static int your_score_gem_and_score = R.layout.your_score_gem_and_score;
    public static int your_score_gem_and_score_large = R.layout.your_score_gem_and_score_large;
    public static int your_score_gem_tier_level = R.layout.your_score_gem_tier_level;
    public static int your_score_gem_tier_level_large = R.layout.your_score_gem_tier_level_large;
    public static int your_score_page = R.layout.your_score_page;
    public static int your_score_page_dex = R.layout.your_score_page_dex;
    public static int your_score_page_tablet_port = R.layout.your_score_page_tablet_port;
}
