/*
 * Stand-in for the vendor platform's SemMultiWindowManager, which the framework jar lacks: this
 * platform runs one app full screen, so the multi-window mode is always 0 (none).
 */
package com.samsung.android.app;

public class SemMultiWindowManager {
    public int getMode() {
        return 0;
    }
}
