/*
 * Holds a single flag fixed to true at class load, read through isEnabled.
 */
package com.samsung.android.app.spage.news.main.maintab;

public abstract class MainTabFlags {
    public static final boolean enabled;

    static {
        enabled = true;
    }

    public static final boolean isEnabled() {
        return enabled;
    }
}
