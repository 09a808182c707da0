package de.caldetix.yana.internal.rx.schedulers;

/**
 * Scheduler that only enables low priority threads.
 */
public final class LowPriorityScheduler extends PriorityScheduler {
    private static final String NAME = "LowPriority";

    private LowPriorityScheduler(String name, int priority) {
        super(name, priority);
    }

    /**
     * RxJava Scheduler with low priority threads.
     */
    public LowPriorityScheduler() {
        // Thread.MIN_PRIORITY is 1, so threads are named like "LowPriority:priority(1):1".
        this(NAME, Thread.MIN_PRIORITY);
    }
}
