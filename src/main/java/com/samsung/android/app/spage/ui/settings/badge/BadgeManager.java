/*
 * Process-wide holder of the settings badge state: the number of new notices and whether an app
 * update is available, kept as counts in a concurrent map. Counts come from two sources. The
 * update checker's callbacks set 1 when an update is available and 0 otherwise or on failure. The
 * notice repository's change observer reads the stored notice count from preferences. A count that
 * differs from the stored one is saved, the option-menu listener is told at once, and badge
 * listeners are notified through the task runner. As a lifecycle observer, every resume reruns the
 * update check and the notice request.
 */
package com.samsung.android.app.spage.ui.settings.badge;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.app.spage.common.ActivityNavigation;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.ui.settings.notice.NoticeRepository;
import com.samsung.android.app.spage.update.UpdateCallback;
import com.samsung.android.app.spage.update.UpdateChecker;
import com.samsung.android.app.spage.util.AppContext;
import com.samsung.android.app.spage.util.TaskRunner;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BadgeManager implements LifecycleObserver {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Volatile, so the double-checked locking in Companion.getInstance sees a fully built instance
     * without locking on every read.
     */
    private static volatile BadgeManager instance = null;
    private final Context context;
    /**
     * Held as weak references, so registration alone does not keep a listener alive; cleared
     * references are skipped when notifying. The list itself is the lock used while reading it.
     */
    private final List<Reference<BadgeListener>> listeners;
    /**
     * Keyed by badge.new_notices and badge.app_update; a missing key reads as 0 in hasNewNotices
     * and hasAppUpdate.
     */
    private final Map<String, Integer> noticeCounts;
    private final Lazy logger;
    /**
     * Built on first use, with callbacks that turn each check outcome into an app-update count of
     * 0 or 1.
     */
    private final Lazy updateChecker;
    /**
     * Held weakly so the menu owner can still be collected; it is replaced by each call to
     * setOptionMenuChangeListener.
     */
    private Reference<OptionMenuChangeListener> optionMenuChangeListener;

    private BadgeManager(Context context) {
        this.context = context;
        this.noticeCounts = new ConcurrentHashMap<>();
        this.listeners = new LinkedList<>();
        this.logger = LazyKt.lazy(LoggerInitializer.INSTANCE);
        this.updateChecker = LazyKt.lazy(new Function0<UpdateChecker>() {
            @Override
            public final UpdateChecker invoke() {
                return new UpdateChecker(new UpdateCallback() {
                    @Override
                    public void onUpdateCheckFail() {
                        AppLogger logger = BadgeManager.getLoggerOf(BadgeManager.this);
                        Log.e(logger.getTag(), logger.getPrefix() + LogFormatter.format("onUpdateCheckFail", 0));
                        // A failed check clears the app-update badge, the same as when no update
                        // is needed.
                        if (updateAppUpdate(BadgeManager.this, 0)) {
                            notifyListeners(BadgeManager.this);
                        }

                    }

                    @Override
                    public void onUpdateNotNecessary() {
                        AppLogger logger = BadgeManager.getLoggerOf(BadgeManager.this);
                        boolean forced = logger.isForced();
                        if (LogConfig.isDebug() || logger.getLevel() <= 4 || forced) {
                            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onUpdateNotNecessary", 0));
                        }

                        if (updateAppUpdate(BadgeManager.this, 0)) {
                            notifyListeners(BadgeManager.this);
                        }

                    }

                    @Override
                    public void onUpdateAvailable() {
                        AppLogger logger = BadgeManager.getLoggerOf(BadgeManager.this);
                        boolean forced = logger.isForced();
                        if (LogConfig.isDebug() || logger.getLevel() <= 4 || forced) {
                            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onUpdateAvailable", 0));
                        }

                        if (updateAppUpdate(BadgeManager.this, 1)) {
                            notifyListeners(BadgeManager.this);
                        }

                    }

                    @Override
                    public void onMandatoryUpdateAvailable() {
                        AppLogger logger = BadgeManager.getLoggerOf(BadgeManager.this);
                        boolean isResettable = logger.isForced();
                        if (LogConfig.isDebug() || logger.getLevel() <= 4 || isResettable) {
                            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onMandatoryUpdateAvailable", 0));
                        }

                        // Mandatory and optional updates store the same count of 1 as a plain
                        // available update, so the badge does not tell them apart.
                        if (BadgeManager.updateAppUpdate(BadgeManager.this, 1)) {
                            BadgeManager.notifyListeners(BadgeManager.this);
                        }
                    }

                    @Override
                    public void onOptionalUpdateAvailable() {
                        AppLogger logger = BadgeManager.getLoggerOf(BadgeManager.this);
                        boolean forced = logger.isForced();
                        if (LogConfig.isDebug() || logger.getLevel() <= 4 || forced) {
                            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onMandatoryUpdateAvailable", 0));
                        }

                        if (updateAppUpdate(BadgeManager.this, 1)) {
                            notifyListeners(BadgeManager.this);
                        }

                    }
                }, null, null, null, 14, null);
            }
        });
        // Re-read the stored new-notice count whenever the notice repository reports a change
        NoticeRepository.Companion.create(NoticeRepository.defaultInstance, null, null, null, null, null, 31, null)
                .observe(new Function0() {
                    @Override
                    public Object invoke() {
                        BadgeManager manager = BadgeManager.this;
                        // Reads pref.new_notices_num, defaulting to 0 when the key is missing;
                        // listeners are notified only if this differs from the stored count.
                        if (updateNewNotices(manager, ActivityNavigation.ActivityNavigator.getPreferences(manager.getContext()).getInt("pref.new_notices_num", 0))) {
                            notifyListeners(BadgeManager.this);
                        }

                        return Unit.INSTANCE;
                    }
                });
    }

    private final AppLogger getLogger() {
        return (AppLogger) this.logger.getValue();
    }

    private final UpdateChecker getUpdateChecker() {
        return (UpdateChecker) this.updateChecker.getValue();
    }

    /**
     * Returns true only when the count changed: for example, 2 followed by 3 returns true, while 3
     * followed by 3 returns false and leaves listeners alone. The first value ever set counts as a
     * change because no previous entry exists. The option-menu listener is called right here,
     * before the caller notifies badge listeners.
     */
    private final boolean updateNewNoticeCount(int noticeCount) {
        Integer previous = this.noticeCounts.get("badge.new_notices");
        AppLogger logger = this.getLogger();
        boolean forced = logger.isForced();
        if (LogConfig.isDebug() || logger.getLevel() <= 4 || forced) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("isNoticeNumChanged / notices: " + previous + " -> " + noticeCount, 0));
        }

        // previous is unboxed for the inequality, so the values are compared as numbers, not as
        // object identities.
        if (previous == null || previous != noticeCount) {
            this.noticeCounts.put("badge.new_notices", noticeCount);
            OptionMenuChangeListener listener = optionMenuChangeListener != null ? optionMenuChangeListener.get() : null;
            if (listener != null) {
                listener.onOptionMenuChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the same change rule as updateNewNoticeCount, to the badge.app_update key.
     */
    private final boolean updateAppUpdateCount(int updateCount) {
        Integer previous = this.noticeCounts.get("badge.app_update");
        AppLogger logger = this.getLogger();
        boolean forced = logger.isForced();
        if (LogConfig.isDebug() || logger.getLevel() <= 4 || forced) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("isAppUpdateChanged / update: " + previous + " -> " + updateCount, 0));
        }

        if (previous == null || previous != updateCount) {
            this.noticeCounts.put("badge.app_update", updateCount);
            Reference<OptionMenuChangeListener> reference = this.optionMenuChangeListener;
            if (reference != null) {
                OptionMenuChangeListener listener = reference.get();
                if (listener != null) {
                    listener.onOptionMenuChanged();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    private final void notifyBadgeChanged() {
        AppLogger logger = this.getLogger();
        boolean forced = logger.isForced();
        if (LogConfig.isDebug() || logger.getLevel() <= 4 || forced) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("notifyBadgeChanged / listener size: " + this.listeners.size(), 0));
        }

        // Snapshot the still-alive listeners, then notify them through the task runner
        final ArrayList<BadgeListener> destination = new ArrayList<>(this.listeners.size());
        synchronized (this.listeners) {
            for (Reference<BadgeListener> reference : this.listeners) {
                BadgeListener listener = reference.get();
                if (listener != null) {
                    destination.add(listener);
                }
            }
        }

        // Each listener's onChanged is posted to TaskRunner.DelayedTaskRunner instead of being
        // called inline.
        TaskRunner.DelayedTaskRunner.post((Runnable) () -> {
                destination.forEach(ListenerConsumer.INSTANCE);
        });
    }

    private final void refreshUpdateChecker() {
        UpdateChecker checker = this.getUpdateChecker();
        checker.check();
    }

    /**
     * Starts both refresh sources; their results come back through the update callbacks and the
     * notice observer, not from these calls.
     */
    private final void refresh() {
        this.refreshUpdateChecker();
        this.requestNotices();
    }

    private final void requestNotices() {
        NoticeRepository repository = NoticeRepository.Companion.create(NoticeRepository.defaultInstance, null, null, null, null, null, 31, null);
        repository.request();
    }

    /**
     * True only when the stored count is above 0, so it is false before any count has been
     * recorded.
     */
    public final boolean hasNewNotices() {
        Integer count = this.noticeCounts.get("badge.new_notices");
        int value = count != null ? count : 0;
        return value > 0;
    }

    public final boolean hasAppUpdate() {
        Integer count = this.noticeCounts.get("badge.app_update");
        int value = count != null ? count : 0;
        return value > 0;
    }

    /**
     * Replaces any earlier listener; passing null gives a reference whose get returns null, so no
     * menu notification happens.
     */
    public final void setOptionMenuChangeListener(OptionMenuChangeListener optionMenuChangeListener) {
        this.optionMenuChangeListener = new WeakReference<>(optionMenuChangeListener);
    }

    /**
     * Runs when the observed lifecycle resumes, so badges are refreshed each time the owning
     * screen returns to the front.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        this.refresh();
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Plain accessors of the singleton field, used by Companion around its lock.
     */
    public static final BadgeManager getInstance() {
        return instance;
    }

    public static final void setInstance(BadgeManager manager) {
        instance = manager;
    }

    /**
     * Static bridges that let the anonymous callbacks and observers reach private members.
     */
    public static final boolean updateNewNotices(BadgeManager manager, int count) {
        return manager.updateNewNoticeCount(count);
    }

    public static final void notifyListeners(BadgeManager manager) {
        manager.notifyBadgeChanged();
    }

    public static final AppLogger getLoggerOf(BadgeManager manager) {
        return manager.getLogger();
    }

    public static final boolean updateAppUpdate(BadgeManager manager, int count) {
        return manager.updateAppUpdateCount(count);
    }

    public interface BadgeListener {
        void onChanged();
    }

    public interface OptionMenuChangeListener {
        void onOptionMenuChanged();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * When bit 1 of mask is set, the context argument is ignored in favor of
         * AppContext.Holder; for example, mask 1 with a null context still passes
         * AppContext.Holder.get() to getInstance.
         */
        public static BadgeManager getInstanceDefault(Companion companion, Context context, int mask, Object marker) {
            return companion.getInstance((mask & 1) != 0 ? AppContext.Holder.get() : context);
        }

        /**
         * The first read skips locking once the instance exists; the second read inside the lock
         * stops two threads that both saw null from each creating a manager. Once the instance
         * exists, the context passed on later calls is ignored.
         */
        public final BadgeManager getInstance(Context context) {
            BadgeManager manager = BadgeManager.getInstance();
            if (manager == null) {
                synchronized (this) {
                    manager = BadgeManager.getInstance();
                    if (manager == null) {
                        manager = new BadgeManager(context);
                        BadgeManager.setInstance(manager);
                    }
                }
            }

            return manager;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
