/*
 * Declares an empty abstract class that has no fields or methods.
 */
package com.samsung.android.mas.internal.imagedownloader.lrucache;

public abstract class LruCacheMarkerFour {
}
