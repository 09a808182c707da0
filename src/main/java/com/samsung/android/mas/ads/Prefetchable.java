package com.samsung.android.mas.ads;

/**
 * Lets an ad that was loaded before it was needed report whether it is too old to use.
 */
public interface Prefetchable {
    /**
     * Whether the prefetched ad is expired or not.
     *
     * @return True if current time is after valid time
     */
    boolean isExpired();
}
