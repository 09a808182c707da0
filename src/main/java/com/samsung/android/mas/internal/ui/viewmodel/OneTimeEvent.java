/*
 * Wraps a value that getContentIfNotHandled returns once; every later call returns null.
 */
package com.samsung.android.mas.internal.ui.viewmodel;

public class OneTimeEvent<T> {

    private T content;

    private boolean handled = false;

    public OneTimeEvent(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

}
