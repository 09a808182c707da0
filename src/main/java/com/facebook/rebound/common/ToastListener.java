/*
 * Callback contract for six events: clear, level choice, a text message, two on/off toggles and
 * dismissal.
 */
package com.facebook.rebound.common;

public interface ToastListener {
    void onClear();
    void onLevelSelected(int level);
    void onMessage(String message);
    void onMultipleToastChanged(boolean enabled);
    void onDismiss();
    void onLoggingChanged(boolean enabled);
}
