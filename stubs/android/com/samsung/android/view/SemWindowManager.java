// Stand-in for the vendor platform's window manager, which the framework jar lacks: this platform
// sends the home key to no app and has no folding screen, so a request for the home key is
// refused and registered fold listeners are kept but never called.
package com.samsung.android.view;

import android.content.ComponentName;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class SemWindowManager {

    private static final SemWindowManager INSTANCE = new SemWindowManager();

    private final List<FoldStateListener> foldStateListeners = new ArrayList<>();

    public interface FoldStateListener {
        void onFoldStateChanged(boolean folded);

        void onTableModeChanged(boolean opened);
    }

    private SemWindowManager() {
    }

    public static SemWindowManager getInstance() {
        return INSTANCE;
    }

    /** Asks to receive the given system key; returns whether the platform will send it. */
    public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
        return false;
    }

    public synchronized void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        foldStateListeners.add(listener);
    }

    public synchronized void unregisterFoldStateListener(FoldStateListener listener) {
        foldStateListeners.remove(listener);
    }
}
