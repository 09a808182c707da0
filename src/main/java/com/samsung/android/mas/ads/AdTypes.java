/*
 * Defines integer codes for the supported ad types and three lookups over them: a readable name,
 * whether OM applies, and whether a type is one of the interstitial instant-game types. No
 * constant uses the value 4.
 */
package com.samsung.android.mas.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Contain all supported ad types
 */
public final class AdTypes {

    /**
     * SOURCE retention drops the annotation after compilation, and it lists no allowed values, so
     * it marks parameters without restricting what is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {}

    private AdTypes() {}

    public static final int NATIVE_APP_ICON_AD = 1;
    public static final int NATIVE_VIDEO_AD = 2;
    public static final int NATIVE_BANNER_AD = 3;
    public static final int NATIVE_MULTI_AD = 5;

    public static final int INTERSTITIAL_LIGHT_VIDEO_AD = 6;
    public static final int INTERSTITIAL_LIGHT_REWARD_AD = 7;
    public static final int INTERSTITIAL_MULTI_AD = 8;
    public static final int INTERSTITIAL_MULTI_REWARD_AD = 9;

    public static final int BANNER_HTML_AD = 10;

    /**
     * Returns the constant's own name, so 8 gives "INTERSTITIAL_MULTI_AD"; any other value, such
     * as 4, gives an empty string.
     */
    public static String getAdTypeString(int adType) {
        switch (adType) {
            case NATIVE_APP_ICON_AD:
                return "NATIVE_APP_ICON_AD";
            case NATIVE_VIDEO_AD:
                return "NATIVE_VIDEO_AD";
            case NATIVE_MULTI_AD:
                return "NATIVE_MULTI_AD";
            case NATIVE_BANNER_AD:
                return "NATIVE_BANNER_AD";
            case BANNER_HTML_AD:
                return "BANNER_HTML_AD";
            case INTERSTITIAL_LIGHT_VIDEO_AD:
                return "INTERSTITIAL_LIGHT_VIDEO_AD";
            case INTERSTITIAL_LIGHT_REWARD_AD:
                return "INTERSTITIAL_LIGHT_REWARD_AD";
            case INTERSTITIAL_MULTI_AD:
                return "INTERSTITIAL_MULTI_AD";
            case INTERSTITIAL_MULTI_REWARD_AD:
                return "INTERSTITIAL_MULTI_REWARD_AD";
            default:
                return "";
        }
    }

    /**
     * True for every type defined here except BANNER_HTML_AD (10); unknown codes give false.
     */
    public static boolean isOmSupportingType(int adType) {
        switch (adType) {
            case NATIVE_APP_ICON_AD:
            case NATIVE_VIDEO_AD:
            case NATIVE_MULTI_AD:
            case NATIVE_BANNER_AD:
            case INTERSTITIAL_LIGHT_VIDEO_AD:
            case INTERSTITIAL_LIGHT_REWARD_AD:
            case INTERSTITIAL_MULTI_AD:
            case INTERSTITIAL_MULTI_REWARD_AD:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for the four interstitial codes 6 to 9; native and banner codes give false.
     */
    public static boolean isInstantGameType(int adType) {
        switch (adType) {
            case INTERSTITIAL_LIGHT_VIDEO_AD:
            case INTERSTITIAL_LIGHT_REWARD_AD:
            case INTERSTITIAL_MULTI_AD:
            case INTERSTITIAL_MULTI_REWARD_AD:
                return true;
            default:
                return false;
        }
    }


}
