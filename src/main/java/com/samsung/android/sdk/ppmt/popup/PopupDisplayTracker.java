package com.samsung.android.sdk.ppmt.popup;

/** The display id of the popup on screen; -1 when none is. */
public class PopupDisplayTracker {
    private static int currentDisplayId = -1;

    public static synchronized int getCurrentDisplayId() {
        return currentDisplayId;
    }

    public static synchronized void setCurrentDisplayId(int displayId) {
        currentDisplayId = displayId;
    }
}
