/*
 * Supplies fixed push-dialog settings under the "AFTER_READ_EDITOR" name. It is enabled by
 * default, shown at most three times, and has a re-display period of 7.
 */
package com.samsung.android.app.spage.news.data.push.datasource;

public final class AfterReadEditorPolicy extends PushDialogSettings {
    public final int maximumDisplayCount;
    public final int reDisplayPeriod;
    public final boolean enabledByDefault;

    public AfterReadEditorPolicy() {
        // Shares its name with AfterReadEditorFallbackPolicy, and the two differ only in the
        // display cap and the re-display period.
        super("AFTER_READ_EDITOR");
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
