/*
 * Mirrors view IDs from R.id as static int fields, giving other code one class to name them
 * through. Each value is copied at class initialization, and the fields are not final. Several
 * numbered runs have no array to index them, so code that picks a member by number must map the
 * number itself. Names shared with other alias classes, such as home_page in LayoutResources or
 * dialog_subtitle in ColorResources, hold IDs of a different resource type there.
 */
package com.samsung.thesix;

public abstract class IdResources {
    /**
     * answer_1 through answer_4 form a four-member run. A zero-based choice i maps to
     * answer_(i+1), e.g. choice 2 is answer_3.
     */
    public static int answer_1 = R.id.answer_1;
    public static int answer_2 = R.id.answer_2;
    public static int answer_3 = R.id.answer_3;
    public static int answer_4 = R.id.answer_4;
    /**
     * answer_card, answer_score and answer_text share the answer_ prefix but are single IDs
     * outside the numbered run.
     */
    public static int answer_card = R.id.answer_card;
    public static int answer_score = R.id.answer_score;
    public static int answer_text = R.id.answer_text;
    public static int answers_container = R.id.answers_container;
    public static int answers_correct = R.id.answers_correct;
    public static int answers_total_6 = R.id.answers_total_6;
    public static int answers_total_slash = R.id.answers_total_slash;
    /**
     * avg_speed_count_text pairs with avg_speed_title, as streak_count_text pairs with
     * streak_title further down.
     */
    public static int avg_speed_count_text = R.id.avg_speed_count_text;
    public static int avg_speed_title = R.id.avg_speed_title;
    public static int category_icon = R.id.category_icon;
    public static int category_name = R.id.category_name;
    public static int center_guideline_50 = R.id.center_guideline_50;
    public static int center_guideline_75 = R.id.center_guideline_75;
    /**
     * Three correct_incorrect_ IDs share one prefix and differ by their bg, icon and text
     * suffixes.
     */
    public static int correct_incorrect_bg = R.id.correct_incorrect_bg;
    public static int correct_incorrect_icon = R.id.correct_incorrect_icon;
    public static int correct_incorrect_text = R.id.correct_incorrect_text;
    /**
     * dialog_option_1 and dialog_option_2 form a two-member run next to the dialog title and
     * subtitle IDs.
     */
    public static int dialog_option_1 = R.id.dialog_option_1;
    public static int dialog_option_2 = R.id.dialog_option_2;
    public static int dialog_subtitle = R.id.dialog_subtitle;
    public static int dialog_title = R.id.dialog_title;
    public static int fast_superfast_text = R.id.fast_superfast_text;
    /**
     * gem_correct, gem_incorrect and gem_rainbow are single IDs; the numbered gem IDs are
     * question_gem_1 to question_gem_6 below.
     */
    public static int gem_correct = R.id.gem_correct;
    public static int gem_incorrect = R.id.gem_incorrect;
    public static int gem_rainbow = R.id.gem_rainbow;
    public static int gems_title = R.id.gems_title;
    /**
     * There are three header_ IDs: back icon, more icon and title.
     */
    public static int header_back_icon = R.id.header_back_icon;
    public static int header_more_icon = R.id.header_more_icon;
    public static int header_title = R.id.header_title;
    public static int home_page = R.id.home_page;
    public static int horizontal_scrollview_container = R.id.horizontal_scrollview_container;
    /**
     * lightning1_icon and lightning2_icon carry the digit inside the name rather than at the end.
     */
    public static int lightning1_icon = R.id.lightning1_icon;
    public static int lightning2_icon = R.id.lightning2_icon;
    public static int middle_gap = R.id.middle_gap;
    public static int middle_guideline = R.id.middle_guideline;
    public static int modal_dialog = R.id.modal_dialog;
    public static int model_dialog_card = R.id.model_dialog_card;
    public static int points_earned = R.id.points_earned;
    public static int question_count = R.id.question_count;
    /**
     * Three question_countdown_ IDs name a background, a card and a text.
     */
    public static int question_countdown_bg = R.id.question_countdown_bg;
    public static int question_countdown_card = R.id.question_countdown_card;
    public static int question_countdown_text = R.id.question_countdown_text;
    /**
     * question_gem_1 to question_gem_6 form a six-member run. A zero-based slot i maps to
     * question_gem_(i+1), e.g. slot 5 is question_gem_6.
     */
    public static int question_gem_1 = R.id.question_gem_1;
    public static int question_gem_2 = R.id.question_gem_2;
    public static int question_gem_3 = R.id.question_gem_3;
    public static int question_gem_4 = R.id.question_gem_4;
    public static int question_gem_5 = R.id.question_gem_5;
    public static int question_gem_6 = R.id.question_gem_6;
    public static int question_indicator = R.id.question_indicator;
    public static int question_text = R.id.question_text;
    public static int questions_answers_page = R.id.questions_answers_page;
    /**
     * questions_correct_incorrect, questions_gems, questions_gems_colored and
     * questions_gems_outline are also names in LayoutResources, where the same names hold layout
     * IDs.
     */
    public static int questions_correct_incorrect = R.id.questions_correct_incorrect;
    public static int questions_gems = R.id.questions_gems;
    public static int questions_gems_colored = R.id.questions_gems_colored;
    public static int questions_gems_outline = R.id.questions_gems_outline;
    public static int questions_page_placeholder = R.id.questions_page_placeholder;
    /**
     * The result texts come in top, middle and bottom positions.
     */
    public static int result_bottom_text = R.id.result_bottom_text;
    public static int result_middle_text = R.id.result_middle_text;
    public static int result_top_text = R.id.result_top_text;
    public static int results_score_box = R.id.results_score_box;
    /**
     * score_1 to score_6 form another six-member run, indexed the same way as the gem run.
     */
    public static int score_1 = R.id.score_1;
    public static int score_2 = R.id.score_2;
    public static int score_3 = R.id.score_3;
    public static int score_4 = R.id.score_4;
    public static int score_5 = R.id.score_5;
    public static int score_6 = R.id.score_6;
    public static int score_title = R.id.score_title;
    /**
     * Six sign_in_ account IDs cover a button, its text, a card, a container, a description and a
     * title.
     */
    public static int sign_in_samsung_account_button = R.id.sign_in_samsung_account_button;
    public static int sign_in_samsung_account_button_text = R.id.sign_in_samsung_account_button_text;
    public static int sign_in_samsung_account_card = R.id.sign_in_samsung_account_card;
    public static int sign_in_samsung_account_container = R.id.sign_in_samsung_account_container;
    public static int sign_in_samsung_account_description = R.id.sign_in_samsung_account_description;
    public static int sign_in_samsung_account_title = R.id.sign_in_samsung_account_title;
    public static int speed_streak_score_box = R.id.speed_streak_score_box;
    public static int startup_page = R.id.startup_page;
    public static int streak_container = R.id.streak_container;
    public static int streak_count_text = R.id.streak_count_text;
    public static int streak_icon = R.id.streak_icon;
    public static int streak_title = R.id.streak_title;
    public static int superfast_container = R.id.superfast_container;
    public static int tab_textview = R.id.tab_textview;
    /**
     * tidbit_answer_1 to tidbit_answer_4 follow the four-member answer pattern. The percent
     * background and percent text IDs after them are single entries.
     */
    public static int tidbit_answer_1 = R.id.tidbit_answer_1;
    public static int tidbit_answer_2 = R.id.tidbit_answer_2;
    public static int tidbit_answer_3 = R.id.tidbit_answer_3;
    public static int tidbit_answer_4 = R.id.tidbit_answer_4;
    public static int tidbit_answer_percent_bg = R.id.tidbit_answer_percent_bg;
    public static int tidbit_answer_percent_text = R.id.tidbit_answer_percent_text;
    public static int tidbit_answer_text = R.id.tidbit_answer_text;
    /**
     * tidbits_1 to tidbits_6 form a six-member run, as do tidbits_paging_indicator_1 to _6 below.
     * Both runs have six members, so a loop over one can use the same bound for the other.
     */
    public static int tidbits_1 = R.id.tidbits_1;
    public static int tidbits_2 = R.id.tidbits_2;
    public static int tidbits_3 = R.id.tidbits_3;
    public static int tidbits_4 = R.id.tidbits_4;
    public static int tidbits_5 = R.id.tidbits_5;
    public static int tidbits_6 = R.id.tidbits_6;
    public static int tidbits_container = R.id.tidbits_container;
    public static int tidbits_info_more_text = R.id.tidbits_info_more_text;
    public static int tidbits_info_text = R.id.tidbits_info_text;
    public static int tidbits_page = R.id.tidbits_page;
    public static int tidbits_page_placeholder = R.id.tidbits_page_placeholder;
    public static int tidbits_paging_indicator_1 = R.id.tidbits_paging_indicator_1;
    public static int tidbits_paging_indicator_2 = R.id.tidbits_paging_indicator_2;
    public static int tidbits_paging_indicator_3 = R.id.tidbits_paging_indicator_3;
    public static int tidbits_paging_indicator_4 = R.id.tidbits_paging_indicator_4;
    public static int tidbits_paging_indicator_5 = R.id.tidbits_paging_indicator_5;
    public static int tidbits_paging_indicator_6 = R.id.tidbits_paging_indicator_6;
    public static int tidbits_paging_indicators = R.id.tidbits_paging_indicators;
    /**
     * There are four tidbits_popup_ IDs: the dialog, a done control, info text and question text.
     */
    public static int tidbits_popup_dialog = R.id.tidbits_popup_dialog;
    public static int tidbits_popup_done = R.id.tidbits_popup_done;
    public static int tidbits_popup_info_text = R.id.tidbits_popup_info_text;
    public static int tidbits_popup_question_text = R.id.tidbits_popup_question_text;
    public static int tidbits_question_number = R.id.tidbits_question_number;
    public static int tidbits_question_text = R.id.tidbits_question_text;
    public static int tidbits_tab = R.id.tidbits_tab;
    public static int tier_title = R.id.tier_title;
    /**
     * There are four time_remaining_ IDs: bar, card, container and overlay.
     */
    public static int time_remaining_bar = R.id.time_remaining_bar;
    public static int time_remaining_card = R.id.time_remaining_card;
    public static int time_remaining_container = R.id.time_remaining_container;
    public static int time_remaining_overlay = R.id.time_remaining_overlay;
    public static int total_score_text = R.id.total_score_text;
    /**
     * trivia_app and trivia_tabs are also names in LayoutResources, where they hold layout IDs.
     */
    public static int trivia_app = R.id.trivia_app;
    public static int trivia_header = R.id.trivia_header;
    public static int trivia_horizontal_scrollview = R.id.trivia_horizontal_scrollview;
    public static int trivia_tab = R.id.trivia_tab;
    public static int trivia_tabs = R.id.trivia_tabs;
    public static int trivia_tier_level_text = R.id.trivia_tier_level_text;
    public static int trivia_vertical_scrollview = R.id.trivia_vertical_scrollview;
    /**
     * your_score_gem_and_score, your_score_gem_tier_level and your_score_page share their names
     * with layouts in LayoutResources.
     */
    public static int your_score_container = R.id.your_score_container;
    public static int your_score_gem_and_score = R.id.your_score_gem_and_score;
    public static int your_score_gem_image = R.id.your_score_gem_image;
    public static int your_score_gem_tier_level = R.id.your_score_gem_tier_level;
    public static int your_score_page = R.id.your_score_page;
    public static int your_score_page_placeholder = R.id.your_score_page_placeholder;
    public static int your_score_page_scrollview = R.id.your_score_page_scrollview;
    public static int your_score_tab = R.id.your_score_tab;
}
