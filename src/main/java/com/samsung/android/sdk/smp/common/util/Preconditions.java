/*
 * Argument and environment checks that throw SDK-specific exceptions. checkAll runs the region
 * check first and then checks each named argument, stopping at the first failure.
 */
package com.samsung.android.sdk.smp.common.util;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.SmpExceptions;

public abstract class Preconditions {
    /**
     * Strings must be non-empty and other values only non-null. For example, "" throws, while
     * Integer 0 passes.
     */
    public static void checkNotEmpty(String argName, Object argValue) throws SmpExceptions.NullArgumentFailure {
        if (argValue instanceof String) {
            if (TextUtils.isEmpty((String) argValue)) {
                throw new SmpExceptions.NullArgumentFailure(argName + " is null");
            }
        } else if (argValue == null) {
            throw new SmpExceptions.NullArgumentFailure(argName + " is null");
        }
    }

    /**
     * The region check runs before any argument check, so an unsupported region is reported even
     * if the arguments are null. With no pairs, only the region is checked.
     */
    public static void checkAll(Pair<String, Object>... args)
            throws SmpExceptions.NullArgumentFailure, SmpExceptions.IllegalStateFailure {
        checkCountrySupported();
        for (Pair<String, Object> arg : args) {
            checkNotEmpty(arg.first, arg.second);
        }
    }

    /**
     * Throws unless DeviceUtil.isRestrictedRegion() returns true.
     */
    public static void checkCountrySupported() throws SmpExceptions.IllegalStateFailure {
        if (!DeviceUtil.isRestrictedRegion()) {
            throw new SmpExceptions.IllegalStateFailure("The current country code is not supported on this sdk. should check the sdk that you are importing.");
        }
    }
}
