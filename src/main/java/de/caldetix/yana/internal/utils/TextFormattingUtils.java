/*
 * Text helpers that append an ellipsis, test whether text ends in closing punctuation, and join a
 * sorted, limited list of strings into one line.
 */
package de.caldetix.yana.internal.utils;

import android.text.SpannableStringBuilder;

import de.caldetix.yana.internal.constants.Text;

import java.util.Collections;
import java.util.List;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;
import static de.caldetix.yana.internal.utils.Preconditions.get;

public final class TextFormattingUtils {
    /**
     * Copies the text into a new builder, so the caller's sequence is unchanged.
     */
    public static SpannableStringBuilder finishTextWithEllipses(final CharSequence text) {
        return finishTextWithEllipses(new SpannableStringBuilder(get(text)));
    }

    /**
     * Appends to the builder that was passed in and returns that same builder, changing it in
     * place.
     */
    public static SpannableStringBuilder finishTextWithEllipses(final SpannableStringBuilder text) {
        return get(text).append(Text.ELLIPSIS_STRING);
    }

    public static boolean hasTextEnding(final CharSequence text) {
        checkNotNull(text, "Sentence cannot be null");

        // Besides . ? and !, a single ellipsis character, a closing guillemet, a bracket or a
        // double quote also counts as an ending.
        return
            endsWithChar(text, '\u2026') ||
            endsWithChar(text, '.') ||
            endsWithChar(text, '?') ||
            endsWithChar(text, '!') ||
            endsWithChar(text, '\u00bb') ||
            endsWithChar(text, ']') ||
            endsWithChar(text, '"');
    }

    static boolean endsWithChar(
            final CharSequence text,
            final char c) {
        // Empty text never matches, which keeps charAt from reading index -1.
        return TextUtils.isNotEmpty(get(text)) ? text.charAt(text.length() - 1) == c : false;
    }

    public static String concatenateStrings(
            final List<String> translations,
            final int limit,
            final int maxLength,
            final String separator) {
        checkNotNull(translations, "Translations cannot be null.");

        // Sorts the caller's list in place, so the list must be modifiable.
        Collections.sort(translations);

        final List<String> slice =
            translations.subList(0, Math.min(limit, translations.size()));

        final StringBuilder sb = new StringBuilder(slice.size());

        int totalValues = 0;

        for (final String val : slice) {
            // The check counts only the value and not the separator after it, and it uses strict
            // less-than; a value that doesn't fit is skipped, but later, shorter values may still
            // be added.
            if (sb.length() + val.length() < maxLength) {
                sb.append(val).append(separator);
                totalValues++;
            } // else drop the value
        }

        if (sb.length() == 0) {
            return sb.toString();
        }

        // remove the trailing separator
        sb.replace(sb.length() - separator.length(), sb.length(), "");

        // For example, [c, a, b] with limit 2, maxLength 10 and separator ", " sorts and slices to
        // [a, b] and builds "a, b". Because 3 > 2, the result is "a, b …".
        if (translations.size() > limit || totalValues < translations.size()) {
            sb.append(" ").append('\u2026');
        }

        return sb.toString();
    }
}
