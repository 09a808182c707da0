/*
 * Tracks whether the TV Plus tab is active and publishes changes through two LiveData streams.
 * onResumeTab and onStopTab toggle the active flag, ignore repeat calls in the same state, and
 * mark resume and stop on the shared TvPlusTabSession. An accepted resume posts an Event and,
 * unless told to skip, posts the resume time to lastResumeTime when isOverInterval reports more
 * than 300000 ms. The callbacks a and f only log, while g resets the session.
 * Companion.getOrCreate hands out one shared instance.
 */
package com.samsung.android.app.spage.ui.common;

import android.content.res.Configuration;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.e0;
import androidx.lifecycle.h_2;
import androidx.lifecycle.u;

import com.samsung.android.app.spage.feature.FeatureFlags;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.session.TvPlusTabSession;
import com.samsung.android.app.spage.ui.listener.MainActivityLifecycleListener;
import com.samsung.android.app.spage.util.Event;

import h.i_2;
import h.y;

public final class TvPlusTabStateManager implements MainActivityLifecycleListener, h_2 {
    /**
     * Volatile so the unlocked first read in getOrCreate sees a fully constructed instance.
     */
    private static volatile TvPlusTabStateManager instance;
    public static final Companion Companion = new Companion(null);
    /**
     * True between an accepted onResumeTab and the next accepted onStopTab.
     */
    private boolean active;
    private final h.g_2 logger = i_2.c(TvPlusTabLoggerInitializer.INSTANCE);
    /**
     * Written by postResumeTime and exposed read-only through getLastResumeTime; it starts with no
     * value.
     */
    private final e0<Long> lastResumeTime = new e0<>();
    /**
     * Each accepted resume posts a new Event here, exposed through getTabStateEvents.
     */
    private e0<Event<y>> tabStateEvents = new e0<>();

    public static final class Companion {
        private Companion() {
        }

        // Lazily creates the shared instance with double-checked locking.
        public final TvPlusTabStateManager getOrCreate() {
            TvPlusTabStateManager manager = TvPlusTabStateManager.getInstance();
            if (manager == null) {
                synchronized (this) {
                    // The unlocked read above avoids locking once the instance exists; this second
                    // read under the lock stops two threads that both saw null from creating two
                    // instances.
                    manager = TvPlusTabStateManager.getInstance();
                    if (manager == null) {
                        manager = new TvPlusTabStateManager();
                        TvPlusTabStateManager.setInstance(manager);
                    }
                }
            }
            return manager;
        }

        public Companion(h.g0.d.g_2 marker) {
            this();
        }
    }

    /**
     * Default-argument bridge: when bit 1 of mask is set, time is replaced by the current clock,
     * so mask 1 checks against now.
     */
    public static boolean isOverInterval$default(TvPlusTabStateManager tvPlusTabStateManager, long time, int mask, Object marker) {
        if ((mask & 1) != 0) {
            time = System.currentTimeMillis();
        }
        return tvPlusTabStateManager.isOverInterval(time);
    }

    private final void postResumeTime(long time) {
        // Skips the post when the stored value already equals time, so observers get no repeat
        // notification; a null stored value always posts.
        Long current = this.lastResumeTime.d();
        if (current == null || time != current.longValue()) {
            this.lastResumeTime.k(Long.valueOf(time));
        }
    }

    public static final TvPlusTabStateManager getInstance() {
        return instance;
    }

    public static final void setInstance(TvPlusTabStateManager tvPlusTabStateManager) {
        instance = tvPlusTabStateManager;
    }

    public final LiveData<Long> getLastResumeTime() {
        return this.lastResumeTime;
    }

