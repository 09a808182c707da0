package de.caldetix.yana.internal.models.stores.interfaces;

import java.util.Collection;

/**
 * Interface which defines all the put operations for a Store
 */
public interface IPutStore<T> {
    /**
     * Stores the item.
     *
     * @param item the item to be stored
     */
    void put(T item);

    /**
     * Stores all the given items.
     *
     * @param items the items to be stored
     */
    void put(Collection<T> items);
}
