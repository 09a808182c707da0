/*
 * Hands out RxJava schedulers by purpose: low priority, computation, new thread, UI, immediate and
 * time. It can also tell whether the calling thread is the Android main thread. Every method
 * except lowPriority returns a stock RxJava or RxAndroid scheduler. The low-priority one is built
 * once per provider.
 */
package de.caldetix.yana.internal.providers;

import android.os.Looper;

import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.rx.schedulers.LowPriorityScheduler;
import de.caldetix.yana.internal.rx.schedulers.PriorityScheduler;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerProvider implements ISchedulerProvider {

    /**
     * Created once in the constructor, so every lowPriority call on this provider returns this
     * same instance.
     */
    private final PriorityScheduler mLowPriorityScheduler;

    public SchedulerProvider() {
        mLowPriorityScheduler = new LowPriorityScheduler();
    }

    @Override
    public Scheduler lowPriority() {
        return mLowPriorityScheduler;
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler newThread() {
        return Schedulers.newThread();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler immediate() {
        return Schedulers.immediate();
    }

    @Override
    public Scheduler time() {
        // Time-based work runs on the computation scheduler.
        return Schedulers.computation();
    }

    @Override
    public Scheduler time(String tag) {
        // The tag is ignored, so every tagged call gets the same computation scheduler as time().
        return time();
    }

    @Override
    public boolean isUiThread() {
        // Compares the main looper's thread with the current thread by identity, so it works on
        // threads that have no Looper.
        return (Looper.getMainLooper().getThread().equals(Thread.currentThread()));
    }
}
