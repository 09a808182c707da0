/*
 * String and character constants, some composed from others: BULLET_NL is NL followed by DASH
 * ("\n-") and STRINGS_COMMA_DELIMTER is COMMA followed by SPACE (", ").
 */
package de.caldetix.yana.internal.constants;

/**
 * This class exists for really basic string and character constants.
 */
@SuppressWarnings("PMD")
public interface Text {
    String EMPTY = "";
    String COMMA = ",";
    String DASH = "-";
    char DOT = '.';
    char RIGHT_SQUARE_BRACKET = ']';
    char QUOTE = (char) 34;
    String NL = "\n";
    String BULLET_NL = NL + DASH;
    String SPACE = " ";
    String STRINGS_COMMA_DELIMTER = COMMA + SPACE;
    char GUILLEMOT_RIGHT = (char) 187;
    char QUESTION_MARK = '?';
    char EXCLAMATION_MARK = '!';
    /**
     * 8230 is 0x2026, so this char and the one-character ELLIPSIS sequence hold the same code
     * point.
     */
    char ELLIPSIS_CHAR = (char) 8230;

    static CharSequence createEllipsis() {
        return "\u2026";
    }

    /**
     * Set by calling a static interface method, so this is not a compile-time constant;
     * ELLIPSIS_STRING must stay declared after it so that it reads an initialised value.
     */
    CharSequence ELLIPSIS = createEllipsis();
    String ELLIPSIS_STRING = ELLIPSIS.toString();
}
