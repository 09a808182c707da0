/*
 * Empty class exposing one shared INSTANCE; its default constructor stays public.
 */
package com.samsung.android.weather.api.policy;

public final class LocationPolicy {
    public static final LocationPolicy INSTANCE = new LocationPolicy();
}
