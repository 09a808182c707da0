package com.samsung.android.sdk.smp;

import android.content.Context;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.common.util.Preconditions;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

public abstract class SmpFacade extends SmpInitializer {

    /**
     * This method tells SMP that the application of the given context was updated.
     * @param context Application context
     */
    public static void onAppUpdated(Context context) {
        // Fails when context is null. The call is handed the application context, so Activity
        // contexts are not retained.
        Preconditions.checkAll(new Pair<>("context", context));

        SmpInterfaceImpl.onAppUpdated(context.getApplicationContext());
    }


    /**
     * This method clears the data of SMP.
     * @param context Application context
     */
    public static CallResult clearData(Context context) {
        Preconditions.checkAll(new Pair<>("context", context));

        // The value 60 is passed unchanged to SmpInterfaceImpl.
        return SmpInterfaceImpl.clearData(context.getApplicationContext(), 60);
    }


    /**
     * This method returns current push token.
     * @param context Application context
     */
    public static String getPushToken(Context context) {
        Preconditions.checkAll(new Pair<>("context", context));

        return SmpInterfaceImpl.getToken(context.getApplicationContext());
    }


    /**
     * This method returns current push type.
     * @param context Application context
     */
    public static String getPushType(Context context) {
        Preconditions.checkAll(new Pair<>("context", context));

        return SmpInterfaceImpl.getPushType(context.getApplicationContext());
    }


    /**
     * This method passes the given USER ID to SMP.
     * @param context Application context
     * @param userId USER ID
     */
    public static void setUserId(Context context, String userId) {
        Preconditions.checkAll(new Pair<>("context", context));

        // userId is passed through unchecked; only context must be non-null.
        SmpInterfaceImpl.setGuid(context.getApplicationContext(), userId);
    }
}
