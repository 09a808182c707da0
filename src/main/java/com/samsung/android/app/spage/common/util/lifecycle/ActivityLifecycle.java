/*
 * Tracks the latest lifecycle state of each activity the application reports, grouped by the
 * activity's runtime class, so other code can ask whether any instance of a class is resumed or
 * paused. register installs one shared callback object on the application. Each callback routes
 * its event through updateState, which records the instance's newest state and drops the instance
 * once it is destroyed. The two queries only read the nested maps, so they return false for every
 * class until register has run and events have arrived.
 */
package com.samsung.android.app.spage.common.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.samsung.android.app.spage.common.util.debug.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivityLifecycle {

    public enum State {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED
    }

    /**
     * The outer key is the exact runtime class and the inner map holds each live instance's latest
     * state. A class keeps its inner map, possibly empty, after all its instances are destroyed.
     */
    private static final Map<Class<?>, Map<Activity, State>> statesByClass =
            new ConcurrentHashMap<>();

    private static Application.ActivityLifecycleCallbacks callbacks =
            new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            updateState(activity, State.CREATED);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateState(activity, State.STARTED);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateState(activity, State.RESUMED);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            updateState(activity, State.PAUSED);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            updateState(activity, State.STOPPED);
        }

        // Saving instance state is not a lifecycle transition here, so the recorded state is left
        // as it was.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            updateState(activity, State.DESTROYED);
        }
    };

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Lookup is by exact class, so instances of subclasses are not counted. Returns true if at
     * least one tracked instance is resumed, and false for an unknown class or an empty map.
     */
    public static boolean isResumed(Class<?> clazz) {
        Map<Activity, State> statesByActivity = statesByClass.get(clazz);
        if (statesByActivity != null) {
            for (State state : statesByActivity.values()) {
                if (State.RESUMED == state) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as isResumed, but matching PAUSED; a resumed sibling instance does not change
     * the answer.
     */
    public static boolean isPaused(Class<?> clazz) {
        Map<Activity, State> statesByActivity = statesByClass.get(clazz);
        if (statesByActivity != null) {
            for (State state : statesByActivity.values()) {
                if (State.PAUSED == state) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The inner map is created lazily on the first event for a class. DESTROYED removes the entry
     * instead of storing it, so the queries never see dead instances and the map does not keep
     * them. The log line shows the old state, which is null for an instance's first event.
     */
    private static void updateState(Activity activity, State state) {
        Class<?> clazz = activity.getClass();
        Map<Activity, State> statesByActivity = statesByClass.get(clazz);
        if (statesByActivity == null) {
            statesByActivity = new ConcurrentHashMap<>();
            statesByClass.put(clazz, statesByActivity);
        }
        State oldState;
        if (state == State.DESTROYED) {
            oldState = statesByActivity.remove(activity);
        } else {
            oldState = statesByActivity.put(activity, state);
        }
        LogUtils.debug("SPage.ActivityLifecycle", describeActivity(activity), oldState, state);
    }

    private static String describeActivity(Activity activity) {
        return activity.toString();
    }

}
