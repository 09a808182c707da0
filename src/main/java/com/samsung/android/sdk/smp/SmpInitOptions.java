/*
 * Carries the settings passed to SmpInitializer as public fields with getters: debug mode,
 * delivery mode, server id and a marketing flag, which default to false, DEVICE_BASED, null and
 * false. Each setter returns this, so calls can be chained.
 */
package com.samsung.android.sdk.smp;

import android.text.TextUtils;

public class SmpInitOptions {
    public boolean debugMode = false;
    public IdentityType deliveryMode = IdentityType.DEVICE_BASED;
    public String serverId = null;
    public boolean marketingEnabled = false;

    public boolean getDebugMode() {
        return debugMode;
    }

    public boolean getMarketingEnabled() {
        return marketingEnabled;
    }

    public IdentityType getDeliveryMode() {
        return deliveryMode;
    }

    public String getServerId() {
        return serverId;
    }

    public SmpInitOptions setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public SmpInitOptions setDeliveryMode(IdentityType identityType) {
        this.deliveryMode = identityType;
        return this;
    }

    public SmpInitOptions setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * The server id is printed only as whether it is non-empty, so a null or empty id shows
     * S:false and the id itself never appears.
     */
    @Override
    public String toString() {
        return " D:" + debugMode +
                " O:" + deliveryMode +
                " S:" + !TextUtils.isEmpty(serverId) +
                " M:" + marketingEnabled;
    }
}
