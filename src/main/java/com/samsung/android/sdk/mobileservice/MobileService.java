package com.samsung.android.sdk.mobileservice;

/** The agent's services and the states they report. */
public abstract class MobileService {
    public enum ServiceState {
        CONNECTED,
        DISCONNECTED,
        NOT_SUPPORTED,
    }
}
