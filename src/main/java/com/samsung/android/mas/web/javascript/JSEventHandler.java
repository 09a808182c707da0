package com.samsung.android.mas.web.javascript;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an interstitial's lifecycle to the web page that asked for it: the page registers a
 * JavaScript function for an event name (the callback's name, such as "onAdLoaded"), and the
 * function is called in the page with the event's arguments.
 */
public class JSEventHandler implements WebAdLifecycleListener {
    private final WebView webView;
    private final Map<String, String> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable onClosed;

    public JSEventHandler(WebView webView) {
        this.webView = webView;
    }

    public synchronized void addEventListener(String eventName, String jsCallbackFunction) {
        callbacks.put(eventName, jsCallbackFunction);
    }

    public synchronized void clearEventListeners() {
        callbacks.clear();
    }

    private void dispatch(String eventName, Object... args) {
        final String function;
        synchronized (this) {
            function = callbacks.get(eventName);
        }
        if (function == null) {
            return;
        }
        StringBuilder call = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                call.append(',');
            }
            call.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        final String script = call.append(')').toString();
        mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }

    @Override
    public void onAdLoaded() {
        dispatch("onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode, String message) {
        dispatch("onAdFailedToLoad", errorCode, message);
    }

    @Override
    public void onAdStarted() {
        dispatch("onAdStarted");
    }

    @Override
    public void onAdCompleted() {
        dispatch("onAdCompleted");
    }

    @Override
    public void onAdPlaybackError() {
        dispatch("onAdPlaybackError");
    }

    @Override
    public void onAdSkipTimeElapsed() {
        dispatch("onAdSkipTimeElapsed");
    }

    @Override
    public void onAdClosed() {
        dispatch("onAdClosed");
        if (onClosed != null) {
            onClosed.run();
        }
    }

    @Override
    public void setOnClosedListener(Runnable onClosed) {
        this.onClosed = onClosed;
    }
}
