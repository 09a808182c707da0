/*
 * Declares four no-argument callbacks, one each for key cancel, down, long press and up.
 */
package com.samsung.android.app.spage.common.util.keyevent;

/**
 * Listener for key events.
 */
public interface KeyEventListener {

    void onKeyCancel();

    void onKeyDown();

    void onKeyLongPress();

    void onKeyUp();

}
