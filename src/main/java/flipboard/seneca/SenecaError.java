package flipboard.seneca;

import android.support.annotation.Nullable;

/**
 * Base class for all SenecaInterface errors.
 *
 * Client is a good place to decide about hiding errors from users or showing fitting error messages.
 *
 */
public abstract class SenecaError {

    // -- Fields --

    private final boolean canRetry;
    @Nullable private final Throwable throwable;

    @Nullable
    public final java.lang.Throwable getThrowable() {

        // Always null for InvalidClientId; the other variants pass through whatever they were
        // given, including null.
        return throwable;
    }

    // -- Constructor --

    private SenecaError(boolean canRetry, @Nullable Throwable throwable) {

        // The constructor is private, so only the nested variants can extend this class and the
        // set of error kinds stays closed.
        super();
        this.canRetry = canRetry;
        this.throwable = throwable;
    }

    // -- Public members --

    public final boolean getCanRetry() {

        return canRetry;
    }

    // -- Variants of errors --

    /**
     * The passed ClientID doesn't exist.
     */
    public static final class InvalidClientId extends SenecaError {

        /**
         * Ctor
         */
        public InvalidClientId() {

            // An invalid client id is never retryable and carries no cause.
            super(false, null);
        }
    }

    /**
     * An internal error in the Briefing SDK code. This is a developer error and can happen for example if you pass
     * wrong argument values to public functions of the Briefing SDK.
     *
     * Please include the error message for debugging. We love tracking this issues down.
     */
    public static final class InternalSdkError extends SenecaError {

        /**
         * Ctor
         */
        public InternalSdkError(@Nullable Throwable data) {

            // Not retryable, since the same call would fail the same way.
            super(false, data);
        }
    }

    /**
     * Briefing didn't successfully connect to our servers.
     *
     * Missing or poor network connectivity causes these errors.
     */
    public static final class NetworkError extends SenecaError {

        /**
         * Ctor
         */
        public NetworkError(@Nullable Throwable data) {
            // Retryable, since connectivity may return.
            super(true, data);
        }
    }

    /**
     * The backend servers of Briefing are unavailable.
     *
     * A common cause for this are ongoing scheduled maintenance windows. Please retry after some minutes or hours.
     */
    public static final class ServiceUnavailable extends SenecaError {

        /**
         * Ctor
         */
        public ServiceUnavailable(@Nullable Throwable data) {

            // Retryable once the backend is reachable again.
            super(true, data);
        }
    }
}
