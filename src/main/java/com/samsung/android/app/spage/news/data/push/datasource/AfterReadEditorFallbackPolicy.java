/*
 * Supplies push-dialog settings under the same "AFTER_READ_EDITOR" name as AfterReadEditorPolicy.
 * It is enabled by default and has no practical cap on display count.
 */
package com.samsung.android.app.spage.news.data.push.datasource;

public final class AfterReadEditorFallbackPolicy extends PushDialogSettings {
    // Not set in the constructor, so it stays 0 unless assigned from outside.
    public int reDisplayPeriod;
    public final int maximumDisplayCount;
    public final boolean enabledByDefault;

    public AfterReadEditorFallbackPolicy() {
        super("AFTER_READ_EDITOR");
        // Integer.MAX_VALUE stands as an effectively unlimited maximum display count.
        maximumDisplayCount = Integer.MAX_VALUE;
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
        // Returns whatever reDisplayPeriod holds at call time, because this field is mutable,
        // unlike the other two.
        return reDisplayPeriod;
    }
}
