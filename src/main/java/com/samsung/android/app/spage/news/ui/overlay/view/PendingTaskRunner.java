/*
 * Implemented by views that accept a Runnable to run later through postWhenReady.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

public interface PendingTaskRunner {
    void postWhenReady(Runnable runnable);
}
