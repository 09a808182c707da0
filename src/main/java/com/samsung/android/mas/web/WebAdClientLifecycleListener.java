/*
 * A pair of callbacks that signal when a web client becomes active or inactive.
 */
package com.samsung.android.mas.web;

public interface WebAdClientLifecycleListener {
    void onClientActive();

    void onClientInactive();
}
