package com.samsung.android.app.spage.news.ui.overlay.util;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * Defines overlay lifecycle events for a Page Overlay and provides utility methods for converting
 * between event objects and their corresponding integer codes. Each event corresponds to a specific
 * stage of the overlay lifecycle, such as creation or destruction. The event codes can be converted
 * back to event objects using a static method, and descriptive labels can be retrieved for each
 * event.
 */
public enum OverlayLifecycleEvent {
    ON_CREATED(0, "onCreated"),
    ON_STARTED(1, "onStarted"),
    ON_RESUMED(2, "onResumed"),
    ON_PAUSED(3, "onPaused"),
    ON_STOPPED(4, "onStopped"),
    ON_DESTROYED(5, "onDestroyed");

    public static final SparseArray<OverlayLifecycleEvent> byCode = new SparseArray<>();

    static {
        // This block must stay below the byCode initializer: static initializers run in textual
        // order, so running it earlier would put into a map that does not exist yet.
        Arrays.stream(values())
                .forEach(OverlayLifecycleEvent::register);
    }

    public final int code;
    public final String label;

    OverlayLifecycleEvent(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static OverlayLifecycleEvent[] allValues() {
        return new OverlayLifecycleEvent[]{
                ON_CREATED,
                ON_STARTED,
                ON_RESUMED,
                ON_PAUSED,
                ON_STOPPED,
                ON_DESTROYED
        };
    }

    /**
     * Returns null for any code that was never registered, e.g. 6 or -1.
     */
    public static OverlayLifecycleEvent fromCode(int code) {
        return byCode.get(code);
    }

    public static void register(OverlayLifecycleEvent event) {
        byCode.put(event.code, event);
    }

    @Override
    public String toString() {
        // Prints e.g. "[2] : onResumed"; "Unknown" appears only if byCode lacks this constant's
        // code.
        return "[" + code + "] : " + (byCode.get(code) == null ? "Unknown" : byCode.get(code).label);
    }
}
