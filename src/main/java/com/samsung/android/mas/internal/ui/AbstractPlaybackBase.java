/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.samsung.android.mas.internal.ui;

public abstract class AbstractPlaybackBase {
}
