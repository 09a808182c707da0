/*
 * Declares a query for a version number, with a flag for the cached value, and three version
 * strings. The nested helper fills in the default for the flag when a caller leaves it out.
 */
package com.samsung.android.app.spage.common.domain.system.datasource;

public interface OneUiVersionSource {
    int getOneUIVersion(boolean cached);
    String getReleaseLabel();
    String getVersionCode();
    String getVersionName();

    abstract class OneUiVersionDefaults {
        public static int getOneUIVersion(OneUiVersionSource oneUiVersionSource, boolean cached, int mask, Object handler) {
            // Only a null handler is accepted; any other value throws before the source is
            // queried.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOneUIVersion");
            }
            // Mask bit 1 means the caller left out cached, so true is passed; e.g. mask 1 with
            // cached false still passes true, while mask 0 passes cached as given.
            return oneUiVersionSource.getOneUIVersion((mask & 1) != 0 ? true : cached);
        }
    }
}
