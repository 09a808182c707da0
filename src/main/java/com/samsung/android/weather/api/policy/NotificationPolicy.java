/*
 * Empty class exposing one shared INSTANCE; its default constructor stays public.
 */
package com.samsung.android.weather.api.policy;

public final class NotificationPolicy {
    public static final NotificationPolicy INSTANCE = new NotificationPolicy();
}
