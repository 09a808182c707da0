/*
 * Declares an empty abstract base class with only a no-argument constructor.
 */
package com.samsung.android.mas.ssp;

public abstract class AdComponentBase {

    public AdComponentBase() {
    }
}
