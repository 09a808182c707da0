/*
 * Reports whether a CMP configuration job finished successfully.
 */
package com.samsung.android.mas.internal.configuration;

interface ConfigCallback {
    void onResult(boolean isSuccessful);
}
