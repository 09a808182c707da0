/*
 * Validates the four arguments together through Preconditions.checkAll, then starts the client
 * core through SmpInterfaceImpl.initialize, handing it the application context instead of the
 * caller's context.
 */
package com.samsung.android.sdk.smp;

import android.content.Context;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.common.util.Preconditions;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

public abstract class SmpInitializer {
    public static void initialize(Context context, String appId, PushMode pushMode, SmpInitOptions smpInitOptions) {
        Preconditions.checkAll(new Pair<>("context", context), new Pair<>("appId", appId), new Pair<>("pushMode", pushMode), new Pair<>("smpInitOptions", smpInitOptions));

        // smp client core initialize
        SmpInterfaceImpl.initialize(context.getApplicationContext(), appId, pushMode, smpInitOptions);
    }
}
