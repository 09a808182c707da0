package com.samsung.android.bixby.integratedprovision;

import android.content.Context;

/** The provisioning's hold on the app: the context that its managers and preferences use. */
public class ProvisionApp {
    private static final ProvisionApp INSTANCE = new ProvisionApp();
    private Context context;

    public static ProvisionApp getInstance() {
        return INSTANCE;
    }

    /** Keeps the app's context, where none is kept yet. */
    public synchronized void init(Context appContext) {
        if (context == null) {
            context = appContext;
        }
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void setContext(Context appContext) {
        context = appContext;
    }

    public synchronized Context getAppContext() {
        return context == null ? null : context.getApplicationContext();
    }
}
