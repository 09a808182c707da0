/*
 * Key-value preference store with two routes for every operation. When the shared setup state
 * reports marketing agreed, each read, write or delete becomes a content-resolver call on a URI
 * built from a subclass-supplied prefix plus the key, aimed at the app's own
 * "<package>.smp.provider" authority. Otherwise the call is handed to the matching abstract direct
 * method, which the subclass implements. Every public method first rejects a null or empty key,
 * returning the default, an empty set or nothing. On the provider route a disabled app also
 * short-circuits to the default, and read errors are logged and turned into the default.
 */
package com.samsung.android.sdk.smp.common.interfaces;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Preferences that go through the app's ".smp.provider" content provider when
 * the setup state allows it, and otherwise through the subclass's direct storage.
 */
public abstract class ProviderBackedPreferences {
    /**
     * Log tag for every warning, info and error line this class writes.
     */
    public static final String TAG = "b";

    /**
     * Holds the application context rather than the caller's context, so a long-lived preferences
     * object does not keep an Activity or Service reachable.
     */
    public final Context context;

    public final String baseUri;

    public ProviderBackedPreferences(final Context context) {
        this.context = context.getApplicationContext();
        String authority = this.context.getPackageName() + ".smp.provider";
        baseUri = "content://" + authority + "/";
    }

    public String getBaseUri() {
        return baseUri;
    }

    /**
     * Each prefix is joined to the key by plain string concatenation, so the key only becomes its
     * own path segment if the prefix already ends with "/".
     */
    public abstract String getKeyUriPrefix();

    public abstract String getIntegerUriPrefix();

    public abstract String getLongUriPrefix();

    public abstract String getBooleanUriPrefix();

    public abstract String getStringUriPrefix();

    public abstract String getStringSetUriPrefix();

    /**
     * Used only by removeStringSet, which appends key, "/" and the single value to remove.
     */
    public abstract String getStringSetItemUriPrefix();


