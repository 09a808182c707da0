/*
 * Relays the lifecycle events of one activity to any number of listeners and records the latest
 * lifecycle state. The activity calls the notify methods. Each lifecycle one stores the new
 * ActivityState, takes a snapshot of live listeners and posts one callback per listener to a
 * private HandlerThread. Those callbacks therefore run later, one at a time, in registration order
 * and off the caller's thread. notifyActivityResult and dispatchBackPressed call listeners
 * directly on the caller's thread instead. Listeners and dialogs are held only weakly, and
 * notifyPaused also dismisses the registered dialogs.
 */
package com.samsung.android.app.spage.common.internal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.samsung.android.app.spage.common.util.debug.LogUtils;
import android.app.Dialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class MainActivityMonitor {
    /**
     * Static and weakly held: a dialog with no other strong reference can be collected and is then
     * simply skipped at dismissal.
     */
    private static final List<Reference<Dialog>> dialogs = new LinkedList<>();
    private static volatile MainActivityMonitor instance;
    /**
     * Weak references: a listener with no other strong reference, such as an anonymous subclass
     * stored nowhere else, can be collected and silently stop receiving events. Accessed under
     * this object's lock.
     */
    private final List<Reference<ActivityListener>> listeners = new LinkedList<>();
    /**
     * volatile so isStartedOrResumed and the notify methods can read and write it without taking
     * the lock.
     */
    private volatile ActivityState state = ActivityState.NONE;
    private Handler notifierHandler;
    private HandlerThread notifierThread;

    /**
     * The thread must be started before getLooper, which blocks until the started thread has
     * prepared its looper.
     */
    private MainActivityMonitor() {
        this.notifierThread = new HandlerThread("MainActivityMonitor");
        this.notifierThread.start();
        Looper looper = this.notifierThread.getLooper();
        notifierHandler = new Handler(looper);
        LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is up");
    }

    public static MainActivityMonitor getInstance() {
        if (instance == null) {
            synchronized (MainActivityMonitor.class) {
                if (instance == null) {
                    instance = new MainActivityMonitor();
                }
            }
        }
        return instance;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(new WeakReference<Dialog>(dialog));
    }

    /**
     * Runs from notifyPaused on that caller's thread. The list is emptied afterwards, so each
     * dialog is dismissed at most once and must be added again to be dismissed on a later pause.
     */
    private void dismissDialogs() {
        for (Reference<Dialog> reference : dialogs) {
            Dialog dialog = reference.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    public synchronized ActivityState getState() {
        return state;
    }

    /**
     * Duplicates are detected by identity: adding the same object twice keeps one entry, while two
     * distinct objects are both kept.
     */
    public synchronized void addListener(ActivityListener listener) {
        for (Reference<ActivityListener> reference : listeners) {
            if (listener == reference.get()) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes only the first match. Passing null matches the first reference whose listener was
     * collected.
     */
    public synchronized void removeListener(ActivityListener listener) {
        for (Iterator<Reference<ActivityListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            Reference<ActivityListener> reference = iterator.next();
            if (reference.get() == listener) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Copies strong references under the lock so that callbacks can run outside it, and prunes
     * cleared references on the way. With three entries, one of them collected, it returns two
     * listeners and the list shrinks to two.
     */
    private synchronized List<ActivityListener> getListenersSnapshot() {
        List<ActivityListener> listenersSnapshot = new ArrayList<>(listeners.size());
        for (Iterator<Reference<ActivityListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            Reference<ActivityListener> reference = iterator.next();
            ActivityListener listener = reference.get();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            listenersSnapshot.add(listener);
        }
        return listenersSnapshot;
    }

    public void notifyCreated() {
        // State is set before callbacks are posted, so a listener calling getState inside
        // onCreated sees CREATED or a later state.
        state = ActivityState.CREATED;

        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            // Listeners registered after this snapshot miss the event. A listener removed after
            // posting still receives it, because the Runnable holds a strong reference.
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCreated();
                    }
                });
            }
        }
    }

    public void notifyStarted() {
        state = ActivityState.STARTED;
        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStarted();
                    }
                });
            }
        }
    }

    public void notifyResumed() {
        state = ActivityState.RESUMED;
        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResumed();
                    }
                });
            }
        }
    }

    public void notifyRestarted() {
        state = ActivityState.RESTARTED;
        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRestarted();
                    }
                });
            }
        }
    }

    /**
     * Relays the change without updating state.
     */
    public void notifyConfigurationChanged(final Configuration configuration) {
        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConfigurationChanged(configuration);
                    }
                });
            }
        }
    }

    public void notifyPaused() {
        state = ActivityState.PAUSED;
        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPaused();
                    }
                });
            }
            // Dialogs are dismissed at once on the calling thread, possibly before the posted
            // onPaused callbacks have run.
            dismissDialogs();
        }
    }

    public void notifyStopped() {
        state = ActivityState.STOPPED;
        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStopped();
                    }
                });
            }
        }
    }

    public void notifyDestroyed() {
        state = ActivityState.DESTROYED;
        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDestroyed();
                    }
                });
            }
        }
    }

    public void notifyMainActivityUpdate() {
        if (notifierHandler == null) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "Notifier thread is down");
        } else {
            for (final ActivityListener listener : getListenersSnapshot()) {
                notifierHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMainActivityUpdate();
                    }
                });
            }
        }
    }

    /**
     * Synchronous, unlike the lifecycle events, so every listener has handled the result before
     * this returns.
     */
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener listener : getListenersSnapshot()) {
            LogUtils.debug(MainActivityMonitor.class.getSimpleName(), "notifyMainActivityActivityResult", listener);
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean dispatchBackPressed() {
        boolean isConsumed = false;
        for (ActivityListener listener : getListenersSnapshot()) {
            // The listener call comes first in the || so every listener sees the back press even
            // after one has consumed it. Results false, true, false give true, with all three
            // listeners called.
            isConsumed = listener.onBackPressed() || isConsumed;
        }
        return isConsumed;
    }

    /**
     * Every other state, including RESTARTED, gives false.
     */
    public boolean isStartedOrResumed() {
        return (state == ActivityState.STARTED) || (state == ActivityState.RESUMED);
    }

    public enum ActivityState {
        NONE,
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        RESTARTED,
        DESTROYED
    }

    /**
     * Every callback does nothing by default, so subclasses override only the ones they need.
     * onBackPressed defaults to not consuming the press.
     */
    public static abstract class ActivityListener {
        public void onCreated() {
        }

        public void onStarted() {
        }

        public void onResumed() {
        }

        public void onPaused() {
        }

        public void onStopped() {
        }

        public void onRestarted() {
        }

        public void onConfigurationChanged(Configuration configuration) {
        }

        public void onDestroyed() {
        }

        public void onMainActivityUpdate() {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public boolean onBackPressed() {
            return false;
        }
    }
}
