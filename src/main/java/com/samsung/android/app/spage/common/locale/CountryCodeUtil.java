package com.samsung.android.app.spage.common.locale;

import android.content.Context;

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2;

import org.koin.java.KoinJavaComponent;

/**
 * The older legal screens' country code: the app's (SIM, network, CSC, then the locale's).
 */
public final class CountryCodeUtil {

    private CountryCodeUtil() {
    }

    public static String getCountryCode(Context context) {
        SystemRepository2 system = KoinJavaComponent.get(SystemRepository2.class);
        return system.getCountryCode(true);
    }
}
