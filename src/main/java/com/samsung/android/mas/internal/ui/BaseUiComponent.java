/*
 * Declares an empty abstract base class with no fields or methods of its own.
 */
package com.samsung.android.mas.internal.ui;

public abstract class BaseUiComponent {
}
