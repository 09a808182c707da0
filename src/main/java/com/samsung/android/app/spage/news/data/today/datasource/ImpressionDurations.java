/*
 * Holds three shared SectionImpressionContract constants in milliseconds, exposed both as public
 * fields and as static getters that return the same instances.
 */
package com.samsung.android.app.spage.news.data.today.datasource;

/**
 * Predefined impression duration contracts.
 */
public abstract class ImpressionDurations {
    // 6 hours
    public static final SectionImpressionContract SIX_HOURS =
            new SectionImpressionContract(21600000L);
    // 7 days
    public static final SectionImpressionContract ONE_WEEK =
            new SectionImpressionContract(604800000L);
    // 1 day
    public static final SectionImpressionContract ONE_DAY =
            new SectionImpressionContract(86400000L);

    public static final SectionImpressionContract getSixHours() {
        return SIX_HOURS;
    }

    public static final SectionImpressionContract getOneWeek() {
        return ONE_WEEK;
    }

    /**
     * Because SectionImpressionContract compares by durationMillis, a new contract built with
     * 86400000L equals ONE_DAY even though it is a different object.
     */
    public static final SectionImpressionContract getOneDay() {
        return ONE_DAY;
    }
}
