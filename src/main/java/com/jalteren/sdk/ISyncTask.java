package com.jalteren.sdk;

import android.os.Bundle;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;

/**
 * Interface represents SDK synchronization task that can be managed (scheduled, executed) by the GCM service scheduler
 */
@Keep
@KeepImplementations
public interface ISyncTask {

    /**
     * Represents synchronization task execution result
     */
    @Keep
    public static enum SyncResult {

        /**
         * Task was executed successfully
         */
        SUCCESS(0),

        /**
         * Task execution failed
         */
        FAILURE(2),

        /**
         * Task execution rescheduled (due to temporary failure)
         */
        RESCHEDULE(1);

        /**
         * Codes do not follow declaration order: RESCHEDULE is 1 and FAILURE is 2. Use
         * getGcmResultCode, not ordinal, and keep the codes when reordering the constants.
         */
        SyncResult(int gcmTaskResult) {
            this.mGcmTaskResult = gcmTaskResult;
        }

        /**
         * For internal usage
         *
         * @return GCM task result code corresponding to this result
         */
        public final int getGcmResultCode() {
            return this.mGcmTaskResult;
        }

        /**
         * Value handed to the GCM scheduler as the task result; it must stay fixed per constant.
         */
        private final int mGcmTaskResult;
    }

    /**
     * Sets some extra data to the task
     *
     * @param extras Extra data corresponding to the task
     */
    void setExtras(Bundle extras);

    /**
     * Retrieves metered synchronization timeout interval
     *
     * @return timeout interval in milliseconds
     */
    long getMeteredSyncTimeoutMs();

    /**
     * Executes synchronization task
     *
     * @return execution result
     */
    SyncResult sync();
}
