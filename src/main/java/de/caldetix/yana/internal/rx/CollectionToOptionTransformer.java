package de.caldetix.yana.internal.rx;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.utils.option.Option;

import java.util.Collection;

import rx.Observable;

/**
 * The transformer takes a collection and emits an option collection.
 * If the collection is empty, it will emit an empty option, otherwise it
 * will emit the collection.
 *
 * @param <T> the type of the collection
 */
public class CollectionToOptionTransformer<T> implements Observable.Transformer<Collection<T>,Option<Collection<T>>> {
    @Override
    public Observable<Option<Collection<T>>> call(@NonNull Observable<Collection<T>> source) {
        // Each collection maps to exactly one Option, so the output has as many items as the
        // input.
        return source.map(sf -> (sf.isEmpty() ? Option.NONE : Option.ofObj(sf)));
    }
}
