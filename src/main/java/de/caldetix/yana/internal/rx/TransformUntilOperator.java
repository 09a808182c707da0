package de.caldetix.yana.internal.rx;

import de.caldetix.yana.internal.utils.Preconditions;

import rx.c.f;
import rx.c_2;
import rx.i_2;

/**
 * Transforms the elements of the original sequence that match a given predicate,
 * until the given limit of transformed elements is reached. All other elements,
 * and all elements after the limit is reached, are passed on unchanged.
 *
 * @param <T> the type
 */

public class TransformUntilOperator<T> implements c_2.b_2<T, T> {
    private final f<? super T, ? extends T> mTransformer;
    private final f<? super T, ? extends Boolean> mPredicate;
    private final long mLimit;
    /**
     * Count and flag belong to the operator instance rather than to each subscriber, so every
     * subscription made through the same instance shares one limit.
     */
    private long mCurrentCount;
    private boolean mHasReachedLimit;

    /**
     * Initializes a new instance of the {@link TransformUntilOperator} class.
     *  @param transformer to transform the item with.
     * @param predicate The filter for the items.
     * @param limit The limit.
     */
    public TransformUntilOperator(final long limit,
                                  final f<? super T, ? extends T> transformer,
                                  final f<? super T, ? extends Boolean> predicate) {
        Preconditions.checkNotNull(limit > 0, "Limit must be greater than zero");
        Preconditions.checkNotNull(transformer, "Transformer function cannot be null.");
        Preconditions.checkNotNull(predicate, "Predicate function cannot be null.");

        mLimit = limit;
        mTransformer = transformer;
        mPredicate = predicate;
    }
    @Override
    public i_2<? super T> call(final i_2<? super T> subscriber) {
        return new i_2<T>(subscriber) {

            @Override
            public void onCompleted() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void onNext(T t) {
                // Once downstream has unsubscribed, items are dropped without calling the
                // predicate or the transformer.
                if (!subscriber.isUnsubscribed()) {
                    if (!mHasReachedLimit && mPredicate.call(t)) {
                        mCurrentCount++;
                        // The equality test sets the flag exactly when the limit is hit. After
                        // that the predicate is no longer called. With limit 2, the first two
                        // matching items are transformed and later matches pass through unchanged.
                        if (mCurrentCount == mLimit) {
                            mHasReachedLimit = true;
                        }
                        subscriber.onNext(mTransformer.call(t));
                    }
                    else {
                        subscriber.onNext(t);
                    }
                }
            }
        };
    }
}
