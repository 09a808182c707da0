/*
 * Hands ThreadScheduler a PriorityThreadFactory built from the given name and priority, so every
 * thread it makes carries that name prefix and priority.
 */
package de.caldetix.yana.internal.rx.schedulers;

import java.util.concurrent.ThreadFactory;

/**
 * Scheduler whose threads run with the given priority.
 */
@SuppressWarnings("PMD")
public class PriorityScheduler extends ThreadScheduler {
    private PriorityScheduler(ThreadFactory threadFactory) {
        super(threadFactory);
    }

    public PriorityScheduler(String name, int priority) {
        this(new PriorityThreadFactory(name, priority));
    }
}
