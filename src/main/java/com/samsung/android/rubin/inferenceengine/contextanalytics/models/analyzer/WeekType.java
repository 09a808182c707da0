/*
 * Lists week categories: all days, weekday, weekend, each day from Sunday to Saturday, and
 * unknown.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.models.analyzer;

public enum WeekType {
    ALL, WEEKDAY, WEEKEND, SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, UNKNOWN;

    /**
     * Builds a new array on each call, so changes one caller makes don't reach another.
     */
    public static WeekType[] getAll() {
        return new WeekType[]{ALL, WEEKDAY, WEEKEND, SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, UNKNOWN};
    }
}
