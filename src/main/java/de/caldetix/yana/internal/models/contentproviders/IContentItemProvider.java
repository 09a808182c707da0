package de.caldetix.yana.internal.models.contentproviders;

import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;
import java.util.Collection;

import rx.c_2;

/**
 * Interface which defines all basic methods that an DB item provider must provide.
 *
 */
public interface IContentItemProvider<T> extends IItemRequester<T, Option<T>> {

    /**
     * Inserts or updates a list of element into the provider.
     *
     */
    void insertOrUpdate(Collection<T> items, Collection<URI> urls);

    /**
     * Inserts or updates a single element into the provider.
     *
     */
    void insertOrUpdate(T item, URI uri);

    /**
     * Obtains an stream (hot {@link c_2}) to receive changes from the {@link IContentItemProvider}.
     *
     * @return A hot {@link c_2} that emits the changes of the provider as {@link URI}.
     */
    c_2<URI> getChangesStream();
}
