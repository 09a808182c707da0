package com.samsung.android.app.spage.enhanced_web;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.samsung.android.app.spage.log.AppLog;

/**
 * Drives one web view: its settings, client, script objects, request headers and lifecycle. It is
 * built by a Builder; the Launcher that the builder gives prepares the view and loads the first
 * URL.
 */
public class WebViewController {
    private static final String TAG = "WebViewController";

    /**
     * Told when the page asks to close its window (window.close()).
     */
    public interface Callback {
        void onCloseWindow();
    }

    public enum UrlCheckPolicy {
        /**
         * The page may open any URL in the view.
         */
        NO_CHECK,
        /**
         * The page may open only https URLs in the view; others are refused.
         */
        STRICT_CHECK
    }

    private final WebView webView;
    private final Callback callback;
    private final WebLoadListener listener;
    private final EnhancedWebViewClient client;
    private final WebSettingsConfig config;
    private final UrlCheckPolicy checkPolicy;
    private final NetworkConfig networkConfig = new NetworkConfig();
    private final UrlLoader urlLoader;
    private final JsInterfaceRegistry jsInterfaceRegistry;
    private final LifecycleHandler lifecycleHandler = new LifecycleHandler();
    private boolean released;

    private WebViewController(Builder builder) {
        webView = builder.webView;
        callback = builder.callback;
        listener = builder.listener;
        client = builder.client;
        config = builder.config;
        checkPolicy = builder.checkPolicy;
        urlLoader = new UrlLoader(builder.loadMode, networkConfig);
        jsInterfaceRegistry = new JsInterfaceRegistry(webView);
    }

    public static Builder builder() {
        return new Builder();
    }

    public JsInterfaceRegistry getJsInterfaceRegistry() {
        return jsInterfaceRegistry;
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public LifecycleHandler getLifecycleHandler() {
        return lifecycleHandler;
    }

    WebLoadListener getListener() {
        return listener;
    }

    boolean isAllowed(String url) {
        if (checkPolicy == UrlCheckPolicy.STRICT_CHECK) {
            return "https".equalsIgnoreCase(Uri.parse(url).getScheme());
        }
        return true;
    }

    /**
     * Stops the page and destroys the view; a second call does nothing.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        AppLog.debug(TAG, "release");
        jsInterfaceRegistry.clear();
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.destroy();
    }

    /**
     * Passes the screen's lifecycle on to the web view.
     */
    public class LifecycleHandler {
        public void onResume() {
            if (!released) {
                webView.onResume();
            }
        }

        public void onPause() {
            if (!released) {
                webView.onPause();
            }
        }

        public void onDestroy() {
            release();
        }
    }

    public static class Builder {
        private WebView webView;
        private Callback callback;
        private WebLoadListener listener;
        private EnhancedWebViewClient client;
        private WebSettingsConfig config;
        private UrlLoader.Mode loadMode;
        private UrlCheckPolicy checkPolicy;

        Builder() {
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(WebLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setClient(EnhancedWebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder setConfig(WebSettingsConfig config) {
            this.config = config;
            return this;
        }

        public Builder setLoadMode(UrlLoader.Mode loadMode) {
            this.loadMode = loadMode;
            return this;
        }

        public Builder setCheckPolicy(UrlCheckPolicy checkPolicy) {
            this.checkPolicy = checkPolicy;
            return this;
        }

        /**
         * Fills what is not set yet: the plain client, the default settings, direct loading and
         * no URL check. Anything set afterwards replaces the default.
         */
        public Builder applyDefaults() {
            if (client == null) {
                client = new EnhancedWebViewClient();
            }
            if (config == null) {
                config = WebSettingsConfig.defaultConfig();
            }
            if (loadMode == null) {
                loadMode = UrlLoader.Mode.LOAD_URL_DIRECTLY;
            }
            if (checkPolicy == null) {
                checkPolicy = UrlCheckPolicy.NO_CHECK;
            }
            return this;
        }

        public Launcher build() {
            if (webView == null) {
                throw new IllegalStateException("web view not set");
            }
            applyDefaults();
            return new Launcher(new WebViewController(this));
        }
    }

    /**
     * Starts a built controller: prepare sets up the view, load opens the first URL.
     */
    public static class Launcher {
        private final WebViewController controller;

        Launcher(WebViewController controller) {
            this.controller = controller;
        }

        /**
         * Applies the settings, the client and the window-close callback to the view.
         */
        public WebViewController prepare() {
            WebView webView = controller.webView;
            controller.config.apply(webView.getSettings());
            controller.client.attach(controller);
            webView.setWebViewClient(controller.client);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    AppLog.debug(TAG, "onCloseWindow");
                    if (controller.callback != null) {
                        controller.callback.onCloseWindow();
                    }
                }
            });
            return controller;
        }

        public WebViewController load(String url) {
            AppLog.debug(TAG, "load", AppLog.mask(url));
            controller.urlLoader.load(controller.webView, url);
            return controller;
        }
    }
}
