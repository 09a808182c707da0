/*
 * Shared content constants: durations built from TimeConstants, accepted image file extensions,
 * and tables of field names with their rows indexed by notification type, notification style or
 * layout. Validity checks for those indices sit next to the tables.
 */
package com.samsung.android.sdk.smp.common.constants;

import java.util.Arrays;
import java.util.List;

public abstract class ContentConstants {
    public static final List<Integer> ZERO_CODES = Arrays.asList(0, 0);
    public static final List<Integer> SPECIAL_CODES = Arrays.asList(21, 8);

    /**
     * Computed in long: 7 × 86,400,000 = 604,800,000 ms.
     */
    public static final long SEVEN_DAYS_MILLIS = 7L * TimeConstants.DAY_MILLIS;
    public static final long RETENTION_MILLIS = 30L * TimeConstants.MINUTE_MILLIS;
    public static final long EXPIRY_MILLIS = 30L * TimeConstants.MINUTE_MILLIS;

    public static final long ONE_HOUR_MILLIS = TimeConstants.HOUR_MILLIS;
    public static final long ONE_DAY_MILLIS = TimeConstants.DAY_MILLIS;
    public static final long SIX_HOURS_MILLIS = 6L * TimeConstants.HOUR_MILLIS;
    public static final long CLEANUP_MILLIS = ONE_DAY_MILLIS;

    /**
     * Lower- and upper-case forms are both listed, so an exact match accepts "png" and "PNG" but
     * not "Png".
     */
    public static final String[] IMAGE_EXTENSIONS = new String[]{"jpg", "png", "bmp", "JPG", "PNG", "BMP"};

    public abstract static class NotificationFields {
        /**
         * The type tables have three rows and the style tables five; a row that is an empty array
         * names no fields.
         */
        public static final String[][] TEXT_FIELDS_BY_TYPE = new String[][]{new String[]{"contentTitle", "contentText", "subContentText"}, new String[0],
                new String[0]};
        public static final String[][] TEXT_FIELDS_BY_STYLE = new String[][]{new String[0], new String[]{"contentTitle", "contentText"},
                new String[]{"contentTitle", "contentText"}, new String[]{"contentTitle", "contentText"}, new String[0]};
        public static final String[][] IMAGE_FIELDS_BY_TYPE = new String[][]{new String[]{"smallIcon", "largeIcon"}, new String[]{"banner"},
                new String[]{"flip_f"}};
        public static final String[][] IMAGE_FIELDS_BY_STYLE = new String[][]{new String[0], new String[]{"smallIcon", "largeIcon", "bigPicture"},
                new String[]{"smallIcon", "largeIcon", "bigPicture"}, new String[]{"smallIcon", "largeIcon"}, new String[]{"flip_e"}};

        /**
         * Type must be 1 to 3 and style must be 1, 2, 4 or 5, so style 3 is rejected: (2, 3)
         * returns false and (2, 4) returns true.
         */
        public static boolean isValidTypeAndStyle(int type, int style) {
            return (1 <= type && type <= 3) && (style == 1 || style == 2 || style == 4 || style == 5);
        }
    }

    public abstract static class LayoutFields {
        /**
         * Both tables have four rows; "popupmain" appears only in POPUP_SECTIONS rows 1 and 2, and
         * "web" only in BODY_SECTIONS row 3.
         */
        public static final String[][] BODY_SECTIONS = new String[][]{new String[]{"body"}, new String[0], new String[]{"body"}, new String[]{"web"}};
        public static final String[][] POPUP_SECTIONS = new String[][]{new String[0], new String[]{"popupmain"}, new String[]{"popupmain"}, new String[0]};

        /**
         * Accepts 1 through 4 inclusive, so 0 and 5 both return false.
         */
        public static boolean isValidLayout(int layout) {
            return 1 <= layout && layout <= 4;
        }
    }

}
