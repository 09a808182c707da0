package com.jalteren.sdk;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;

/**
 * Represents caller response interface. Only one method is called per
 * operation: {@link IDataResponseListener#onResult(Object)} on success or
 * {@link IDataResponseListener#onError(Error)} on failure.
 * 
 * @param <T>
 *            Type of result which is expected in success case.
 */
@Keep
@KeepImplementations
public interface IDataResponseListener<T> {

    /**
     * Called to deliver resulted object when operation is successful.
     */
    void onResult(T result);

    /**
     * Called when error occurs during asynchronous operation
     *
     * @param error
     *            error delivered to caller
     */
    void onError(Error error);
}
