/*
 * View model that relays each lifecycle callback from LifecycleManager to the MainActivityMonitor
 * singleton for its context, and logs major transitions through MainModel. onCreate2 registers the
 * context before reporting creation. onDestroy2 unregisters it before reporting destruction, then
 * clears the context.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.samsung.android.app.spage.common.util.debug.LogUtils;

public class MainViewModel extends BaseViewModel {

    private static final String TAG = "MainViewModel";

    public Context context;
    public MainModel model;

    public MainViewModel(Context context) {
        LogUtils.debug(TAG, "new()");
        this.context = context;
        model = new MainModel(context);
    }

    @Override
    public void onCreate2() {
        LogUtils.info(TAG, "onCreate()");
        model.logInitialize();
        MainActivityMonitor.getInstance().registerContext(context);
        MainActivityMonitor.getInstance().notifyCreate(context);
    }

    @Override
    public void onResume3() {
        // A plain resume is a swipe resume with swipeIn false, so both report RESUMED to the
        // monitor and differ only in the logged flag.
        onResumeSwipe(false);
    }

    @Override
    public void onResumeSwipe(boolean swipeIn) {
        LogUtils.info(TAG, "onResume()");
        MainActivityMonitor.getInstance().notifyResume(context);
        model.logResume(swipeIn);
    }

    @Override
    public void onStart() {
        LogUtils.debug(TAG, "onUiStarted");
        MainActivityMonitor.getInstance().notifyStart(context);
    }

    @Override
    public void onPause3() {
        LogUtils.info(TAG, "onPause()");
        // The monitor also closes its static closeables during this call.
        MainActivityMonitor.getInstance().notifyPause(context);
        model.logPause();
    }

    @Override
    public void onStop() {
        LogUtils.debug(TAG, "onUiStopped");
        MainActivityMonitor.getInstance().notifyStop(context);
    }

    @Override
    public void onDestroy2() {
        LogUtils.info(TAG, "onDestroy()");
        MainActivityMonitor.getInstance().unregisterContext(context);
        MainActivityMonitor.getInstance().notifyDestroy(context);
        model.logTerminate();
        // Later calls pass a null context, which the monitor routes to the global state and
        // pending references.
        context = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.debug(TAG, "onUiConfigurationChanged");
        MainActivityMonitor.getInstance().notifyConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        LogUtils.debug(TAG, "onActivityResult");
        MainActivityMonitor.getInstance().notifyActivityResult(context, requestCode, resultCode, data);
    }
}
