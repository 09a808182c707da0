/*
 * Cancellation exception that carries a message and an integer timeout and reports that message
 * from getMessage. toString prints both, for example message "slow" with timeout 5 gives
 * TimeoutCancellationException(slow, 5).
 */
package androidx.glance.appwidget.multiprocess;

import java.util.concurrent.CancellationException;

public final class g_2 extends CancellationException {
    public final String a;
    public final int b;

    public g_2(String message, int timeout) {
        super(message);
        this.a = message;
        this.b = timeout;
    }

    /**
     * Returning this without filling in frames leaves the stack trace unrecorded, which makes
     * creating and throwing the exception cheap.
     */
    @Override // java.lang.Throwable
    public g_2 fillInStackTrace() {
        return this;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.a;
    }

    @Override // java.lang.Throwable
    public String toString() {
        return "TimeoutCancellationException(" + getMessage() + ", " + this.b + ")";
    }
}
