package com.samsung.android.bixby.integratedprovision.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.manager.CarrierInfo;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.responsedata.App;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** The provisioning's helpers for versions, log strings and the server's block reasons. */
public class ProvisioningUtils {
    /** Why the server blocks the service (the update answer's blockedBy), by the name it sends. */
    public enum BlockReason {
        BLOCK_RESTRICTED;

        public String getCode() {
            return name();
        }

        /** The reason of a code; null for none or one not known. */
        public static BlockReason fromCode(String code) {
            for (BlockReason reason : values()) {
                if (reason.getCode().equals(code)) {
                    return reason;
                }
            }
            return null;
        }
    }

    /** The first length characters of a string, for the log; throws where it is shorter. */
    public static String moreReduceString(String value, int length) {
        return value == null ? null : value.substring(0, length) + "...";
    }

    /** An installed package's version code; -1 where it is not installed. */
    public static Long versionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        if (info == null) {
            return -1L;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : (long) info.versionCode;
    }

    /** An installed package's version name; null where it is not installed. */
    public static String versionNumber(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? null : info.versionName;
    }

    /** This app's version name. */
    public static String versionNumber(Context context) {
        return versionNumber(context, context.getPackageName());
    }

    /** The device's sales (CSC) software version. */
    public static String getCSCVersion() {
        return SemSystemProperties.get("ril.official_cscver", "");
    }

    /** Whether the device is sold in China. */
    public static boolean isCSCChina() {
        return "CN".equalsIgnoreCase(SemSystemProperties.get("ro.csc.countryiso_code", ""));
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getOSType() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's language and country as the server names them: ISO 639-2 and ISO 3166 alpha-3, as kor_kor. */
    public static String getCurrentLocale() {
        Locale locale = Locale.getDefault();
        return locale.getISO3Language() + "_" + locale.getISO3Country().toLowerCase(Locale.US);
    }

    /** Whether the account is a user-test user, as the server's user type says. */
    public static boolean isUTUser() {
        return "ut".equalsIgnoreCase(ProvisioningPerferenceManager.getUserType());
    }

    /**
     * The client's error code of a server result code (BB_4001 gives -4001); -2003, the code of an
     * answer that can't be read, where it holds no number.
     */
    public static int getConvertedErrorCode(String resultCode) {
        String digits = resultCode == null ? "" : resultCode.replaceAll("\\D", "");
        return digits.isEmpty() ? -2003 : -Integer.parseInt(digits);
    }

    /** The device's fixed id, hashed with SHA-256 (apps can't read the IMEI, so the Android id stands for it). */
    public static String getFixedDeviceIdSHA256IMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Whether the app runs as the device's current (foreground) user. */
    public static boolean isCurrentUser() {
        return UserHandle.myUserId() == ActivityManager.getCurrentUser();
    }

    /** Whether the device is sold by Verizon (sales code VZW). */
    public static boolean isVZWDevice() {
        return "VZW".equals(SemSystemProperties.getSalesCode());
    }

    /** The start of a string, for the log: its first ten characters. */
    public static String reduceString(String value) {
        return value == null || value.length() <= 10 ? value : moreReduceString(value, 10);
    }

    /** An installed package's label; the package name where it is not installed. */
    public static String getAppNameFromPackageName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? packageName : String.valueOf(info.applicationInfo.loadLabel(context.getPackageManager()));
    }

