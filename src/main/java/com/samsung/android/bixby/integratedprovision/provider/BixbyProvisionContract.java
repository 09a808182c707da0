package com.samsung.android.bixby.integratedprovision.provider;

import android.net.Uri;

/** The addresses of BixbyProvisionContentProvider, under its class's package name. */
public final class BixbyProvisionContract {
    public static final String AUTHORITY = "com.samsung.android.bixby.integratedprovision.provider";

    public static final class Endpoint {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/endpoint");
    }
}
