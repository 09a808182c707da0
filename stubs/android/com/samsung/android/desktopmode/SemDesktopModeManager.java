// Stand-in for the vendor platform's desktop-mode (DeX) manager, which the framework jar lacks.
// This platform has no desktop mode: the state stays disabled, so registered listeners are kept
// but never called.
package com.samsung.android.desktopmode;

import java.util.ArrayList;
import java.util.List;

public class SemDesktopModeManager {
    public interface DesktopModeListener {
        void onDesktopModeStateChanged(SemDesktopModeState state);
    }

    private final SemDesktopModeState state = new SemDesktopModeState();
    private final List<DesktopModeListener> listeners = new ArrayList<>();

    public void registerListener(DesktopModeListener listener) {
        listeners.add(listener);
    }

    public SemDesktopModeState getDesktopModeState() {
        return state;
    }
}