    /**
     * Reads the "value" column of the first row the provider returns for prefix plus key. A null
     * cursor, an empty result or any exception leaves defValue in place.
     */
    public String getString(String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "getString error. key null");
            return defValue;
        }

        // The route is re-checked on every call, so a change in the agreement state moves later
        // calls between provider and direct storage without rebuilding this object.
        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            // On the provider route a disabled app gets the default without any query being made.
            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return defValue;
            }

            String uriString = getStringUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            Cursor cursor = null;
            String returnValue = defValue;
            try {
                // Projection, selection and sort order are all null; the key travels only in the
                // URI path.
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                // moveToFirst is false for an empty cursor, so a missing key falls through to
                // defValue.
                if (cursor != null && cursor.moveToFirst()) {
                    returnValue = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Exception e) {
                SmpLog.logError(TAG, "error:" + e.toString());
            } finally {
                // Closing in finally releases the cursor on the success, empty and exception paths
                // alike.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return returnValue;
        } else {
            return getStringDirect(context, key, defValue);
        }
    }

    /**
     * Fallback for when marketing is not agreed; it receives the stored application context and a
     * key already checked to be non-empty.
     */
    public abstract String getStringDirect(Context context, String key, String defValue);

    /**
     * Same flow as getString, but the first row's "value" column is read with getInt.
     */
    public int getInteger(String key, int defValue) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "getInteger error. key null");
            return defValue;
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return defValue;
            }

            String uriString = getIntegerUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            Cursor cursor = null;
            int returnValue = defValue;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    returnValue = cursor.getInt(cursor.getColumnIndex("value"));
                }
            } catch (Exception e) {
                SmpLog.logError(TAG, "error:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return returnValue;
        } else {
            return getIntegerDirect(context, key, defValue);
        }
    }

    public abstract int getIntegerDirect(Context context, String key, int defValue);

    /**
     * Returns a boxed Long, so defValue and the direct route's primitive long are both autoboxed;
     * the provider route reads the column with getLong.
     */
    public Long getLong(String key, long defValue) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "getLong error. key null");
            return defValue;
        }

        // Same routing and disabled-app check as the other getters.
        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return defValue;
            }

            String uriString = getLongUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            Cursor cursor = null;
            Long returnValue = defValue;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    returnValue = cursor.getLong(cursor.getColumnIndex("value"));
                }
            } catch (Exception e) {
                SmpLog.logError(TAG, "error:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return returnValue;
        } else {
            return getLongDirect(context, key, defValue);
        }
    }

    public abstract long getLongDirect(Context context, String key, long defValue);

    /**
     * The only getter whose query URI also carries the default value as an extra path segment.
     */
    public boolean getBoolean(String key, boolean defValue) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "getBoolean error. key null");
            return defValue;
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return defValue;
            }

            // Example: key "push" with default false queries getBooleanUriPrefix() + "push/false".
            String uriString = getBooleanUriPrefix() + key + "/" + defValue;
            Uri uri = Uri.parse(uriString);

            Cursor cursor = null;
            boolean returnValue = defValue;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the exact string "true" yields true; "TRUE", "1" or a null column yield
                    // false, even when defValue is true.
                    returnValue = "true".equals(cursor.getString(cursor.getColumnIndex("value")));
                }
            } catch (Exception e) {
                SmpLog.logError(TAG, "error:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return returnValue;
        } else {
            return getBooleanDirect(context, key, defValue);
        }
    }

    public abstract boolean getBooleanDirect(Context context, String key, boolean defValue);

    /**
     * Writes go through ContentResolver.update with the key and value in ContentValues; the
     * returned row count is ignored.
     */
    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "putString error. key null");
            return;
        }

        // A null value is replaced with the empty string before either route, so neither the
        // provider nor putStringDirect ever receives null.
        if (value == null) {
            value = "";
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return;
            }

            String uriString = getStringUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            ContentValues contentValues = new ContentValues();
            contentValues.put("key", key);
            contentValues.put("value", value);
            // There is no try block here, so an exception from the resolver reaches the caller,
            // unlike the getters, which swallow query errors.
            context.getContentResolver().update(uri, contentValues, null, null);
        } else {
            putStringDirect(context, key, value);
        }
    }

    public abstract void putStringDirect(Context context, String key, String value);

    /**
     * Same flow as putString; the int goes into ContentValues as an Integer.
     */
    public void putInteger(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "putInteger error. key null");
            return;
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return;
            }

            String uriString = getIntegerUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            ContentValues contentValues = new ContentValues();
            contentValues.put("key", key);
            contentValues.put("value", value);
            context.getContentResolver().update(uri, contentValues, null, null);
        } else {
            putIntegerDirect(context, key, value);
        }
    }

    public abstract void putIntegerDirect(Context context, String key, int value);

    /**
     * Same flow as putString; the long goes into ContentValues as a Long.
     */
    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "putLong error. key null");
            return;
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return;
            }

            String uriString = getLongUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            ContentValues contentValues = new ContentValues();
            contentValues.put("key", key);
            contentValues.put("value", value);
            context.getContentResolver().update(uri, contentValues, null, null);
        } else {
            putLongDirect(context, key, value);
        }
    }

    public abstract void putLongDirect(Context context, String key, long value);

    /**
     * Same flow as putString, but the URI is just prefix plus key, without the default segment
     * that getBoolean adds.
     */
    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "putBoolean error. key null");
            return;
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return;
            }

            String uriString = getBooleanUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            ContentValues contentValues = new ContentValues();
            contentValues.put("key", key);
            // Stored in ContentValues as a Boolean; how the provider turns it into text is decided
            // there, while getBoolean only accepts the text "true".
            contentValues.put("value", value);
            context.getContentResolver().update(uri, contentValues, null, null);
        } else {
            putBooleanDirect(context, key, value);
        }
    }

    public abstract void putBooleanDirect(Context context, String key, boolean value);

    /**
     * Takes one string, not a set. The provider route sends that single key/value pair to the
     * string-set URI, and the direct route hands it to storeStringSet.
     */
    public void putStringSet(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "putStringSet error. key null");
            return;
        }

        // A null value becomes the empty string, as in putString.
        if (value == null) {
            value = "";
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return;
            }

            String uriString = getStringSetUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            ContentValues contentValues = new ContentValues();
            contentValues.put("key", key);
            contentValues.put("value", value);
            context.getContentResolver().update(uri, contentValues, null, null);
        } else {
            storeStringSet(context, key, value);
        }
    }

    public abstract void storeStringSet(Context context, String key, String value);

    /**
     * Builds a HashSet from the "value" column of every row the provider returns, so duplicate
     * rows collapse into one entry. Each call returns a new set.
     */
    public Set getStringSet(String key) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "getStringSet error. key null");
            return new HashSet();
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return new HashSet();
            }

            String uriString = getStringSetUriPrefix() + key;
            Uri uri = Uri.parse(uriString);

            Cursor cursor = null;
            // Starts as an empty set, so an exception thrown anywhere in the try returns empty
            // rather than null.
            Set returnValue = new HashSet();
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor == null) {
                    SmpLog.logWarning(TAG, "getStringSet error. cursor null");
                    returnValue = new HashSet();
                } else {
                    Set tempSet = new HashSet();
                    // A new cursor starts before the first row, so moveToNext visits every row,
                    // including the first.
                    while (cursor.moveToNext()) {
                        tempSet.add(cursor.getString(cursor.getColumnIndex("value")));
                    }
                    // Assigned only after the loop finishes, so an exception partway through
                    // returns the empty set, never a partial one.
                    returnValue = tempSet;
                }
            } catch (Exception e) {
                SmpLog.logError(TAG, "error:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return returnValue;
        } else {
            return getStringSetDirect(context, key);
        }
    }

    public abstract Set getStringSetDirect(Context context, String key);

    /**
     * Deletes through the generic key prefix, whatever type was stored; the delete count is
     * ignored and resolver errors propagate.
     */
    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "remove error. key null");
            return;
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return;
            }

            String uriString = getKeyUriPrefix() + key;
            Uri uri = Uri.parse(uriString);
            context.getContentResolver().delete(uri, null, null);
        } else {
            removeDirect(context, key);
        }
    }

    public abstract void removeDirect(Context context, String key);

    /**
     * Deletes one member by putting it in the URI path. Example: key "tags" and value "a" give
     * getStringSetItemUriPrefix() + "tags/a".
     */
    public void removeStringSet(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "removeStringSet error. key null");
            return;
        }

        if (SmpSetupState.getInstance().isMarketingAgreed()) {

            if (DeviceUtil.isAppDisabled(context)) {
                SmpLog.logInfo(TAG, context.getPackageName() + " is disabled. finish...");
                return;
            }

            // The value is not null-checked here; concatenation turns a null value into the text
            // "null".
            String uriString = getStringSetItemUriPrefix() + key + "/" + value;
            Uri uri = Uri.parse(uriString);
            context.getContentResolver().delete(uri, null, null);
        } else {
            removeStringSetDirect(context, key, value);
        }
    }

    public abstract void removeStringSetDirect(Context context, String key, String value);
}
