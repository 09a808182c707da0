/*
 * Holds one fixed retention period of fourteen days, in milliseconds, and returns it through a
 * static getter.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs;

import java.util.concurrent.TimeUnit;

public abstract class RetentionPolicy2 {

    /**
     * TimeUnit converts 14 days to 1,209,600,000 (14 × 86,400,000), and the value is computed once
     * at class load.
     */
    public static final long retentionMillis = TimeUnit.DAYS.toMillis(14);

    public static final long getRetentionMillis() {
        return retentionMillis;
    }
}
