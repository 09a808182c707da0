package com.jalteren.sdk;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;

/**
 * Represents synchronized synchronization task that can acquire lock before execution and release it after execution,
 * so it can be synchronized with other synchronized tasks the locks can be acquired from
 */
@Keep
@KeepImplementations
public interface ISynchronizedSyncTask extends ISyncTask {

    /**
     * Tries to acquire synchronization lock for the current task
     *
     * @return true if lock is successfully acquired, false otherwise
     */
    boolean acquireSyncLock();

    /**
     * Releases synchronization lock acquired for the current task
     */
    void releaseSyncLock();
}
