package de.caldetix.yana.internal.rx;

import com.google.auto.value.AutoValue;

import d.a.a_2;

import de.caldetix.yana.internal.Constants;
import de.caldetix.yana.internal.providers.interfaces.IRandomProvider;
import de.caldetix.yana.internal.utils.Preconditions;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.c.f;
import rx.c_2;
import rx.f_2;

/**
 * Class that implements delayed retries with a random retry interval.
 */
public final class RetryWithDelay implements f<c_2<? extends Throwable>, c_2<?>> {
    /**
     * One instance keeps a single retry budget for every sequence it is applied to, because
     * mRetryCount is never reset.
     */
    private final RetryArguments mArguments;
    private final f_2 mScheduler;
    private final IRandomProvider mRandomProvider;
    private final AtomicInteger mRetryCount = new AtomicInteger(0);

    /**
     * Initializes a new instance of the {@link RetryWithDelay} class.
     * @param arguments The retry strategy.
     * @param scheduler The scheduler the delay runs on.
     * @param randomProvider The random number provider.
     */
    public RetryWithDelay(RetryArguments arguments,
                          f_2 scheduler,
                          IRandomProvider randomProvider) {
        mArguments = Preconditions.get(arguments);
        mScheduler = Preconditions.get(scheduler);
        mRandomProvider = Preconditions.get(randomProvider);
    }

    @Override
    public c_2<?> call(c_2<? extends Throwable> attempts) {
        return attempts.k(this::retryOrGiveUp);
    }

    c_2<?> retryOrGiveUp(Throwable err) {
        c_2<?> delay;
        // The count is compared before it is incremented. With maxRetries 5, errors 1 to 5 are
        // retried and error 6 gives up. The counter also advances on the give-up path.
        if (mRetryCount.getAndIncrement() < mArguments.maxRetries()) {
            final long initialDelay = mArguments.retryDelay();
            // The bracketed term reduces to intervalLength. With retryDelay 1000, intervalLength
            // 500 and a draw of 0.4, the delay is 1000 + 200 = 1200 ms. The cast truncates the
            // fraction.
            final long randomDelay = initialDelay +
                    (long) (mRandomProvider.nextDouble() * ((initialDelay + mArguments.intervalLength()) - initialDelay));

            delay = c_2
                    .b(randomDelay, TimeUnit.MILLISECONDS, mScheduler);
        }
        else {
            a_2.a(err, "Giving up retrying.");
            delay = c_2.a(err);
        }
        return delay;
    }

    @AutoValue
    @SuppressWarnings("PMD")
    public abstract static class RetryArguments {

        /**
         * Defines the retry count.
         * @return The maximum count of retries.
         */
        public abstract int maxRetries();

        /**
         * Defines the delay before the next retry takes place in ms.
         * @return The millisecond delay.
         */
        public abstract long retryDelay();

        /**
         * The absolute interval that is added to the retryDelay to
         * calculate the actual delay of the next retry.
         * The length of the next delay will be
         * between retryDelay and retryDelay + intervalLength.
         * @return The millisecond value of the interval length.
         */
        public abstract long intervalLength();

        /**
         * Constructs a new {@link RetryArguments} with the specified maxRetries.
         * @param maxRetries The maximum retries.
         * @param retryDelay The retry delay.
         * @param intervalLength The interval length.
         * @return RetryArguments.
         */
        public static RetryArguments create(int maxRetries, Long retryDelay, Long intervalLength) {
            Preconditions.checkArgument(maxRetries > 0, "Max retries must be > 0.");
            // retryDelay and intervalLength are boxed Longs, so a null argument throws
            // NullPointerException on unboxing before any message is built.
            Preconditions.checkArgument(retryDelay >= 0, "the lower range of the random interval delay must be >= 0.");
            Preconditions.checkArgument(intervalLength >= 0, "the lenght of the random interval must be >= 0.");

            return new AutoValue_RetryWithDelay_RetryArguments(maxRetries, retryDelay, intervalLength);
        }

        /**
         * Create DefaultConfig of the "RetryArguments".
         * @return The RetryArguments.
         */
        public static RetryArguments createDefault() {
            // The defaults are passed straight to the AutoValue constructor and skip the argument
            // checks in create.
            return new AutoValue_RetryWithDelay_RetryArguments(
                    5,
                    Constants.Config.RETRY_DELAY_MILLISECONDS,
                    Constants.Config.RETRY_INTERVAL_LENGTH);
        }
    }
}
