/*
 * Empty class exposing one shared INSTANCE; its default constructor stays public.
 */
package com.samsung.android.weather.api.policy;

public final class UnitPolicy {
    public static final UnitPolicy INSTANCE = new UnitPolicy();
}
