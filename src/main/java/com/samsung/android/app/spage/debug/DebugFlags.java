package com.samsung.android.app.spage.debug;

import com.samsung.android.app.spage.log.LogConfig;

/** The older versions' debug switch: on when the app writes debug logs. */
public final class DebugFlags {
    public static final boolean enabled = LogConfig.isDebug();

    private DebugFlags() {
    }
}
