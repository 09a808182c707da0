/*
 * Turns a stream into overlapping pairs of neighbouring items, each emitted as a BufferedValues of
 * previous and next. Items are buffered in windows of two that step by one, and only full windows
 * become pairs.
 */
package de.caldetix.yana.internal.rx;

import android.support.annotation.NonNull;

import com.google.auto.value.AutoValue;

import rx.Observable;

public final class BufferTwoTransformer<T>
        implements Observable.Transformer<T, BufferTwoTransformer.BufferedValues<T>> {

    @Override
    public Observable<BufferedValues<T>> call(@NonNull Observable<T> source) {
        // For 1, 2, 3 the buffers are [1,2], [2,3] and the trailing [3]. The size filter drops the
        // last one, giving (1,2) and (2,3). A stream of under two items emits nothing, and a null
        // item makes create throw.
        return source.buffer(2, 1)
                .filter(list -> list.size() == 2)
                .map(list -> BufferedValues.create(list.get(0), list.get(1)));
    }

    @AutoValue
    public abstract static class BufferedValues<T> {

        public static <T> BufferedValues create(T previous, T next) {
            return new AutoValue_BufferTwoTransformer_BufferedValues<>(previous, next);
        }

        public abstract T previous();

        public abstract T next();
    }
}
