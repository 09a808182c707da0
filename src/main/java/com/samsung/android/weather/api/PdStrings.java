/*
 * Abstract holder of a single non-final int string identifier.
 */
package com.samsung.android.weather.api;

public abstract class PdStrings {
    public static int pd_mi = 2131886095;
}
