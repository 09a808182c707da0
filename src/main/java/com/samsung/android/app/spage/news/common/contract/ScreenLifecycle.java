/*
 * Contract for screens that react to being paused and resumed.
 */
package com.samsung.android.app.spage.news.common.contract;

public interface ScreenLifecycle {
    void onPause2();
    void onResume2();
}
