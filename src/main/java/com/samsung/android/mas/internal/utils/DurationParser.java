/*
 * Converts a list of duration strings into millisecond offsets, accepting a bare number with
 * optional percent sign, hh:mm:ss, or hh:mm:ss.fff.
 */
package com.samsung.android.mas.internal.utils;

import com.samsung.android.mas.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DurationParser {

    /**
     * Parse durations to milliseconds.
     */
    public static List<Long> parseDurationsToMillis(List<String> durations, long videoRunningTimeMillis) {
        if (durations == null) {
            return null;
        }

        List<Long> timeMillisList = new ArrayList<>();

        for (String duration : durations) {
            // The part count picks the form; a trailing '%' leaves an empty last element that
            // split drops, so "25%" gives one part. A null element throws here.
            String[] parts = duration.split("[:.%]");

            try {
                long durationMillis;

                if (parts.length == 1) {
                    // parse percentage
                    durationMillis = (Long.parseLong(parts[0]) * videoRunningTimeMillis * 10);
                } else if (parts.length == 3) {
                    // parse 00:00:00 form
                    durationMillis = Long.parseLong(parts[0]) * 3600000
                            + Long.parseLong(parts[1]) * 60000
                            + Long.parseLong(parts[2]) * 1000;
                } else if (parts.length == 4) {
                    // parse 00:00:00.000 form
                    durationMillis = (Long.parseLong(parts[0]) * 3600000
                            + Long.parseLong(parts[1]) * 60000
                            + Long.parseLong(parts[2]) * 1000
                            + Long.parseLong(parts[3]));
                } else {
                    Logger.logError("GetOffsetToTimeStamp", "durationToLong: invalid duration");
                    continue;
                }
                // Example: "00:01:30" gives 90000 and "00:01:30.500" gives 90500.
                timeMillisList.add(durationMillis);
            } catch (NumberFormatException e) {
                Logger.logError("GetOffsetToTimeStamp", "durationToLong: invalid duration");
            }
        }
        // Failed entries are logged and skipped, so the result can be shorter than the input and
        // indexes need not line up; a null list returns null and an empty one an empty list.
        return timeMillisList;
    }
}
