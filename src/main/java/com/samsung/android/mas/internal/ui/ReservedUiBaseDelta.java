package com.samsung.android.mas.internal.ui;

/**
 * Declares an empty abstract class with no fields or methods.
 */
public abstract class ReservedUiBaseDelta {

}
