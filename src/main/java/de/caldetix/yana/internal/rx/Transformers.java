package de.caldetix.yana.internal.rx;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import rx.c.f;

/**
 * Custom transformers.
 */
@SuppressWarnings("PMD")
public final class Transformers {
    /**
     * This class only holds static factories and is never instantiated.
     */
    private Transformers() {
    }

    /**
     * Transformer that only passes on the first result and ignore all others.
     * @param <T> The underlying type of the observable.
     * @return Transformer.
     */
    public static <T> ChooseTransformer<T> choose() {
        // Every call returns a new instance, so no transformer object is shared between callers.
        return new ChooseTransformer<>();
    }

    /**
     * Transformer that only passes on the first *mapped* result and ignore all others.
     * @param mapper The mapping function.
     * @param <T> The underlying type of the input observable.
     * @param <R> The outgoing type of the output observable.
     * @return Transformer.
     */
    public static <T, R> ChooseMapTransformer<T, R> choose(f<T, Option<R>> mapper) {
        // The mapper is handed to Preconditions when the transformer is built, not when items
        // arrive.
        return new ChooseMapTransformer<>(Preconditions.get(mapper));
    }

    /**
     * Transforms a sequence of objects of type T into a sequence
     * of Lists.
     * @param <T> The type of the source observable.
     * @return Transformer that buffers two adjunct elements in the given observable
     * and returns it as a list.
     */
    public static <T> BufferTwoTransformer<T> bufferTwo() {
        // A new transformer is returned on every call, like the other factories here.
        return new BufferTwoTransformer<>();
    }

    /**
     * Returns an observable transformer that emits true as soon as the observable emits
     * an object that satisfies the specified condition; otherwise, it emits false.
     * If the condition is never satisfied, it emits false as the last result.
     * @param predicate The condition.
     * @param <T> The underlying type of the input stream.
     * @return Transformer.
     */
    public static <T> ExistsTransformer<T> exists(f<T, Boolean> predicate) {
        // The predicate passes through Preconditions before the transformer is constructed.
        return new ExistsTransformer<>(Preconditions.get(predicate));
    }
}
