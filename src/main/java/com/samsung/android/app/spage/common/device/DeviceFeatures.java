package com.samsung.android.app.spage.common.device;

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2;

import org.koin.java.KoinJavaComponent;

import java.util.Locale;

/**
 * The older screens' device facts.
 */
public final class DeviceFeatures {

    private DeviceFeatures() {
    }

    /** The app's country code (SIM, network, CSC, then the locale's). */
    public static String getCountryCode() {
        SystemRepository2 system = KoinJavaComponent.get(SystemRepository2.class);
        return system.getCountryCode(true);
    }

    /**
     * The country where no SIM gives one: the app's country code (network, CSC, then the
     * locale's), lower case as a SIM's ISO code.
     */
    public static String getDefaultCountryCode() {
        SystemRepository2 system = KoinJavaComponent.get(SystemRepository2.class);
        return system.getCountryCode(true).toLowerCase(Locale.ROOT);
    }
}
