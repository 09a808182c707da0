/*
 * Stores per-prefix consent values in the private "cmpConsentPreference" preferences file. Each
 * value's key is the caller's prefix plus a fixed suffix, so several regions or records can share
 * the file without clashing. When a key is missing, reads return defaults: 0 for time, "1.0" for
 * the PN version and false for both consent flags. Writes use apply(), which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;
import android.content.SharedPreferences;

class CmpConsentStore {

    /**
     * The key is prefix + "ConsentTime"; e.g. prefix "X" reads "XConsentTime" and gives 0 if it
     * was never written.
     */
    public static long getConsentTime(Context context, String key) {
        String timeKey = buildConsentTimeKey(key);
        return getPrefs(context).getLong(timeKey, 0L);
    }

    /**
     * A prefix with no stored version reads back as "1.0", so a missing value cannot be told apart
     * from a stored "1.0".
     */
    public static String getConsentPnVersion(Context context, String key) {
        String pnVersionKey = buildPnVersionKey(key);
        return getPrefs(context).getString(pnVersionKey, "1.0");
    }

    /**
     * For example, prefix "X" becomes "XPa". The other key builders append their own suffixes the
     * same way.
     */
    private static String buildPaKey(String prefix) {
        return prefix + "Pa";
    }

    private static String buildTpKey(String prefix) {
        return prefix + "Tp";
    }

    private static String buildConsentTimeKey(String prefix) {
        return prefix + "ConsentTime";
    }

    private static String buildPnVersionKey(String prefix) {
        return prefix + "ConsentPnVersion";
    }

    /**
     * This returns false until setPaConsented has written true under the same prefix.
     */
    public static boolean isPaConsented(Context context, String key) {
        String paKey = buildPaKey(key);
        return getPrefs(context).getBoolean(paKey, false);
    }

    public static boolean isTpConsented(Context context, String key) {
        String tpKey = buildTpKey(key);
        return getPrefs(context).getBoolean(tpKey, false);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("cmpConsentPreference", Context.MODE_PRIVATE);
    }

    /**
     * The timestamp is stored as given. The same prefix must be used when reading it back, or the
     * read returns 0.
     */
    public static void setConsentTime(Context context, long timestamp, String key) {
        String timeKey = buildConsentTimeKey(key);
        getEditor(context).putLong(timeKey, timestamp).apply();
    }

    public static void setTpConsented(Context context, boolean consented, String key) {
        String tpKey = buildTpKey(key);
        getEditor(context).putBoolean(tpKey, consented).apply();
    }

    public static void setPnVersion(Context context, String version, String key) {
        String pnVersionKey = buildPnVersionKey(key);
        getEditor(context).putString(pnVersionKey, version).apply();
    }

    public static void setPaConsented(Context context, boolean consented, String key) {
        String paKey = buildPaKey(key);
        getEditor(context).putBoolean(paKey, consented).apply();
    }
}
