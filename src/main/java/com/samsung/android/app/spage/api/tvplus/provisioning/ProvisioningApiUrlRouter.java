/*
 * Chooses the host name for a provisioning request. routeUrl pulls a Context out of the request
 * and reads developer settings from it. Only when those settings are enabled and hold a server
 * type does PRD map to the production host, and STG or DEV to the staging host. Every other path
 * falls back to production, including a request with no context.
 */
package com.samsung.android.app.spage.api.tvplus.provisioning;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.api.common.Router;
import com.samsung.android.app.spage.api.common.requests.RequestContexts;
import com.samsung.android.app.spage.ui.settings.dev.DevSettings;
import com.samsung.android.app.spage.ui.settings.dev.ServerConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import f.e0;

@Keep
public final class ProvisioningApiUrlRouter implements Router {
    private static final String PRD_SERVER_HOST = "provisioning.example";
    private static final String STAGING_SERVER_HOST = "provisioning-stg.example";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public String routeUrl(e0 request) {
        Intrinsics.checkNotNullParameter(request, "request");
        Context context = RequestContexts.getContext(request);
        // Production is the default, so a missing context, disabled dev settings, a null config or
        // an unmatched server type all end on the live host.
        String host = PRD_SERVER_HOST;
        if (context != null) {
            DevSettings devSettings = DevSettings.Companion.getInstance(context);
            // Stays null unless a case below matches, which lets the later check keep the default
            // host.
            String selectedHost = null;
            if (devSettings.isEnabled()) {
                ServerConfig config = devSettings.getServerConfig();
                // A null config gives a null server type, which skips the switch entirely.
                ServerType serverType = config != null ? config.getServerType() : null;
                if (serverType != null) {
                    switch (serverType) {
                        case PRD:
                            selectedHost = PRD_SERVER_HOST;
                            break;
                        case STG:
                        case DEV:
                            selectedHost = STAGING_SERVER_HOST;
                            break;
                        // Any other server type leaves selectedHost null, so the production
                        // default stands.
                        default:
                            break;
                    }
                }
            }
            if (selectedHost != null) {
                host = selectedHost;
            }
        }
        return host;
    }
}
