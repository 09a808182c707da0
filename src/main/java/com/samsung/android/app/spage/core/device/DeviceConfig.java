package com.samsung.android.app.spage.core.device;

import com.samsung.android.app.spage.debug.DebugFlags;

/** Device checks of the card framework. */
public final class DeviceConfig {
    /**
     * Whether device-feature checks (floating features) are skipped, so that features can be tried
     * on a device that doesn't declare them: only in debug builds.
     */
    public static final boolean skipFeatureCheck = DebugFlags.enabled;

    private DeviceConfig() {
    }
}
