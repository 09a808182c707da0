// Stand-in for the vendor platform's desktop-mode (DeX) state, which the framework jar lacks: its
// enabled value is the platform's "disabled" code, as there is no desktop mode here.
package com.samsung.android.desktopmode;

public class SemDesktopModeState {
    public static final int DISABLED = 2;

    public final int enabled = DISABLED;

    public int getEnabled() {
        return enabled;
    }
}
