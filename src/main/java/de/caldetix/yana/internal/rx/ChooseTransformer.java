package de.caldetix.yana.internal.rx;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.utils.option.Option;
import de.caldetix.yana.internal.utils.rx.ObservableEx;

import rx.Observable;

/**
 * Selects all items from a stream that are wrapped in an {@link Option}
 */
public final class ChooseTransformer<T>
        implements Observable.Transformer<Option<T>, T> {

    /**
     * Package-private, so only code in this package can create instances.
     */
    ChooseTransformer() {}

    @Override
    public Observable<T> call(@NonNull Observable<Option<T>> source) {
        // Unwraps present Options and drops empty ones.
        return ObservableEx.choose(source);
    }
}
