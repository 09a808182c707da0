/*
 * Bridges an asynchronous call to a blocking wait. A callback stores either a response or a
 * failure and releases a one-shot latch. A waiting thread then reads the stored result once the
 * latch opens or the timeout passes.
 */
package com.samsung.android.app.spage.newtrofit.base;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public final class ResponseFuture<T> {
    public Throwable failure;
    public Response<T> response;
    /**
     * The count is one, so the first setter call releases waiters; later calls still overwrite
     * their field, but the count stays at zero.
     */
    public final CountDownLatch latch = new CountDownLatch(1);

    public Response<T> awaitResponse(long timeoutMillis) {
        try {
            // The await result is ignored, so on a timeout with nothing stored, the null check
            // below throws IllegalArgumentException.
            this.latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            Throwable failure = getFailure();
            if (failure != null) {
                // A stored failure takes precedence over any response and is rethrown as is,
                // checked exceptions included.
                throw failure;
            }
            Response<T> result = getResponse();
            if (result == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            return result;
        } catch (Throwable thrown) {
            // rethrow always throws; its return type only lets this line compile as a throw
            // statement.
            throw rethrow(thrown);
        }
    }

    public Throwable getFailure() {
        return this.failure;
    }

    public Response<T> getResponse() {
        return this.response;
    }

    public void setFailure(Throwable failure) {
        this.failure = failure;
        this.latch.countDown();
    }

    public void setResponse(Response<T> response) {
        this.response = response;
        this.latch.countDown();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
