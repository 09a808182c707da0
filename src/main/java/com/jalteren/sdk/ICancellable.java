package com.jalteren.sdk;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;

/**
 * Represents cancellable SDK data retrieval operations
 */
@Keep
@KeepImplementations
public interface ICancellable {

    /**
     * Cancel currently running requests
     */
    public void cancel();

}
