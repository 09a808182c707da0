package com.samsung.android.sdk.smp;

import android.content.Context;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.SmpExceptions.DatabaseException;
import com.samsung.android.sdk.smp.common.util.Preconditions;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

public abstract class UserPropertyGetter {

    /**
     * This method gets a stored user property.
     * @param context Application context
     * @param key key name of you are going to get
     * @throws DatabaseException DB related error occurred.
     */
    public static String getUserProperty(Context context, String key) throws DatabaseException {
        // context and key must be non-null. The stored value is returned as SmpInterfaceImpl gives
        // it.
        Preconditions.checkAll(new Pair<>("context", context),
                new Pair<>("key", key));

        return SmpInterfaceImpl.getStoredValue(context, key);
    }
}
