/*
 * Single-method callback that takes a string and two MobileService.ServiceState values.
 */
package com.samsung.android.sdk.mobileservice;

public interface MobileServiceCallback {
    void onResponse(String str, MobileService.ServiceState serviceState, MobileService.ServiceState serviceState2);
}
