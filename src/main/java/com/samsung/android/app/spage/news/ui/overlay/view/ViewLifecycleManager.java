/*
 * Facade that gives a view and its view model a LifecycleManager with deferral enabled, and
 * forwards lifecycle requests and one-off events to it. initialize decides when deferred requests
 * are released, then requests creation.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.samsung.android.app.spage.common.util.debug.LogUtils;

public class ViewLifecycleManager {

    static final String TAG = "ViewLifecycleManager";

    public final LifecycleManager lifecycle;

    public ViewComponent view;

    public ViewLifecycleManager(ViewComponent view, BaseViewModel viewModel) {
        LogUtils.debug(TAG, "new ViewLifecycleManager()");
        this.view = view;
        // true enables deferral, so requests stay parked until flushPendingMessage runs.
        this.lifecycle = new LifecycleManager(view, viewModel, true);
    }

    public View getView() {
        return view.getView();
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycle.dispatchActivityResult(requestCode, resultCode, data);
    }

    public void dispatchWindowVisibility(int toVisibility) {
        lifecycle.dispatchWindowVisibility(toVisibility);
    }

    public void dispatchTrimMemory(int level) {
        lifecycle.dispatchTrimMemory(level);
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        lifecycle.dispatchConfigurationChanged(newConfig);
    }

    /**
     * If the view implements PendingTaskRunner, requests stay parked until the view runs
     * flushPending. Otherwise the flush happens immediately and requestCreate is applied on the
     * next main-loop turn.
     */
    public void initialize() {
        if (view instanceof PendingTaskRunner) {
            ((PendingTaskRunner) view).postWhenReady(this::flushPending);
        } else {
            lifecycle.flushPendingMessage();
        }
        // If flushPending has not run by the time this message is handled, it is stored as
        // pendingMessage and replayed on the flush.
        lifecycle.requestCreate();
    }

    public final void flushPending() {
        LogUtils.debug(TAG, "try to send pended message");
        lifecycle.flushPendingMessage();
    }

    public void start() {
        lifecycle.requestStart();
    }

    public void pause() {
        lifecycle.requestPause();
    }

    public void resume(boolean swipeMode) {
        lifecycle.requestResume(swipeMode);
    }

    public void stop() {
        lifecycle.requestStop();
    }

    public void destroy() {
        lifecycle.requestDestroy();
    }
}
