package de.caldetix.yana.internal.providers.interfaces;

import rx.Scheduler;

/**
 * Callers obtain schedulers here rather than from Schedulers directly, so an implementation can
 * substitute its own.
 */
public interface ISchedulerProvider {
    /**
     * Returns a shared Scheduler instance intended for low priority work.
     * A low priority scheduler is typically used for non-urgent background work,
     * such as periodic logging, saving application data, etc.
     * @return a low priority scheduler
     */
    Scheduler lowPriority();

    /**
     * Returns a shared Scheduler instance intended for computational work.
     * This can be used for event-loops, processing callbacks and other
     * computational work.
     * <p>
     * Do not perform IO-bound work on this scheduler. Use {@link #newThread()} instead.
     * @return a computational scheduler
     */
    Scheduler computation();

    /**
     * Creates and returns a Scheduler that creates a new Thread for each
     * unit of work.
     * @return a Scheduler that creates a new Thread for each unit of work
     */
    Scheduler newThread();

    /**
     * @return a Scheduler that executes work on the UI thread
     */
    Scheduler ui();

    /**
     * This {@link Scheduler} is meant for execution of immediate events. This defines events that need to be executed
     * right away.
     * @return a Scheduler providing immediate execution
     */
    Scheduler immediate();

    /**
     * This {@link Scheduler} is meant for time-related operations.
     *
     * @return a Scheduler providing time-based operation functionality
     */
    Scheduler time();

    /**
     * Similar to above, with an identifier of the operation it is used for.
     *
     * @param tag a string identifier of the operation
     * @return a Scheduler providing time-based operation functionality
     */
    Scheduler time(String tag);

    /**
     * True only on the UI thread; when it is false, UI work must be moved there with ui().
     */
    boolean isUiThread();
}
