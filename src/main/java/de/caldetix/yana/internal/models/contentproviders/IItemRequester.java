package de.caldetix.yana.internal.models.contentproviders;

import java.net.URI;
import java.util.Collection;

/**
 * Interface which defines all basic methods that an DB item requester must provide.
 *
 */
@SuppressWarnings("UnusedReturnValue")
interface IItemRequester<T, R> {

    /**
     * Get an specific element for the provider.
     *
     * @param uri The URI that specifies the element to obtain from the provider.
     * @return The requested element within an {@code R}, {@code R.none()} if it is not stored in
     * the provider yet.
     */
    R queryOne(URI uri);

    /**
     * Get a list of elements, all of the same type, associated as children to one other element
     * from the provider.
     *
     * @param uri The URI that specifies as parent the elements to obtain from the provider.
     * @return The requested collection of items.
     */
    Collection<T> queryAll(URI uri);

    /**
     * Removes an element from the provider.
     *
     * @param uri The URI that specifies the element to remove.
     */
    void remove(URI uri);
}
