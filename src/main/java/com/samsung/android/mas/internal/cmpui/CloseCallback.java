/*
 * Signal from the preference center that it has closed itself.
 */
package com.samsung.android.mas.internal.cmpui;

public interface CloseCallback {
    void onClose();
}
