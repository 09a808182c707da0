package com.samsung.android.app.spage.common.util.usecase;

import kotlin.t;
import kotlin.u;

/**
 * Base class for use cases.
 */
public abstract class UseCase {

    /**
     * Executes the use case and returns the result.
     *
     * @param p1 Use case input.
     * @return Use case output.
     */
    public abstract Object execute(Object p1);

    /**
     * Executes the use case and wraps the result or the thrown exception in a Result.
     *
     * @param p1 Use case input.
     * @return Execution result or failure.
     */
    public final Object executeCatching(Object p1) {
        // This catches Exception, not Throwable, so an Error thrown by execute still propagates to
        // the caller.
        try {
            return t.b(this.execute(p1));
        } catch (Exception exception) {
            return t.b(u.a(exception));
        }
    }

}
