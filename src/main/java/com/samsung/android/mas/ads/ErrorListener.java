/*
 * Callback for an ad that failed to load, with an integer code.
 */
package com.samsung.android.mas.ads;

public interface ErrorListener {
    void onAdFailedToLoad(int i);
}