    public final LiveData<Event<y>> getTabStateEvents() {
        return this.tabStateEvents;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isOverInterval(long time) {
        // Absolute gap above 300000 ms; e.g. time 1000000 with last resume 600000 gives 400000, so
        // true, and a last resume later than time counts the same way.
        return Math.abs(time - TvPlusTabSession.session.getLastResumeTime()) > 300000;
    }

    public final boolean isTvPlusEnabled() {
        // Both the session flag and the TVPLUS setting must be on; a settings provider is created
        // on each call.
        return TvPlusTabSession.session.isEnabled() && FeatureFlags.SettingsProviderFactory.create(FeatureFlags.SETTINGS, null, 1, null).isEnabled("TVPLUS");
    }

    public final void onResumeTab(boolean skipIntervalCheck) {
        // A second resume while active only logs and returns; both branches return, leaving state
        // and session untouched.
        if (this.active) {
            AppLogger logger = getLogger();
            boolean isForceEnabled = logger.isForceEnabled();
            if (LogConfig.isDebugEnabled() || logger.getLevel() <= 4 || isForceEnabled) {
                Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onResumeTvPlusTab same sate", 0));
                return;
            }
            return;
        }
        AppLogger logger2 = getLogger();
        boolean isForceEnabled2 = logger2.isForceEnabled();
        if (LogConfig.isDebugEnabled() || logger2.getLevel() <= 4 || isForceEnabled2) {
            Log.i(logger2.getTag(), logger2.getPrefix() + LogFormatter.format("onResumeTvPlusTab", 0));
        }
        // Order on an accepted resume: mark active, post the event, record the time in the
        // session, then run the interval check.
        this.active = true;
        this.tabStateEvents.n(new Event<>(y.a));
        long currentTimeMillis = System.currentTimeMillis();
        TvPlusTabSession.session.markResume(currentTimeMillis);
        // The check runs after markResume has taken the same time, so it sees the session as that
        // call leaves it; with skipIntervalCheck true, lastResumeTime is not posted.
        if (!skipIntervalCheck && isOverInterval(currentTimeMillis)) {
            AppLogger logger3 = getLogger();
            boolean isForceEnabled3 = logger3.isForceEnabled();
            if (LogConfig.isDebugEnabled() || logger3.getLevel() <= 4 || isForceEnabled3) {
                Log.i(logger3.getTag(), logger3.getPrefix() + LogFormatter.format("already 300000 ms passed", 0));
            }
            postResumeTime(currentTimeMillis);
        }
    }

    public final void onStopTab() {
        // A stop while inactive only logs and returns.
        if (!this.active) {
            AppLogger logger = getLogger();
            boolean isForceEnabled = logger.isForceEnabled();
            if (LogConfig.isDebugEnabled() || logger.getLevel() <= 4 || isForceEnabled) {
                Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onStopTvPlusTab same sate", 0));
                return;
            }
            return;
        }
        AppLogger logger2 = getLogger();
        boolean isForceEnabled2 = logger2.isForceEnabled();
        if (LogConfig.isDebugEnabled() || logger2.getLevel() <= 4 || isForceEnabled2) {
            Log.i(logger2.getTag(), logger2.getPrefix() + LogFormatter.format("onStopTvPlusTab", 0));
        }
        this.active = false;
        // Bit 1 in the mask leaves markStop's time argument to its default, as in
        // isOverInterval$default.
        TvPlusTabSession.markStop$default(TvPlusTabSession.session, 0L, 1, null);
    }

    public final void setSessionFlag(boolean flag) {
        TvPlusTabSession.session.setFlag(flag);
    }

    public final boolean shouldRefresh() {
        // True only while active and more than 5000 ms after the session's last access; e.g. 6000
        // ms gives true, 5000 ms gives false.
        return this.active && System.currentTimeMillis() - TvPlusTabSession.session.getLastAccessTime() > 5000;
    }

    private final AppLogger getLogger() {
        return (AppLogger) this.logger.getValue();
    }

    @Override
    public void onConfigChanged(boolean flag, Configuration configuration) {
        // Delegates to the interface default, as onCreateTab and onTabEnter do.
        MainActivityLifecycleListener.DefaultImpls.onConfigChanged(this, flag, configuration);
    }

    @Override
    public void onCreateTab() {
        MainActivityLifecycleListener.DefaultImpls.onCreateTab(this);
    }

    /**
     * Logs, resets the session with 0, then runs the interface's default g.
     */
    @Override
    public void g(u owner) {
        AppLogger logger = getLogger();
        boolean isForceEnabled = logger.isForceEnabled();
        if (LogConfig.isDebugEnabled() || logger.getLevel() <= 4 || isForceEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onDestroy reset", 0));
        }
        TvPlusTabSession.session.reset(0L);
        h_2.super.g(owner);
    }

    /**
     * Only logs the current active flag and changes no state, like f below.
     */
    @Override
    public void a(u owner) {
        AppLogger logger = getLogger();
        boolean isForceEnabled = logger.isForceEnabled();
        if (LogConfig.isDebugEnabled() || logger.getLevel() <= 4 || isForceEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onResume TvPlus:" + this.active, 0));
        }
    }

    @Override
    public void f(u owner) {
        AppLogger logger = getLogger();
        boolean isForceEnabled = logger.isForceEnabled();
        if (LogConfig.isDebugEnabled() || logger.getLevel() <= 4 || isForceEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onStop TvPlus:" + this.active, 0));
        }
    }

    @Override
    public void onTabEnter() {
        MainActivityLifecycleListener.DefaultImpls.onTabEnter(this);
    }
}
