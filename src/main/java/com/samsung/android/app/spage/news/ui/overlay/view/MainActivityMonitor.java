/*
 * A process-wide singleton that records the main activity's lifecycle state both globally and per
 * Context, with each Context keyed by its hashCode(). MainViewModel reports transitions through
 * the notify* methods. These call notifyState for the context and, depending on the method, for
 * the global state (null context). notifyState compares ranks and lets stepUpState or
 * stepDownState walk one level at a time. At each level it drains the matching listener
 * references, and it records the state where the walk stops. A HandlerThread started in the
 * constructor backs the notifier Handler, onto which configuration changes are posted as
 * runnables. The static closeables list is closed and cleared on each pause.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Objects;

import com.samsung.android.app.spage.common.util.debug.LogUtils;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MainActivityMonitor {
    /**
     * Static, so shared by every instance. Its referents are cast to AutoCloseable and closed by
     * closeAll.
     */
    public static final List<Reference> closeables = new LinkedList<>();
    /**
     * References not tied to a context; the null-context paths drain these.
     */
    public final List<Reference> pendingRefs = new LinkedList<>();
    /**
     * Listener references per context hash. Its size decides whether notifyCreate and
     * notifyDestroy also move the global state.
     */
    public final Map<Integer, List<Reference>> contextListeners = new HashMap<>();
    /**
     * The global state, used whenever a null context is passed.
     */
    public volatile ActivityState activityState = ActivityState.INVALID;
    /**
     * The per-context state; a missing entry reads as INVALID in getActivityStateFor.
     */
    public Map<Integer, ActivityState> contextStates = new HashMap<>();
    public HandlerThread notifierThread;
    public Handler notifier;

    /**
     * Used by SingletonHolder with a null marker; the marker is ignored.
     */
    public MainActivityMonitor(ConstructorMarker marker) {
        this();
    }

    public MainActivityMonitor() {
        // The thread is started before getLooper because HandlerThread.getLooper returns null for
        // a thread that has not started, and otherwise blocks until the looper is ready.
        this.notifierThread = new HandlerThread("MainActivityMonitor");
        this.notifierThread.start();
        Looper looper = this.notifierThread.getLooper();
        this.notifier = new Handler(looper);
        LogUtils.debug("MainActivityMonitor", "Notifier thread is up");
    }

    /**
     * Called from ConfigChangeNotifier.run on the notifier thread.
     */
    public static void forwardConfigurationChanged(MonitorListener monitorListener, Configuration configuration) {
        applyConfigurationChange(monitorListener, configuration);
    }

    /**
     * Called from ConfigChangeRefresher.run on the notifier thread.
     */
    public static void forwardConfigurationChangedNow(MonitorListener monitorListener, Configuration configuration) {
        applyConfigurationChangeNow(monitorListener, configuration);
    }

    /**
     * Holder-class idiom: INSTANCE, and with it the notifier thread, is built on first access,
     * guarded by JVM class initialization.
     */
    public static MainActivityMonitor getInstance() {
        return SingletonHolder.getInstance();
    }

    public static void applyConfigurationChange(MonitorListener monitorListener, Configuration configuration) {
        throw null;
    }

    public static void applyConfigurationChangeNow(MonitorListener monitorListener, Configuration configuration) {
        throw null;
    }

    /**
     * Contexts are matched only by hashCode, so two contexts with equal hash codes share one entry
     * in both maps.
     */
    public static boolean matchesContext(Context context, Integer contextHash) {
        return contextHash.equals(context.hashCode());
    }

    /**
     * notifyDestroy applies this to each context entry still present.
     */
    public static void logContextDestroyed(Integer contextHash, List refs) {
        LogUtils.debug("MainActivityMonitor", "notifyMainActivityDestroy", contextHash, refs);
    }

    /**
     * Skips cleared references whose get() returns null. An exception from one close is logged so
     * the remaining ones still run, and the list is cleared afterwards in every case.
     */
    public void closeAll() {
        for (Reference reference : closeables) {
            AutoCloseable autoCloseable = (AutoCloseable) reference.get();
            if (autoCloseable != null) {
                try {
                    autoCloseable.close();
                } catch (Exception exception) {
                    LogUtils.error("MainActivityMonitor", "error while closing");
                }
            }
        }
        closeables.clear();
    }

    /**
     * A null context writes the global volatile field; otherwise this replaces the context's entry
     * in contextStates.
     */
    public final void putActivityState(Context context, ActivityState activityState) {
        LogUtils.debug("MainActivityMonitor", "setActivityState", activityState, context);
        if (context == null) {
            setActivityState(activityState);
            return;
        }
        this.contextStates.put(context.hashCode(), activityState);
    }

    public final void setActivityState(ActivityState activityState) {
        LogUtils.debug("MainActivityMonitor", "setActivityState", activityState);
        this.activityState = activityState;
    }

    /**
     * Walks down through PAUSED, STOPPED and DESTROYED, draining the context's references at each
     * level and stopping when target's rank is reached. The stored value is the level constant,
     * not target, so a step down to STARTED (rank 2) records PAUSED. Example: from RESUMED (3) to
     * STOPPED (1), the PAUSED block passes because 2<3 and 1<=2. The ranks differ, so current
     * becomes PAUSED, and the STOPPED block then records STOPPED.
     */
    public final void stepDownState(Context context, ActivityState target, ActivityState current) {
        if (ActivityState.PAUSED.rank < current.rank && target.rank <= ActivityState.PAUSED.rank) {
            Iterator<Object> iterator = drainContextRefs(context).iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull(iterator.next());
                throw null;
            }
            // Ranks are compared, not identities.
            if (ActivityState.PAUSED.rank == target.rank) {
                putActivityState(context, ActivityState.PAUSED);
                return;
            }
            current = ActivityState.PAUSED;
        }
        if (ActivityState.STOPPED.rank < current.rank && target.rank <= ActivityState.STOPPED.rank) {
            Iterator<Object> iterator = drainContextRefs(context).iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull(iterator.next());
                throw null;
            }
            if (ActivityState.STOPPED.rank == target.rank) {
                putActivityState(context, ActivityState.STOPPED);
                return;
            }
            current = ActivityState.STOPPED;
        }
        // INVALID also has rank 0, so a step down to INVALID records DESTROYED.
        if (ActivityState.DESTROYED.rank < current.rank && target.rank <= ActivityState.DESTROYED.rank) {
            Iterator<Object> iterator = drainContextRefs(context).iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull(iterator.next());
                throw null;
            }
            if (ActivityState.DESTROYED.rank == target.rank) {
                putActivityState(context, ActivityState.DESTROYED);
            }
        }
    }

    /**
     * Climbs through CREATED, STARTED and RESUMED, draining references at each level. Only the
     * final level is recorded; intermediate ones are not stored. Example: from PAUSED (2) to
     * RESUMED (3), the CREATED and STARTED blocks are skipped because 2 is not below 1 or 2, and
     * only the RESUMED block runs.
     */
    public final void stepUpState(Context context, ActivityState target, ActivityState current) {
        if (current.rank < ActivityState.CREATED.rank && ActivityState.CREATED.rank <= target.rank) {
            Iterator<Object> iterator = drainContextRefs(context).iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull(iterator.next());
                throw null;
            }
            if (ActivityState.CREATED.rank == target.rank) {
                putActivityState(context, ActivityState.CREATED);
                return;
            }
            current = ActivityState.CREATED;
        }
        if (current.rank < ActivityState.STARTED.rank && ActivityState.STARTED.rank <= target.rank) {
            Iterator<Object> iterator = drainContextRefs(context).iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull(iterator.next());
                throw null;
            }
            if (ActivityState.STARTED.rank == target.rank) {
                putActivityState(context, ActivityState.STARTED);
                return;
            }
            current = ActivityState.STARTED;
        }
        if (current.rank < ActivityState.RESUMED.rank && ActivityState.RESUMED.rank <= target.rank) {
            Iterator<Object> iterator = drainContextRefs(context).iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull(iterator.next());
                throw null;
            }
            if (ActivityState.RESUMED.rank == target.rank) {
                putActivityState(context, ActivityState.RESUMED);
            }
        }
    }

    /**
     * Adds an empty list only when the hash is absent, so registering again keeps existing
     * listeners.
     */
    public void registerContext(Context context) {
        if (!this.contextListeners.containsKey(context.hashCode())) {
            ArrayList<Reference> arrayList = new ArrayList<>();
            this.contextListeners.put(context.hashCode(), arrayList);
        }
    }

    public synchronized ActivityState getActivityState() {
        return this.activityState;
    }

    /**
     * A null context reads the global state. An unknown context reads INVALID and is not added.
     */
    public synchronized ActivityState getActivityStateFor(Context context) {
        if (context == null) {
            return this.getActivityState();
        }
        return FallbackUtils.orDefault(this.contextStates.get(context.hashCode()), ActivityState.INVALID);
    }

    /**
     * Creates the entry on demand. Because drainContextRefs calls this, any notify for an unseen
     * context adds a map entry that counts in the size checks of notifyCreate and notifyDestroy.
     */
    public final synchronized List<Reference> getContextListeners(Context context) {
        List<Reference> listeners;
        if (this.contextListeners.containsKey(context.hashCode())) {
            listeners = this.contextListeners.get(context.hashCode());
        } else {
            ArrayList<Reference> created = new ArrayList<>();
            this.contextListeners.put(context.hashCode(), created);
            listeners = created;
        }
        return listeners;
    }

    /**
     * Empties pendingRefs while holding the monitor lock.
     */
    public final synchronized List<Object> drainPendingRefs() {
        ArrayList<Object> arrayList = new ArrayList<>(this.pendingRefs.size());
        Iterator<Reference> iterator = this.pendingRefs.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
        return arrayList;
    }

    /**
     * A null context goes to the pending references; otherwise this empties the context's listener
     * list, creating it if missing.
     */
    public final synchronized List<Object> drainContextRefs(Context context) {
        if (context == null) {
            return this.drainPendingRefs();
        }
        List<Reference> list = this.getContextListeners(context);
        ArrayList<Object> arrayList = new ArrayList<>(list.size());
        Iterator<Reference> contextIterator = list.iterator();
        while (contextIterator.hasNext()) {
            contextIterator.next();
            contextIterator.remove();
        }
        return arrayList;
    }

    /**
     * The context's listeners are drained before the pending references.
     */
    public void notifyActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        Iterator<Object> iterator = this.drainContextRefs(context).iterator();
        if (iterator.hasNext()) {
            Objects.requireNonNull(iterator.next());
            LogUtils.debug("MainActivityMonitor", "notifyMainActivityActivityResult", new Object[]{null});
            throw null;
        }
        Iterator<Object> pendingIterator = this.drainPendingRefs().iterator();
        if (pendingIterator.hasNext()) {
            Objects.requireNonNull(pendingIterator.next());
            LogUtils.debug("MainActivityMonitor", "notifyMainActivityActivityResult", new Object[]{null});
            throw null;
        }
    }

    /**
     * Posts one runnable per drained reference: ConfigChangeNotifier for context listeners and
     * ConfigChangeRefresher for pending ones. The forwarding therefore runs on the notifier
     * thread, not the caller's.
     */
    public void notifyConfigurationChanged(Context context, Configuration configuration) {
        if (this.notifier == null) {
            LogUtils.error("MainActivityMonitor", "Notifier thread is down");
            return;
        }
        for (Object listener : drainContextRefs(context)) {
            Objects.requireNonNull(listener);
            this.notifier.post(new ConfigChangeNotifier(null, configuration));
        }
        for (Object listener : drainPendingRefs()) {
            Objects.requireNonNull(listener);
            this.notifier.post(new ConfigChangeRefresher(null, configuration));
        }
    }

    /**
     * The global state rises to CREATED only when exactly one context entry exists.
     * MainViewModel.onCreate2 registers the context just before, so this holds for the first
     * activity only.
     */
    public void notifyCreate(Context context) {
        this.notifyState(context, ActivityState.CREATED);
        if (this.contextListeners.size() == 1) {
            this.notifyState(null, ActivityState.CREATED);
        } else {
            LogUtils.error("MainActivityMonitor", "notifyMainActivityCreate", "mContextListenerMap size is not 1, Maybe -1 is already created");
        }
    }

    /**
     * notifyState re-creates this context's listener entry through getContextListeners, which is
     * why the removeIf calls run after it. The global state goes to DESTROYED only once no entries
     * remain.
     */
    public void notifyDestroy(Context context) {
        this.notifyState(context, ActivityState.DESTROYED);
        this.contextStates.keySet().removeIf(contextHash -> matchesContext(context, contextHash));
        this.contextListeners.keySet().removeIf(contextHash -> matchesContext(context, contextHash));
        if (this.contextListeners.size() == 0) {
            this.notifyState(null, ActivityState.DESTROYED);
        } else {
            LogUtils.debug("MainActivityMonitor", "notifyMainActivityDestroy", "There is active context", this.contextListeners.size());
            this.contextListeners.forEach((contextHash, refs) -> logContextDestroyed(contextHash, refs));
        }
    }

    /**
     * Closing runs after both state updates.
     */
    public void notifyPause(Context context) {
        this.notifyState(context, ActivityState.PAUSED);
        this.notifyState(null, ActivityState.PAUSED);
        this.closeAll();
    }

    public void notifyResume(Context context) {
        this.notifyState(context, ActivityState.RESUMED);
        this.notifyState(null, ActivityState.RESUMED);
    }

    public void notifyStart(Context context) {
        this.notifyState(context, ActivityState.STARTED);
        this.notifyState(null, ActivityState.STARTED);
    }

    /**
     * Equal ranks do nothing. For example, PAUSED (2) arriving while STARTED (2) is stored leaves
     * STARTED in place, while STOPPED (1) to STARTED (2) steps up through the STARTED block only.
     */
    public final void notifyState(Context context, ActivityState activityState) {
        if (this.notifier == null) {
            LogUtils.debug("MainActivityMonitor", "Notifier thread is down");
            return;
        }
        ActivityState availableActivityState = this.getActivityStateFor(context);
        LogUtils.debug("MainActivityMonitor", "notifyMainActivityState", activityState, availableActivityState, context);
        if (availableActivityState.rank < activityState.rank) {
            this.stepUpState(context, activityState, availableActivityState);
        } else if (activityState.rank < availableActivityState.rank) {
            this.stepDownState(context, activityState, availableActivityState);
        }
    }

    public void notifyStop(Context context) {
        this.notifyState(context, ActivityState.STOPPED);
        this.notifyState(null, ActivityState.STOPPED);
    }

    /**
     * Drains the context's listeners and the pending references as a side effect, then returns
     * false.
     */
    public boolean hasPendingEvents(Context context) {
        Iterator<Object> iterator = drainContextRefs(context).iterator();
        if (iterator.hasNext()) {
            Objects.requireNonNull(iterator.next());
            throw null;
        }
        Iterator<Object> pendingIterator = drainPendingRefs().iterator();
        if (pendingIterator.hasNext()) {
            Objects.requireNonNull(pendingIterator.next());
            throw null;
        }
        return false;
    }

    /**
     * Removes only the listener list; the context's stored state remains in contextStates until
     * notifyDestroy removes it.
     */
    public void unregisterContext(Context context) {
        this.contextListeners.remove(Integer.valueOf(context.hashCode()));
    }

    /**
     * Every comparison uses rank, not ordinal. STARTED, RESTARTED and PAUSED share rank 2; CREATED
     * and STOPPED share 1; INVALID and DESTROYED share 0. A move between states of equal rank is
     * therefore ignored by notifyState.
     */
    public enum ActivityState {
        INVALID(0),
        CREATED(1),
        STARTED(2),
        RESTARTED(2),
        RESUMED(3),
        PAUSED(2),
        STOPPED(1),
        DESTROYED(0);

        public int rank;

        ActivityState(int rank) {
            this.rank = rank;
        }

        /**
         * Returns a new array on each call.
         */
        public static ActivityState[] allStates() {
            return new ActivityState[]{INVALID, CREATED, STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED};
        }
    }

    public abstract static class SingletonHolder {
        public static final MainActivityMonitor INSTANCE = new MainActivityMonitor(null);

        public static MainActivityMonitor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Empty type; every shown caller passes null where it is expected.
     */
    public abstract static class MonitorListener {
    }
}
