package com.samsung.android.scloud.oem.lib.common;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs one backup service action for a client (IClientHelper.handleRequest) and returns its
 * result.
 */
public interface IServiceHandler {

    Bundle handleServiceAction(Context context, Object client, String className, Bundle bundle);
}
