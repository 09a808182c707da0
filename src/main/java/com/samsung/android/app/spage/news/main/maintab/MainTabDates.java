/*
 * Supplies a lazily built day formatter and a constant key string, each through its own static
 * getter.
 */
package com.samsung.android.app.spage.news.main.maintab;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class MainTabDates {
    /**
     * Built on the first getValue through Kotlin lazy's default synchronized mode, so concurrent
     * first reads share one formatter.
     */
    public static final Lazy dayFormatterLazy = LazyKt.lazy(() -> createDayFormatter());
    public static final String latestVisitDayKey;

    static {
        latestVisitDayKey = "latestVisitDay";
    }

    public static final DateTimeFormatter getDayFormatter() {
        return getDayFormatterValue();
    }

    public static final String getLatestVisitDayKey() {
        return latestVisitDayKey;
    }

    public static final DateTimeFormatter createDayFormatter() {
        // Gives eight digits, year then month then day, with no separators; the fixed English
        // locale keeps output stable across device locales.
        return DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ENGLISH);
    }

    public static final DateTimeFormatter getDayFormatterValue() {
        return (DateTimeFormatter) dayFormatterLazy.getValue();
    }
}
