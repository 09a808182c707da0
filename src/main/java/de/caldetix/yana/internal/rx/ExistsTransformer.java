/*
 * Maps each emitted collection to one Boolean telling whether any of its elements passes the
 * predicate.
 */
package de.caldetix.yana.internal.rx;

import de.caldetix.yana.internal.utils.Preconditions;

import java.util.Collection;

import rx.Observable;
import rx.functions.Func1;

/**
 * Tests if any element of a sequence satisfies a condition.
 *
 */
public class ExistsTransformer<T> implements Observable.Transformer<Collection<T>, Boolean> {

    private final Func1<T, Boolean> mPredicate;

    public ExistsTransformer(Func1<T, Boolean> predicate) {
        mPredicate = Preconditions.get(predicate);
    }

    @Override
    public Observable<Boolean> call(final Observable<Collection<T>> source) {
        // Each collection becomes its own exists check, so an empty collection yields false.
        // Checking stops at the first match.
        return Preconditions.get(source)
                            .flatMap(sf -> Observable.from(sf).exists(mPredicate));
    }
}
