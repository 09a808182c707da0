package de.caldetix.yana.internal.models.contentproviders;

import java.net.URI;

/**
 * Class which wraps an item from an {@see IStorageProvider} along the own identifier inside that
 * provider in form of a {@see URI}.
 *
 */
public abstract class ProviderItem<T> {

    /**
     * DefaultConstructor that hides the implicit one, making it impossible to instantiate it.
     */
    @SuppressWarnings("PMD.UncommentedEmptyConstructor")
    ProviderItem() {
        // EMPTY
    }

    /**
     * Creates a {@see ProviderItem} with the given {@see URI} and the given item of type {@code
     * T}.
     *
     * @param uri  Identifier inside the provider.
     * @param item Item to wrap.
     * @return {@see ProviderItem} with the given parameters.
     */
    public static <T> ProviderItem create(URI uri, T item) {
        // The return type is the raw ProviderItem, so callers lose T without a cast. A null uri or
        // item throws NullPointerException.
        return new AutoValue_ProviderItem<>(uri, item);
    }

    /**
     * Returns the provider identifier for the item that this class wraps, hold as a {@link URI}.
     *
     * @return Identifier of the provider.
     */
    public abstract URI uri();

    /**
     * Returns the item that this class wraps.
     *
     * @return Item wrapped.
     */
    public abstract T item();
}
