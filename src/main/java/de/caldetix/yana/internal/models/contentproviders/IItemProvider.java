package de.caldetix.yana.internal.models.contentproviders;

import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;
import java.util.Collection;

/**
 * Interface which defines all basic methods that an DB item provider must provide.
 *
 */
public interface IItemProvider<T> extends IItemRequester<T, Option<T>> {

    /**
     * Inserts or updates a list of element into the provider.
     *
     * @return The inserted or updated {@code Collection<T>} for the given URIs, in the same order
     * they were inserted in {@code items}.
     */
    Collection<T> insertOrUpdate(Collection<T> items, Collection<URI> urls);

    /**
     * Inserts or updates a single element into the provider.
     *
     * @return The inserted or updated {@code Collection<T>}.
     */
    Collection<T> insertOrUpdate(T item, URI uri);
}
