/*
 * A Subscription whose unsubscribe action runs on the Android main thread. The action runs at most
 * once: inline when unsubscribe is called on the main thread, or posted to a main-thread worker
 * otherwise.
 */
package de.caldetix.yana.internal.rx;

import android.os.Looper;

import de.caldetix.yana.internal.utils.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Subscription that ensures the unsubscription action is fired on the UI thread.
 */
public final class MainThreadSubscription implements Subscription {

    /**
     * Starts false and flips to true once, on the first unsubscribe.
     */
    private final AtomicBoolean mUnsubscribed = new AtomicBoolean();
    private final Action0 mOnUnsubscribe;

    private MainThreadSubscription(Action0 onUnsubscribe) {
        mOnUnsubscribe = Preconditions.get(onUnsubscribe);
    }

    public static MainThreadSubscription create(Action0 onUnsubscribe) {
        return new MainThreadSubscription(onUnsubscribe);
    }

    @Override
    public boolean isUnsubscribed() {
        return mUnsubscribed.get();
    }

    @Override
    public void unsubscribe() {
        // compareAndSet lets exactly one caller win, even when threads race, so repeated calls do
        // nothing. isUnsubscribed turns true before the action has run.
        if (mUnsubscribed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mOnUnsubscribe.call();
            } else {
                // Off the main thread the action is scheduled rather than run, so it completes
                // later, after unsubscribe returns.
                final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
                worker.schedule(mOnUnsubscribe::call);
            }
        }
    }
}
