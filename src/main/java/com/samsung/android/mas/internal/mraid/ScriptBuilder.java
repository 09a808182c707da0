/*
 * Turns a bare script call into the full text that MraidBridge evaluates in the WebView.
 */
package com.samsung.android.mas.internal.mraid;

public interface ScriptBuilder {
    String wrap(String script);
}
