/*
 * Stores shared runtime flags for the SDK: running realtime mids, a data-cleared flag and the
 * current popup display id. It extends ProviderBackedPreferences. Only integer, boolean and
 * string-set values get provider URI prefixes built from getBaseUri. The matching Direct overrides
 * hand those values to the SharedVariableStore singleton. That store keeps them in in-process
 * maps, so they last only as long as the process does. A single accessor is obtained through
 * getInstance.
 */
package com.samsung.android.sdk.smp.common.sharedvariable;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.interfaces.ProviderBackedPreferences;

import java.util.Set;

public class SharedVariableAccessor extends ProviderBackedPreferences {
    /**
     * Lazily created singleton. It keeps the Context passed on the first getInstance call, and
     * later calls reuse it.
     */
    public static SharedVariableAccessor instance = null;

    /**
     * The first call builds the accessor from the given context. Every later call returns that
     * same object and ignores its argument.
     */
    public static synchronized SharedVariableAccessor getInstance(Context context) {
        SharedVariableAccessor sharedVariableAccessor;
        synchronized (SharedVariableAccessor.class) {
            if (instance == null) {
                instance = new SharedVariableAccessor(context);
            }
            sharedVariableAccessor = instance;
        }
        return sharedVariableAccessor;
    }

    public SharedVariableAccessor(Context ctx) {
        super(ctx);
    }

    /**
     * Returns null, like the string and long prefixes below. Only the integer, boolean and
     * string-set kinds have a URI prefix in this class.
     */
    @Override
    public String getKeyUriPrefix() {
        return null;
    }

    @Override
    public String getStringUriPrefix() {
        return null;
    }

    @Override
    public String getIntegerUriPrefix() {
        return getBaseUri() + "variable_integer/";
    }

    @Override
    public String getLongUriPrefix() {
        return null;
    }

    @Override
    public String getBooleanUriPrefix() {
        return getBaseUri() + "variable_boolean/";
    }

    @Override
    public String getStringSetUriPrefix() {
        return getBaseUri() + "variable_string_set/";
    }

    @Override
    public String getStringSetItemUriPrefix() {
        // Prefix used by the inherited helpers when one item is removed from a string set, as
        // opposed to the prefix for adding.
        return getBaseUri() + "variable_delete_string_set/";
    }

    /**
     * All running-mid methods share the one set key, so add, remove, contains and count always act
     * on the same collection.
     */
    public synchronized void addRunningRealtimeMid(String mid) {
        putStringSet("running_realtime_mid_in_fcmservice", mid);
    }

    public synchronized void removeRunningRealtimeMid(String mid) {
        removeStringSet("running_realtime_mid_in_fcmservice", mid);
    }

    /**
     * An empty or null mid returns false without reading the set at all.
     */
    public synchronized boolean containsRunningRealtimeMid(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }
        return getStringSet("running_realtime_mid_in_fcmservice").contains(mid);
    }

    /**
     * The value is a Set, so a mid added twice is counted once. For example, adding "m1" twice and
     * then "m2" gives 2.
     */
    public synchronized int getRunningRealtimeMidCount() {
        return getStringSet("running_realtime_mid_in_fcmservice").size();
    }

    public synchronized void setDataCleared(boolean isCleared) {
        putBoolean("is_data_cleared", isCleared);
    }

    /**
     * Returns false when the flag has never been written.
     */
    public synchronized boolean isDataCleared() {
        return getBoolean("is_data_cleared", false);
    }

    /**
     * Returns -1 until a display id has been stored.
     */
    public synchronized int getPopupCurrentDisplayId() {
        return getInteger("popup_current_display_id", -1);
    }

    public synchronized void setPopupCurrentDisplayId(int displayId) {
        putInteger("popup_current_display_id", displayId);
    }

    @Override
    public void putStringDirect(Context context, String name, String value) {
    }

    @Override
    public String getStringDirect(Context context, String name, String defaultValue) {
        return null;
    }

    @Override
    public void putLongDirect(Context context, String name, long value) {
    }

    @Override
    public long getLongDirect(Context context, String name, long defaultValue) {
        return 0;
    }

    /**
     * Integer, boolean and string-set Direct calls ignore the Context and go straight to the
     * process-wide SharedVariableStore.
     */
    @Override
    public void putIntegerDirect(Context context, String name, int value) {
        SharedVariableStore.getInstance().putInteger(name, value);
    }

    @Override
    public int getIntegerDirect(Context context, String name, int defaultValue) {
        return SharedVariableStore.getInstance().getInteger(name, defaultValue);
    }

    @Override
    public void putBooleanDirect(Context context, String name, boolean value) {
        SharedVariableStore.getInstance().putBoolean(name, value);
    }

    @Override
    public boolean getBooleanDirect(Context context, String name, boolean defaultValue) {
        return SharedVariableStore.getInstance().getBoolean(name, defaultValue);
    }

    /**
     * Adds a single value to the named set rather than replacing the whole set.
     */
    @Override
    public void storeStringSet(Context context, String name, String value) {
        SharedVariableStore.getInstance().putStringSet(name, value);
    }

    @Override
    public Set<String> getStringSetDirect(Context context, String name) {
        return SharedVariableStore.getInstance().getStringSet(name);
    }

    @Override
    public void removeStringSetDirect(Context context, String name, String value) {
        SharedVariableStore.getInstance().removeStringSet(name, value);
    }

    @Override
    public void removeDirect(Context context, String name) {
    }
}
