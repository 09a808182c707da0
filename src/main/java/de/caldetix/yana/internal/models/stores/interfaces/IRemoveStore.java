package de.caldetix.yana.internal.models.stores.interfaces;

import de.caldetix.yana.internal.models.Id;

/**
 * Interface which defines all remove operations for a Store
 */
public interface IRemoveStore {
    /**
     * Removes the item identified by the id passed as a param of the method
     *
     * @param id the id of the item to be removed
     */
    void remove(Id id);
}
