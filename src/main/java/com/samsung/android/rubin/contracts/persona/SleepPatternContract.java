/*
 * Defines content URIs for a sleep-pattern provider: a base authority and two table URIs, each in
 * its own nested class and made by appending a path segment to the base.
 */
package com.samsung.android.rubin.contracts.persona;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class SleepPatternContract {
    public static final Uri baseUri = Uri.parse("content://com.samsung.android.rubin.persona.sleeppattern");

    public abstract static class SleepPatternTable implements BaseColumns {
        public static final Uri sleepPatternInfo = Uri.withAppendedPath(SleepPatternContract.getBaseUri(), "sleep_pattern_info");
    }

    public abstract static class SleepTimeStatsTable implements BaseColumns {
        /**
         * Resolves to the base URI followed by "/sleep_time_stats".
         */
        public static final Uri sleepTimeStats = Uri.withAppendedPath(SleepPatternContract.getBaseUri(), "sleep_time_stats");
    }

    public static Uri getBaseUri() {
        return baseUri;
    }
}
