package com.samsung.android.app.spage.common.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2;
import com.samsung.android.app.spage.news.ui.onboarding.util.RegionChecker;

import org.koin.java.KoinJavaComponent;

import java.util.Locale;

/**
 * The older screens' device facts.
 */
public final class DeviceFeatures {

    /**
     * The legal screen leaves out the contents-provider row in a restricted region (its older copy
     * decides the same row on the restricted region): the app's restricted region is
     * RegionChecker's (the EU, Brazil and Turkey), read once.
     */
    public static final boolean hideContentsProvider = RegionChecker.INSTANCE.isRestrictedRegion();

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

    /** The device's sales code (CSC). */
    public static String getSalesCode() {
        SystemRepository2 system = KoinJavaComponent.get(SystemRepository2.class);
        return system.getSalesCode();
    }

    /** Whether the GDPR applies where the device is: the app's country is in the EU. */
    public static boolean isGdprCountry(Context context) {
        return RegionChecker.INSTANCE.isEuCountry();
    }

    /**
     * Whether the settings' animations are the default ones, which show the mobile-data parts of
     * the app: the device has telephony (a Wi-Fi-only device gets its own animations).
     */
    public static boolean useDefaultAnimations(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
