/*
 * All three fields point at R.integer entries, so read them as integers with Resources.getInteger
 * and not as pixel sizes.
 */
package com.samsung.thesix;

public abstract class DimenResources {
    public static int tidbits_info_text_max_lines = R.integer.tidbits_info_text_max_lines;
    public static int tidbits_question_text_max_lines = R.integer.tidbits_question_text_max_lines;
    public static int your_score_speed_closed_folder_text_size = R.integer.your_score_speed_closed_folder_text_size;
}
