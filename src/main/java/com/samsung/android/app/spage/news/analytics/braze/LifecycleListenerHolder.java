/*
 * Holds one process-wide Braze activity lifecycle listener, which is built lazily on first request
 * and told to skip the deep-link and settings activity classes. The static block fills the ignored
 * set before it creates the lazy holder. The set therefore already holds both classes whenever the
 * listener is first built.
 */
package com.samsung.android.app.spage.news.analytics.braze;

import com.braze.BrazeActivityLifecycleCallbackListener;
import com.samsung.android.app.spage.news.common.intent.IntentTargetClasses;

import java.util.HashSet;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LifecycleListenerHolder {
    public static final int MAX_CAPACITY = 8;

    public static final LifecycleListenerHolder INSTANCE = new LifecycleListenerHolder();

    public static final HashSet ignoredActivities = new HashSet<>();

    public static final Lazy lazyListener;

    static {
        IntentTargetClasses intentTarget = IntentTargetClasses.INSTANCE;
        ignoredActivities.add(intentTarget.deepLinkActivityClass());
        ignoredActivities.add(intentTarget.settingsActivityClass());
        // Nothing is constructed here. Kotlin's default lazy is synchronized, so at most one
        // listener is created even if several threads ask at once.
        lazyListener = LazyKt.lazy(() -> lazyListener$lambda$0());
    }

    public static final BrazeActivityLifecycleCallbackListener lazyListener$lambda$0() {
        // The second set (activities without session handling) keeps its default, empty.
        return new BrazeActivityLifecycleCallbackListener(ignoredActivities);
    }

    public final BrazeActivityLifecycleCallbackListener getLifecycleListener() {
        // The first call builds the listener, and every later call returns that same instance.
        return (BrazeActivityLifecycleCallbackListener)lazyListener.getValue();
    }
}
