/*
 * Makes daemon threads at a fixed priority, naming each from the prefix, the priority and a
 * counter inherited from AtomicLong, so concurrent newThread calls still get distinct names.
 */
package de.caldetix.yana.internal.rx.schedulers;

import de.caldetix.yana.internal.utils.Preconditions;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates daemon threads with the given priority and numbered names.
 */

@SuppressWarnings("PMD")
public class PriorityThreadFactory extends AtomicLong implements ThreadFactory {
    private final String mPrefix;
    private final int mPriority;

    public PriorityThreadFactory(String prefix, int priority) {
        mPrefix = Preconditions.get(prefix);
        mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, createName());
        t.setDaemon(true);
        t.setPriority(mPriority);
        return t;
    }

    private String createName() {
        // The counter starts at 1, so prefix LowPriority at priority 1 first yields
        // LowPriority:priority(1):1.
        return String.format(Locale.ENGLISH, "%s:priority(%d):%d", mPrefix, mPriority, incrementAndGet());
    }
}
