package com.jalteren.sdk;

import com.jalteren.sdk.proguard.KeepImplementations;
import com.jalteren.sdk.proguard.KeepName;

/**
 * Interface used for filtering data based on callback.
 */
@KeepImplementations
@KeepName
public interface IFilter<T> {

    /**
     * Return whether the given item is allowed through the filter or not.
     * 
     * 
     * @return True if the item should be allowed through the filter, false
     *         otherwise
     */
    boolean isItemAllowed(T target);

}
