/*
 * Exposes native methods to page JavaScript through a WebView JavaScript interface. Each call is
 * routed to the MraidListener registered under the host key the script passes. Unknown hosts are
 * ignored, or get an empty script from getScript. Calls arrive on a WebView background thread, not
 * the main thread, so listeners that touch views must hand the work off, as IframeMraidBridge.open
 * does.
 */
package com.samsung.android.mas.internal.mraid;

import android.webkit.JavascriptInterface;

import com.samsung.android.mas.utils.JsonConverter;

import java.util.Map;

public class MraidJsBridge<T extends MraidListener> {

    /**
     * Keyed by host name; MraidWebView registers a single entry under global. The map reference is
     * stored as given, so later changes by the caller are visible here.
     */
    private final Map<String, T> listeners;

    public MraidJsBridge(Map<String, T> listeners) {
        // Fails fast on a null map, so later lookups need no null check.
        if (listeners == null) {
            throw new IllegalArgumentException("listener should not be null");
        }
        this.listeners = listeners;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public String getScript(String host) {
        // Returns an empty string when no listener is registered for the host.
        MraidListener listener = listeners.get(host);
        return listener != null ? listener.getScript() : "";
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public String getSdkVersion() {
        // Takes no host, so every page gets the same value.
        return "7.20.1";
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void close(String host) {
        // Each dispatch below looks up the host and silently does nothing when it is not
        // registered.
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.close();
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void createCalendarEvent(String host, String eventJSON) {
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.createCalendarEvent(eventJSON);
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void expand(String host, String url) {
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.expand(url);
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void open(String host, String url) {
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.open(url);
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void playVideo(String host, String url) {
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.playVideo(url);
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void resize(String host, String resizePropertiesJSON) {
        // The JSON is parsed before dispatch, and only when a listener exists.
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.resize(parseResizeProperties(resizePropertiesJSON));
        }
    }


    @JavascriptInterface
    @SuppressWarnings("unused")
    public void setOrientationProperty(String host, boolean allowOrientationChange, String forcedOrientation) {
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.setOrientationProperty(allowOrientationChange, forcedOrientation);
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void storePicture(String host, String url) {
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.storePicture(url);
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unload(String host) {
        MraidListener listener = listeners.get(host);
        if (listener != null) {
            listener.unload();
        }
    }


    private ResizeProperties parseResizeProperties(String resizePropertiesJSON) {
        // Builds a new JsonConverter on each call and maps the JSON onto ResizeProperties.
        JsonConverter jsonConverter = new JsonConverter();
        return jsonConverter.fromJson(resizePropertiesJSON, ResizeProperties.class);
    }
}
