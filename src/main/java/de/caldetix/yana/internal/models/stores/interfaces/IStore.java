package de.caldetix.yana.internal.models.stores.interfaces;

import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.utils.option.Option;

import java.util.Collection;

import rx.c_2;

/**
 * Interface which represents a Store which stores multiple items
 */
public interface IStore<T> extends IPutStore<T>, IRemoveStore {
    /**
     * Streams the item identified by the given id.
     *
     * @param id the id of the item for which the observable must emit the value
     */
    c_2<Option<T>> getStream(Id id);

    /**
     * @see IStore#getStream(Id)
     * @return an observable of the item identified by the id passed as a param,
     *         followed by its updates
     */
    c_2<Option<T>> getOnceAndStream(Id id);

    /**
     * @see IStore#getStream(Id)
     * @param id the id for which to stream items
     */
    c_2<Collection<T>> getAllStream(Id id);

    /**
     * @see IStore#getOnceAndStream(Id)
     */
    c_2<Collection<T>> getAllOnce(Id id);
}
