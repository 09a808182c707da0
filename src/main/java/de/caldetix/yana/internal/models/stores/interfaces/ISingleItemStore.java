package de.caldetix.yana.internal.models.stores.interfaces;

import rx.c_2;

/**
 * Interface which represents a Store which just stores one item
 */
public interface ISingleItemStore<T> extends IStore<T> {
    /**
     * @return an observable of the stored item and its updates
     */
    c_2<T> getOnceAndStream();
}
