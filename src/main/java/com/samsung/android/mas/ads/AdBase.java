/*
 * Declares an empty abstract base type with no state or behavior.
 */
package com.samsung.android.mas.ads;

public abstract class AdBase {
}
