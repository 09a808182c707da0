package de.caldetix.yana.internal.rx;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;
import de.caldetix.yana.internal.utils.rx.ObservableEx;

import rx.Observable;
import rx.functions.Func1;

/**
 * Selects all items from a stream that are wrapped in an {@link Option}.
 * The value contained in the Option will be mapped to R.
 *
 */
public final class ChooseMapTransformer<T, R>
        implements Observable.Transformer<T, R> {

    private final Func1<T, Option<R>> mSelector;

    /**
     * The selector maps each item to an Option, and only present results are emitted.
     */
    public ChooseMapTransformer(Func1<T, Option<R>> selector) {
        mSelector = Preconditions.get(selector);
    }

    @Override
    public Observable<R> call(@NonNull Observable<T> source) {
        return ObservableEx.choose(source, mSelector);
    }
}
