/*
 * Routes a request to the handler that subclasses pick by package name, passing along the client
 * they pick by class name.
 */
package com.samsung.android.scloud.oem.lib.common;

import android.content.Context;
import android.os.Bundle;

public abstract class IClientHelper {

    public abstract IServiceHandler getServiceHandler(String packageName);

    public abstract Object getClient(String className);

    public Bundle handleRequest(Context context, String packageName, String className, Bundle bundle) {
        IServiceHandler serviceHandler = getServiceHandler(packageName);
        if (serviceHandler != null) {
            // getClient runs only once a handler is found; without a handler the method returns
            // null.
            return serviceHandler.handleServiceAction(context, getClient(className), className, bundle);
        }
        return null;
    }
}
