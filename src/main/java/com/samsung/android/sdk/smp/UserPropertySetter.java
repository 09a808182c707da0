package com.samsung.android.sdk.smp;

import android.content.Context;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.SmpExceptions.DatabaseException;
import com.samsung.android.sdk.smp.common.util.Preconditions;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

import java.util.Map;

public abstract class UserPropertySetter {

    /**
     * This method sets a user property. A null value is stored as an empty string.
     * @param context Application context
     * @param key key name of you are going to register
     * @param value value what you want to set in simple string
     * @throws DatabaseException DB related error occurred.
     */
    public static void setUserProperty(Context context, String key, String value)
            throws DatabaseException {
        // key must be non-null; a null value is stored as the empty string.
        Preconditions.checkAll(new Pair<>("context", context),
                new Pair<>("key", key));

        String localValue = (value == null) ? "" : value;
        SmpInterfaceImpl.setAppFilter(context, key, localValue);
    }

    /**
     * This method sets several user properties at once.
     * @param context Application context
     * @param data values of what you want to set.(Map<Key, value>)
     * @throws DatabaseException DB related error occurred.
     */
    public static void setUserProperties(Context context, Map data)
            throws DatabaseException {
        // Only the map reference is checked for null; its entries are passed on unchecked.
        Preconditions.checkAll(new Pair<>("context", context),
                new Pair<>("data", data));

        SmpInterfaceImpl.setAppFilters(context, data);
    }
}
