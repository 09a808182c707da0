/*
 * Holds the context for MainViewModel and writes Log.i lines for initialize, pause, resume and
 * terminate through a DebugLog tagged "MainModel". The logger is built lazily on the first
 * getLogger call with LazyThreadSafetyMode.NONE, so no lock guards its creation.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Context;
import android.util.Log;

import com.samsung.android.app.spage.common.util.debug.DebugLog;
import com.samsung.android.app.spage.common.util.debug.LogUtils2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class MainModel {

    public Context context;

    /**
     * A Kotlin Lazy whose initializer is createLogger; getValue caches the first result.
     */
    public final Lazy lazyLogger$delegate;

    public final DebugLog getLogger() {
        return (DebugLog) lazyLogger$delegate.getValue();
    }

    public MainModel(Context context) {
        this.lazyLogger$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createLogger());
        this.context = context;
    }

    public static final DebugLog createLogger() {
        DebugLog logger = new DebugLog();
        logger.setTag("MainModel");
        return logger;
    }

    public final void logInitialize() {
        DebugLog logger = this.getLogger();
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("initialize()", 0));
    }

    public final void logPause() {
        DebugLog logger = this.getLogger();
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("pause()", 0));
    }

    public final void logResume(boolean isSwipeResume) {
        DebugLog logger = this.getLogger();
        // The swipe flag is appended to the message, so plain and swipe resumes are
        // distinguishable in the log.
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("resume() swipeIn:" + isSwipeResume, 0));
    }

    public final void logTerminate() {
        DebugLog logger = this.getLogger();
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("terminate()", 0));
        // Drops the context held since construction; the cached logger stays usable afterwards.
        context = null;
    }
}
