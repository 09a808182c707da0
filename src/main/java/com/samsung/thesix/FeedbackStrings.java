/*
 * Holds two R.raw IDs, so they open as raw resource streams, not as strings.
 */
package com.samsung.thesix;

public abstract class FeedbackStrings {
    public static int correct_answer = R.raw.correct_answer;
    public static int wrong_answer = R.raw.wrong_answer;
}
