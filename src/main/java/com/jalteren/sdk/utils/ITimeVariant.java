/*
 * Supplies the current time as a Date, as milliseconds, and as UTC milliseconds.
 */
package com.jalteren.sdk.utils;

import com.jalteren.sdk.proguard.KeepImplementations;

import java.util.Date;

@KeepImplementations
public interface ITimeVariant {
    Date getCurrentDate();

    long getCurrentTimeMillis();

    long getCurrentTimeMillisUtc();
}
