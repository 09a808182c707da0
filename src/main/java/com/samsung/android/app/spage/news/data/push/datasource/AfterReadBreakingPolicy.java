/*
 * Supplies fixed push-dialog settings under the "AFTER_READ_BREAKING" name. It is enabled by
 * default, shown at most three times, and has a re-display period of 7.
 */
package com.samsung.android.app.spage.news.data.push.datasource;

public final class AfterReadBreakingPolicy extends PushDialogSettings {
    public final int maximumDisplayCount;
    public final int reDisplayPeriod;
    public final boolean enabledByDefault;

    public AfterReadBreakingPolicy() {
        // Each getter override returns its matching final field, so these values cannot change
        // after construction.
        super("AFTER_READ_BREAKING");
        maximumDisplayCount = 3;
        reDisplayPeriod = 7;
        enabledByDefault = true;
    }

    @Override
    public boolean isEnabledByDefault() {
        return enabledByDefault;
    }

    @Override
    public int getMaximumDisplayCount() {
        return maximumDisplayCount;
    }

    @Override
    public int getReDisplayPeriod() {
        return reDisplayPeriod;
    }
}
