/*
 * Edits consent flags stored as JSON text in a private SharedPreferences file, using plain string
 * replacement rather than a JSON parser. Each public setter looks up the group's parent id in a
 * second stored string shaped like "{a=b, c=d}", flips the parent's flag, and then flips the
 * group's own flag. Each flip reads the JSON, edits it and writes it back with apply(), so the
 * second read already sees the first write.
 */
package com.samsung.android.mas.internal.ot;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentPreferences {
    private static final String PREF_OTT_DEFAULT_USER = "com.onetrust.otpublishers.headless.preferenceOTT_DEFAULT_USER";
    private static final String KEY_OTT_CONSENT_STATUS = "OTT_CONSENT_STATUS";
    private static final String KEY_DOMAIN_PARENT_ID_MAP = "DOMAIN_PARENT_ID_MAP";
    private static final String PERSO = "PERSO";
    private static final String THIRD = "THIRD";

    /**
     * Both stored strings come from this one file. An absent key reads back as the empty string,
     * and then every lookup and update below does nothing.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_OTT_DEFAULT_USER, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    private static String getConsentStatusJson(Context context) {
        return getPrefs(context).getString(KEY_OTT_CONSENT_STATUS, "");
    }

    public static void saveConsentStatusJson(Context context, String json) {
        getEditor(context).putString(KEY_OTT_CONSENT_STATUS, json).apply();
    }

    private static String getParentIdMap(Context context) {
        return getPrefs(context).getString(KEY_DOMAIN_PARENT_ID_MAP, "");
    }

    private static String getParentIdMapValue(Context context, String groupId) {
        final String map = getParentIdMap(context);
        return findEntryValue(map, groupId);
    }

    /**
     * Strips the braces and splits on ", ". It then takes the first entry that starts with groupId
     * and has at least 11 characters, and returns everything after its first six characters. Six
     * covers a five-letter id plus one separator, so "PERSO=AB123" yields "AB123". If no entry
     * matches, it returns null.
     */
    private static String findEntryValue(String rawMap, String groupId) {
        String clean = rawMap.replace("{", "").replace("}", "");
        String[] entries = clean.split(", ");
        for (String entry: entries) {
            if (entry == null || !entry.startsWith(groupId) || entry.length() < 11) {
                continue;
            }
            // skip the group id and the separator that follows it
            return entry.substring(6);
        }
        return null;
    }

    private static String toJsonKey(String id) {
        return "\"" + id + "\":";
    }

    /**
     * If the key followed by 0 is present, that form is replaced; otherwise the key followed by 1
     * is replaced. For example, "PERSO":0 becomes "PERSO":1 when enabled is true. Every occurrence
     * changes, and a stored value other than 0 or 1 leaves the text as it was.
     */
    private static String replaceConsentFlag(String json, String key, boolean enabled) {
        String oldValue = json.contains(key + "0") ? key + "0" : key + "1";
        String newValue = key + (enabled? "1" : "0");
        return json.replace(oldValue, newValue);
    }

    private static void updateGroupConsent(Context context, String groupId, boolean enabled) {
        final String parentId = getParentIdMapValue(context, groupId);
        if (parentId == null) {
            return;
        }
        updateConsentFlag(context, toJsonKey(parentId), enabled);
    }

    /**
     * Writes only when the key is present, so stored JSON that lacks this group is never
     * rewritten.
     */
    private static void updateConsentFlag(Context context, String key, boolean enabled) {
        String json = getConsentStatusJson(context);
        if (json.contains(key)) {
            json = replaceConsentFlag(json, key, enabled);
            saveConsentStatusJson(context, json);
        }
    }

    public static void setPersonalizedAdConsent(Context context, boolean enabled) {
        updateGroupConsent(context, PERSO, enabled);
        updateConsentFlag(context, toJsonKey(PERSO), enabled);
    }

    public static void setThirdPartyUseConsent(Context context, boolean enabled) {
        updateGroupConsent(context, THIRD, enabled);
        updateConsentFlag(context, toJsonKey(THIRD), enabled);
    }

}