    /** Tells the home app (this app's other part) whether the update has finished well. */
    public static void sendBRToUpdateCompleteToBixbyHome(Context context, boolean success) {
        Intent intent = new Intent("com.samsung.android.app.spage.intent.action.RESULT_SILENT_UPDATE");
        intent.putExtra("update_result", success);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Whether an installed package is older than the latest version that the server offers. */
    public static boolean isNewVersionCodeAvailable(Context context, String packageName, App app) {
        long installed = versionCode(context, packageName);
        return installed >= 0 && app.getLatestVersionCode() != null && installed < app.getLatestVersionCode();
    }

    /** Whether an installed package is older than the server's minimum (mandatory) version. */
    public static boolean isVersionCodeUpdateMandatory(Context context, String packageName, App app) {
        long installed = versionCode(context, packageName);
        return installed >= 0 && app.getMinMandatoryVersionCode() != null && installed < app.getMinMandatoryVersionCode();
    }

    /** Whether the context-awareness app is installed at version 1.5 or later (its version name). */
    public static boolean isOver15RubinVersionCode(Context context) {
        String name = versionNumber(context, "com.samsung.android.rubin.app");
        if (name == null) {
            return false;
        }
        String[] parts = name.split("\\D+");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major > 1 || (major == 1 && minor >= 5);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether an app on the device opens the voice assistant's notices (bixby://mybixby/notice). */
    public static boolean isAvailableToAccessBixbyVoiceNotice(Context context) {
        Intent notice = new Intent(Intent.ACTION_VIEW, Uri.parse("bixby://mybixby/notice"));
        return notice.resolveActivity(context.getPackageManager()) != null;
    }

    /** Whether the device is a shop's demo device (the shopdemo setting). */
    public static boolean isRetailMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "shopdemo", 0) == 1;
    }

    /** Whether the device has the voice service (the voice assistant's agent app). */
    public static boolean isDeviceSupportVoiceService(Context context) {
        return packageInfo(context, "com.samsung.android.bixby.agent") != null;
    }

    /** Whether the voice service runs: the device has it and the server has not blocked it. */
    public static boolean isBixbyServiceEnable() {
        return isDeviceSupportVoiceService(ProvisionApp.getInstance().getContext())
                && ProvisioningPerferenceManager.getServiceEnable();
    }

    public static boolean isBixbyServiceEnable(Context context) {
        return isDeviceSupportVoiceService(context) && ProvisioningPerferenceManager.getServiceEnable(context);
    }

    /** Whether the device is sold in the US. */
    public static boolean isUSADevice() {
        return "US".equalsIgnoreCase(SemSystemProperties.get("ro.csc.countryiso_code", ""));
    }

    /** Whether the device is sold in Korea. */
    public static boolean isKoreanDevice() {
        return "KR".equalsIgnoreCase(SemSystemProperties.get("ro.csc.countryiso_code", ""));
    }

    /** The device's country (ISO 3166 alpha-2), from its locale. */
    public static String getCountryCodeISO() {
        return Locale.getDefault().getCountry();
    }

    /** The SIM's country (ISO 3166 alpha-2); empty without a SIM. */
    public static String getSimCountryISO2(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephony == null ? null : telephony.getSimCountryIso();
        return iso == null ? "" : iso;
    }

    /** Whether the SIM's country (its MCC) differs from the one that the terms were agreed under. */
    public static boolean isSimCountryIsoChanged() {
        String previous = ProvisioningPerferenceManager.getPreviousSimCardMCC();
        String current = new CarrierInfo(ProvisionApp.getInstance().getContext()).getMcc();
        return !TextUtils.isEmpty(previous) && !TextUtils.isEmpty(current) && !previous.equals(current);
    }

    /** Compares two dotted versions by their numbers: negative where the first is older, as 1.2 and 1.10. */
    public static int version(String first, String second) {
        String[] a = first == null ? new String[0] : first.split("\\.");
        String[] b = second == null ? new String[0] : second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseNumber(a[i]) : 0;
            int y = i < b.length ? parseNumber(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parseNumber(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Whether the server names the account a restricted user (its user type), whose service is blocked. */
    public static boolean isRestrictedUser() {
        return "restricted".equalsIgnoreCase(ProvisioningPerferenceManager.getUserType());
    }

    /** Whether the voice service runs and its agent takes the next provisioning step (its intro). */
    public static boolean isBixbyVoiceSetEnabled() {
        Context context = ProvisionApp.getInstance().getContext();
        return isBixbyServiceEnable() && new Intent("com.samsung.android.bixby.intent.action.INTRO")
                .resolveActivity(context.getPackageManager()) != null;
    }

    /** Tells the home app (this app's other part) whether the voice service is now blocked. */
    public static void sendServiceEnabledChanged(Context context, boolean blocked) {
        Intent intent = new Intent("com.samsung.android.app.spage.intent.action.SERVICE_ENABLED_CHANGED");
        intent.putExtra("blocked", blocked);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
