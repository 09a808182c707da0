package de.caldetix.yana.paperdude;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;
import static de.caldetix.yana.internal.utils.Preconditions.get;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.utils.AtomicOption;
import de.caldetix.yana.internal.utils.option.Option;

import rx.c.b_2;
import rx.c_2;
import rx.f_2;
import rx.i.d_2;

/**
 * The concrete {@link Call} implementation based on RxJava & RxAndroid
 */
final class RxCall<T> implements Call<T> {

    @NonNull
    private final c_2<T> mObservable;

    @NonNull
    private final f_2 mSubscribeOnScheduler;

    @NonNull
    private final f_2 mObserveOnScheduler;

    /**
     * Subscription to keep the state and be able to cancel the subscription anytime
     */
    @NonNull
    private final AtomicOption<d_2> mSubscription = new AtomicOption<>();

    /**
     * Ctor
     *
     * @param observable   observable you want to receive
     * @param subscribeOn  a scheduler for subscription
     * @param observeOn    a scheduler for notification
     */
    private RxCall(@NonNull final c_2<T> observable,
                   @NonNull final f_2 subscribeOn,
                   @NonNull final f_2 observeOn) {

        mObservable = get(observable);
        mSubscribeOnScheduler = get(subscribeOn);
        mObserveOnScheduler = get(observeOn);
    }

    /**
     * Static builder. Declare separate schedulers for subscription and notification.
     * @param observable    observable you want to receive
     * @param subscribeOn   a scheduler for subscription
     * @param observeOn     a scheduler for notification
     */
    static <T> RxCall<T> from(@NonNull final c_2<T> observable,
                              @NonNull final f_2 subscribeOn,
                              @NonNull final f_2 observeOn) {

        return new RxCall<>(observable, subscribeOn, observeOn);
    }

    /**
     * Static builder. Declare same scheduler for subscription and notification.
     * @param observable    observable you want to receive
     * @param scheduler     a scheduler for subscription and notification
     */
    static <T> RxCall<T> from(@NonNull final c_2<T> observable,
                                     @NonNull final f_2 scheduler) {

        return from(observable, scheduler, scheduler);
    }

    @Override
    public void enqueue(@NonNull final Callback<T> callback) {
        checkNotNull(callback, "Callback cannot be null.");
        // Any earlier subscription is dropped first, so only the callback from the latest enqueue
        // receives items.
        cancel();
        mSubscription.set(Option.ofObj(new d_2()));
        // The holder is read back, not captured, so a cancel between set and get skips
        // subscribing; on completion or error cancel clears the holder so isAlive turns false.
        mSubscription.get().ifSome(
                subscription -> subscription.a(
                        mObservable.b(mSubscribeOnScheduler)
                                    .a(mObserveOnScheduler)
                                    .a(getOnSuccess(callback),
                                            getOnError(callback),
                                            () -> cancel())));
    }

    /**
     * Creates action reacting only on new items from the stream.
     * @param callback  callback implementation
     *
     * @return a new action, which calls {@link Callback#onNew(Call, Object)}
     */
    @NonNull
    private b_2<T> getOnSuccess(@NonNull final Callback<T> callback) {

        // The callback gets this call, so it can cancel or query isAlive from inside onNew.
        return result -> callback.onNew(this, result);
    }

    /**
     * Creates action reacting only on errors from the stream.
     * @param callback  callback implementation
     *
     * @return a new action, which calls {@link Callback#onFailure(Call, Throwable)}
     */
    @NonNull
    private b_2<Throwable> getOnError(@NonNull final Callback<T> callback) {
        return throwable -> {
            cancel();
            callback.onFailure(this, throwable);
        };
    }

    @Override
    public boolean isAlive() {
        // With no holder the default true is negated, so an unenqueued or cancelled call reports
        // not alive.
        return !mSubscription.get()
                    .map(subscription -> subscription.isUnsubscribed())
                    .orDefault(() -> true);
    }

    @Override
    public void cancel() {
        // getAndSet swaps in none atomically, so concurrent cancels unsubscribe a holder at most
        // once.
        mSubscription.getAndSet(Option.none())
                .ifSome(subscription -> subscription.unsubscribe());
    }
}
