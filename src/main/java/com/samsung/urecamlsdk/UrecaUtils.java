/*
 * Static helpers: debug logging gated on the build type, null-to-empty conversion, the primary
 * locale, the short time zone name, a system setting flag, and salted SHA-256 hashing to lowercase
 * hex.
 */
package com.samsung.urecamlsdk;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @brief 유틸 클래스
 */
public abstract class UrecaUtils {

    /**
     * Writes only when Build.TYPE is "userdebug" or "eng", compared in lower case; on any other
     * build type every call does nothing.
     */
    public static void logDebug(String debugInfo) {
        String build = Build.TYPE;

        if (build.toLowerCase().equals("userdebug") || build.toLowerCase().equals("eng")) {

            String TAG = "[UrecASDK]";

            Log.d(TAG, debugInfo);

        }
    }

    /**
     * Both null and "" yield ""; any other string is returned unchanged.
     */
    public static String emptyIfNull(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        return str;
    }
    /**
     * Takes the first entry of the configuration's locale list, in Locale.toString form such as
     * "en_US".
     */
    public static String getLocale(Context context) {
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        Locale locale = localeList.get(0);
        return locale.toString();
    }

    /**
     * Short name for standard (non-daylight) time, such as "PST" for a Pacific zone, whatever the
     * current season.
     */
    public static String getTimeZoneName() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Returns true only for a non-null context whose setting equals 1; a missing setting reads as
     * the default 0, and a null context gives false.
     */
    public static boolean getDiagnosticAgree(Context context) {
        String TAG = "getDiagnosticAgreeForSA()";
        logDebug(TAG);

        boolean res = false;

        if (context != null) {
            if (Settings.System.getInt(context.getContentResolver(), "samsung_errorlog_agree", 0) == 1) {
                res = true;
                logDebug("samsung_errorlog_agree" + " = Y");
            } else {
                res = false;
                logDebug("samsung_errorlog_agree = N");
            }
        }

        return res;
    }
    /**
     * Hashes the input with the salt appended, using the default charset, and renders the 32
     * digest bytes as 64 hex characters. %02x pads and treats bytes as unsigned, so 0x0a gives
     * "0a" and -1 gives "ff". A null input is concatenated as "null".
     */
    public static String hashImei(String imeiStr) {
        String TAG = "getHashedImei()";
        logDebug(TAG);

        String outputHashedImeiStr;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");

            String saltStr = "SALT_PLACEHOLDER";

            digest.update((imeiStr + saltStr).getBytes());
            byte[] bytes = digest.digest();
            StringBuffer hexString = new StringBuffer();

            for (byte aByte : bytes) {
                hexString.append(String.format("%02x", aByte));
            }
            outputHashedImeiStr = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        logDebug("imei" + " = " + imeiStr);
        logDebug("hashed imei" + " = " + outputHashedImeiStr);

        return outputHashedImeiStr;
    }
}
