/*
 * Mirrors the app's string resource IDs from R.string as static int fields, copied at class
 * initialization and not final. Text is fetched by passing one of these IDs to getString or a
 * similar lookup.
 */
package com.samsung.thesix;

public abstract class StringResources {
    public static int answer_correct = R.string.answer_correct;
    public static int answer_incorrect = R.string.answer_incorrect;
    public static int app_name = R.string.app_name;
    public static int avg_speed = R.string.avg_speed;
    public static int connection_required = R.string.connection_required;
    public static int done = R.string.done;
    /**
     * The exit_ trio and stay_in_game are separate from network_error_title, network_error_retry
     * and network_error_exit_game, which form their own trio.
     */
    public static int exit_now = R.string.exit_now;
    public static int exit_subtitle = R.string.exit_subtitle;
    public static int exit_title = R.string.exit_title;
    /**
     * fast and superfast are separate strings, as are streak and longest_streak.
     */
    public static int fast = R.string.fast;
    public static int gems = R.string.gems;
    public static int go_to_wifi_settings = R.string.go_to_wifi_settings;
    public static int home = R.string.home;
    public static int level = R.string.level;
    public static int longest_streak = R.string.longest_streak;
    public static int more = R.string.more;
    public static int network_error_exit_game = R.string.network_error_exit_game;
    public static int network_error_retry = R.string.network_error_retry;
    public static int network_error_title = R.string.network_error_title;
    public static int points = R.string.points;
    public static int question = R.string.question;
    public static int samsung_account_dialog_title = R.string.samsung_account_dialog_title;
    public static int samsung_account_login_title = R.string.samsung_account_login_title;
    public static int score = R.string.score;
    /**
     * second and seconds are two plain strings rather than one plurals resource, so the caller
     * chooses by count, e.g. 1 takes second and 5 takes seconds.
     */
    public static int second = R.string.second;
    public static int seconds = R.string.seconds;
    public static int something_went_wrong = R.string.something_went_wrong;
    public static int start_game = R.string.start_game;
    public static int stay_in_game = R.string.stay_in_game;
    public static int streak = R.string.streak;
    public static int superfast = R.string.superfast;
    public static int time_left = R.string.time_left;
    /**
     * time_left and times_up are distinct entries.
     */
    public static int times_up = R.string.times_up;
    public static int trivia_game_name = R.string.trivia_game_name;
    public static int trivia_tier = R.string.trivia_tier;
    public static int your_score_incorrect = R.string.your_score_incorrect;
    public static int your_tier = R.string.your_tier;
}
