/*
 * Tracks whether the app is visible and runs caller-supplied background and foreground actions
 * when that changes. activeCount follows activity start and stop; pipCount follows the ON_START
 * and ON_STOP events of whatever lifecycle this object is registered on. Foreground fires when
 * either counter rises to 1. Background fires when either counter falls to 0 with the other at 0,
 * and also directly on screen off, on onPlayerDestroyed, and when an activity stops with the
 * screen off. Each dispatch runs the activity pair, then the fallback pair, skipping unset ones.
 * Companion.getInstance supplies one shared instance.
 */
package com.samsung.android.app.spage.observer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.util.device.PreferenceHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.concurrent.atomic.AtomicInteger;

public final class ApplicationLifecycleObserver implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Volatile so a thread that reads it outside the lock in getInstance sees a fully built
     * object.
     */
    private static volatile ApplicationLifecycleObserver instance;
    public static final Companion Companion = new Companion(null);
    /**
     * Set by setActivityActions; each dispatch runs these first, and a later call replaces both.
     */
    private Function0<Unit> activeBgAction;
    private Function0<Unit> activeFgAction;
    /**
     * Builds the Logger through LoggerProvider on the first getLogger call; later calls reuse it.
     */
    private final Lazy logger$delegate = LazyKt.lazy(LoggerProvider.INSTANCE);
    /**
     * Number of started activities not yet stopped; incremented in onActivityStarted and
     * decremented in onActivityStopped, with each increment or decrement and its test done as one
     * atomic step.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Counts ON_START events minus ON_STOP events seen by startForegroundService and
     * stopForegroundService, independent of activities.
     */
    private AtomicInteger pipCount = new AtomicInteger(0);
    /**
     * Set by setFallbackActions; run after the activity pair in each dispatch, so both pairs fire
     * when both are set.
     */
    private Function0<Unit> pendingBgAction;
    private Function0<Unit> pendingFgAction;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked locking: the unlocked read skips the lock once the instance exists, and
         * the second read inside the lock stops two threads that both saw null from each building
         * one.
         */
        public final ApplicationLifecycleObserver getInstance() {
            ApplicationLifecycleObserver peekInstance = ApplicationLifecycleObserver.peekInstance();
            if (peekInstance == null) {
                synchronized (this) {
                    peekInstance = ApplicationLifecycleObserver.peekInstance();
                    if (peekInstance == null) {
                        peekInstance = new ApplicationLifecycleObserver();
                        ApplicationLifecycleObserver.setInstance(peekInstance);
                    }
                }
            }
            return peekInstance;
        }

        // Kotlin default-constructor marker overload
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final ApplicationLifecycleObserver peekInstance() {
        return instance;
    }

    /**
     * Public, so any caller can replace or clear the shared instance; getInstance then builds a
     * new one if it was cleared to null.
     */
    public static final void setInstance(ApplicationLifecycleObserver instance) {
        ApplicationLifecycleObserver.instance = instance;
    }

    /**
     * Runs the activity background action before the fallback one; a null field is skipped, and an
     * exception from the first stops the second.
     */
    private final void dispatchBackground() {
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        // logs when debugging, when the logger's level allows info, or when logging is forced
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onAppGoingToBackground", 0));
        }
        Function0<Unit> bgAction = this.activeBgAction;
        if (bgAction != null) {
            bgAction.invoke();
        }
        Function0<Unit> pendingBgAction = this.pendingBgAction;
        if (pendingBgAction != null) {
            pendingBgAction.invoke();
        }
    }

    /**
     * Same order as dispatchBackground: activity foreground action, then fallback foreground
     * action.
     */
    private final void dispatchForeground() {
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onAppGoingToForeground", 0));
        }
        Function0<Unit> fgAction = this.activeFgAction;
        if (fgAction != null) {
            fgAction.invoke();
        }
        Function0<Unit> pendingFgAction = this.pendingFgAction;
        if (pendingFgAction != null) {
            pendingFgAction.invoke();
        }
    }

    /**
     * Both arguments must be non-null; checkNotNullParameter throws before any field changes, so
     * the pair is never half-set.
     */
    public final void setActivityActions(Function0<Unit> actionBg, Function0<Unit> actionFg) {
        Intrinsics.checkNotNullParameter(actionBg, "actionBg");
        Intrinsics.checkNotNullParameter(actionFg, "actionFg");
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("setActionsForActivity", 0));
        }
        this.activeBgAction = actionBg;
        this.activeFgAction = actionFg;
    }

    /**
     * Fills the second pair that dispatches run after the activity pair; the same non-null rule
     * applies.
     */
    public final void setFallbackActions(Function0<Unit> actionBg, Function0<Unit> actionFg) {
        Intrinsics.checkNotNullParameter(actionBg, "actionBg");
        Intrinsics.checkNotNullParameter(actionFg, "actionFg");
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("setActionsForActivity", 0));
        }
        this.pendingBgAction = actionBg;
        this.pendingFgAction = actionFg;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityStarted activeCount:");
        sb.append(this.activeCount.get());
        sb.append("+1");
        String message = sb.toString();
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format(message, 0));
        }
        // Only the start that moves the count from 0 to 1 brings the app to the foreground. For
        // example, with one activity already started, the count goes from 1 to 2 and nothing
        // fires. This ignores pipCount, so foreground also fires here when pipCount is already
        // above 0.
        if (this.activeCount.incrementAndGet() == 1) {
            dispatchForeground();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityStopped active:");
        sb.append(this.activeCount.get());
        sb.append("-1 pip:");
        sb.append(this.pipCount.get());
        String message = sb.toString();
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format(message, 0));
        }
        // With the screen off, background fires at once whatever the counters hold; the counter
        // check below still runs afterwards.
        if (!PreferenceHelper.isScreenOn(activity)) {
            Logger screenLogger = getLogger();
            boolean screenAlwaysLog = screenLogger.isForced();
            if (LogConfig.isDebugMode() || screenLogger.getLogLevel() <= Log.INFO || screenAlwaysLog) {
                String screenMessage = "onActivityStopped isScreenOn:" + PreferenceHelper.isScreenOn(activity);
                Log.i(screenLogger.getTag(), screenLogger.getPrefix() + LogFormatter.format(screenMessage, 0));
            }
            dispatchBackground();
        }
        // Background fires only when this stop empties activeCount and pipCount is 0. For example,
        // active 1 and pip 1 gives active 0 but no dispatch, leaving it to stopForegroundService.
        if (this.activeCount.decrementAndGet() == 0 && this.pipCount.get() == 0) {
            dispatchBackground();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "p1");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Runs on the ON_START event of the lifecycle this object observes and raises pipCount; the
     * first event after pipCount was 0 fires foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void startForegroundService() {
        StringBuilder sb = new StringBuilder();
        sb.append("startForegroundService ");
        sb.append(this.activeCount.get());
        sb.append("+1 pipCount:");
        sb.append(this.pipCount.get());
        String message = sb.toString();
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format(message, 0));
        }
        if (this.pipCount.incrementAndGet() == 1) {
            dispatchForeground();
        }
    }

    /**
     * Runs on ON_STOP and lowers pipCount; if it reaches 0 while no activity is started,
     * background fires. For example, active 0 and pip 1 gives pip 0 and a dispatch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void stopForegroundService() {
        StringBuilder sb = new StringBuilder();
        sb.append("stopForegroundService ");
        sb.append(this.activeCount.get());
        sb.append(" pipCount:");
        sb.append(this.pipCount.get());
        sb.append("-1");
        String message = sb.toString();
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format(message, 0));
        }
        if (this.pipCount.decrementAndGet() == 0 && this.activeCount.get() == 0) {
            dispatchBackground();
        }
    }

    /**
     * Fires background without looking at or changing either counter.
     */
    public final void onPlayerDestroyed() {
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onPlayerManagerDestroyed", 0));
        }
        dispatchBackground();
    }

    /**
     * Like onPlayerDestroyed, dispatches background regardless of the counters; onScreenOn is the
     * matching path back.
     */
    public final void onScreenOff() {
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onScreenOff", 0));
        }
        dispatchBackground();
    }

    public final void onScreenOn() {
        StringBuilder sb = new StringBuilder();
        sb.append("onScreenOn active:");
        sb.append(this.activeCount.get());
        sb.append(" pip:");
        sb.append(this.pipCount.get());
        String message = sb.toString();
        Logger logger = getLogger();
        boolean alwaysLog = logger.isForced();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= Log.INFO || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format(message, 0));
        }
        // Foreground is restored only if something still counts as visible. For example, active 0
        // and pip 1 fires it, while active 0 and pip 0 does not.
        if (this.activeCount.get() != 0 || this.pipCount.get() != 0) {
            dispatchForeground();
        }
    }

    private final Logger getLogger() {
        return (Logger) this.logger$delegate.getValue();
    }
}
