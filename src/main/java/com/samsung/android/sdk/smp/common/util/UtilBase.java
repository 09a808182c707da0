/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.samsung.android.sdk.smp.common.util;

public abstract class UtilBase {
}
