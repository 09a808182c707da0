/*
 * Picks the provisioning host for an outgoing request: the staging host only when the request
 * carries a context, build info enables server configuration, and the configured server type is
 * STG or DEV. Every other path, including a null context, config or type, yields the production
 * host. The result is a bare host name, not a full URL.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.provisioning;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.datasource.api.common.ApiUrlRouter;
import com.samsung.android.app.spage.datasource.api.common.request.RequestContexts;
import com.samsung.android.app.spage.util.BuildInfo;
import com.samsung.android.app.spage.util.ServerConfig;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Request;

@Keep
public final class ProvisioningApiUrlRouter implements ApiUrlRouter {
    /**
     * The companion holds no state or methods.
     */
    public static final ProvisioningApiUrlRouterCompanion Companion = new ProvisioningApiUrlRouterCompanion(null);
    private static final String STAGING_SERVER_HOST = "provisioning-stg.example";
    private static final String PRD_SERVER_HOST = "provisioning.example";

    @Override
    public String routeUrl(final Request request) {
        Intrinsics.checkNotNullParameter(request, "request");

        // A request without an attached context cannot consult build settings, so it is routed to
        // production.
        final Context context = RequestContexts.getContext(request);
        if (context == null) {
            return PRD_SERVER_HOST;
        }

        final BuildInfo info = BuildInfo.Companion.get(context);
        if (info.isServerConfigEnabled()) {
            final ServerConfig config = info.getServerConfig();
            // A missing server config and a config without a type both end up as null here.
            final ServerType type = (config != null) ? config.getServerType() : null;
            if (type == null) {
                return PRD_SERVER_HOST;
            }
            switch (type) {
                case PRD:
                    return PRD_SERVER_HOST;
                case STG:
                case DEV:
                    return STAGING_SERVER_HOST;
                // Server types other than PRD, STG and DEV break out of the switch and get the
                // production host.
                default:
                    break;
            }
            return PRD_SERVER_HOST;
        }
        return PRD_SERVER_HOST;
    }

    public static final class ProvisioningApiUrlRouterCompanion {
        private ProvisioningApiUrlRouterCompanion() {
        }

        public /* synthetic */ ProvisioningApiUrlRouterCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
