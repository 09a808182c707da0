/*
 * Configures and drives an AdRequestManager. The Builder collects a context, one listener and two
 * flags, and build returns null unless both the listener and the context are set. The constructor
 * passes those settings to a new AdRequestManager, and later calls forward to it. loadAd starts a
 * request and cancelRequest marks it cancelled. deRegisterAdListener detaches the listener, and
 * reRegisterAdListener reattaches the one kept in the builder.
 */
package com.samsung.android.mas.ads;

import android.content.Context;

import com.samsung.android.mas.internal.AdRequestManager;
import com.samsung.android.mas.internal.utils.DebugLogger;
import com.samsung.android.mas.internal.utils.SdkLogger;

public final class AdLoader {
    /**
     * Kept so that reRegisterAdListener can restore the listener that deRegisterAdListener
     * cleared.
     */
    private final Builder builder;
    private AdRequestManager loader;

    public static class Builder {
        private boolean adFromCache = false;
        private boolean assetDownloadNeeded = true;
        private final Context context;
        /**
         * Shared by all three listener setters, so only the last one called counts.
         */
        private Object listener = null;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns null instead of throwing, so callers must check the result.
         */
        public AdLoader build() {
            if (this.listener == null) {
                return null;
            }
            if (this.context == null) {
                return null;
            }
            return new AdLoader(this);
        }

        public Builder setAdFromCache(boolean adFromCache) {
            this.adFromCache = adFromCache;
            return this;
        }

        public Builder setAssetDownloadNeeded(boolean assetDownloadNeeded) {
            this.assetDownloadNeeded = assetDownloadNeeded;
            return this;
        }

        @Deprecated
        public Builder setAutoRefresh(boolean autoRefresh) {
            return this;
        }

        public Builder setNativeAppIconAdListener(NativeAppIconAd.NativeAppIconAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Deprecated
        public Builder setNativeIconAdListener(NativeIconAdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setNativeVideoAdListener(NativeVideoAd.NativeVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Deprecated
        public Builder setRefreshOption(boolean refreshOption) {
            return this;
        }
    }

    private AdLoader(Builder builder) {
        this.loader = null;
        this.builder = builder;
        this.loader = new AdRequestManager(builder.context);
        this.loader.setAdListener(builder.listener);
        this.loader.setAssetDownloadNeeded(builder.assetDownloadNeeded);
        this.loader.setAdFromCache(builder.adFromCache);
    }

    public void cancelRequest() {
        // Only flags the request as cancelled; unlike deRegisterAdListener, it leaves the listener
        // attached.
        this.loader.setCancelled(true);
    }

    public void deRegisterAdListener() {
        DebugLogger.info("AdLoader", "de-registering Ad Listener");
        this.loader.setCancelled(true);
        this.loader.setAdListener(null);
        this.loader.detach();
    }

    public int loadAd(AdRequestInfo adRequestInfo) {
        SdkLogger.debug("AdLoader", "Requesting for ad...");
        if (adRequestInfo == null) {
            DebugLogger.error("AdLoader", "AdRequestInfo is null. return!");
            // A null request gets 101 without reaching the manager; any other code comes from
            // AdRequestManager.
            return 101;
        }
        return this.loader.loadAd(adRequestInfo);
    }

    public void reRegisterAdListener() {
        DebugLogger.info("AdLoader", "re-registering Ad Listener");
        this.loader.setAdListener(this.builder.listener);
        this.loader.attach();
    }
}
