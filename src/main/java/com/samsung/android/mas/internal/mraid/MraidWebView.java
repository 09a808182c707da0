/*
 * Configures a WebView for MRAID ad content: scripts on, zoom and scrollbars off, media allowed
 * without a user gesture, file and content access off, and console errors and warnings copied to
 * the log. setMraidListener exposes a MraidJsBridge to the page. loadMraidContent then loads the
 * environment script, the append script and the ad HTML as one base64 document. The interface and
 * listener names used by the two methods must match.
 */
package com.samsung.android.mas.internal.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.view.OneShotPreDrawListener;

import com.samsung.android.mas.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class MraidWebView extends WebView {

    public MraidWebView(Context context) {
        this(context, null, 0);
    }

    public MraidWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureSettings();
        // Makes the view fill its parent frame in both directions.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void disableFileAccess() {
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        setScrollContainer(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Lets ad media start without a tap.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Fixed at 100 percent so the system font size setting does not rescale ad text.
        getSettings().setTextZoom(100);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                        || cm.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    Logger.logError("WebViewAdContents", "[" + cm.messageLevel() + "] " +
                            cm.message() + ":" + cm.lineNumber());
                }
                // Logging does not replace the default handling, which still runs afterwards.
                return super.onConsoleMessage(cm);
            }
        });

        // Needed for the MRAID scripts and for the JavaScript interface.
        getSettings().setJavaScriptEnabled(true);

        disableFileAccess();
    }

    public void setMraidListener(MraidListener mraidListener) {
        // Must run before loadMraidContent, since an added JavaScript interface becomes visible to
        // the page only on the next load. The key and interface name used here must match the pair
        // that loadMraidContent passes to buildAppendScript.
        Map<String, MraidListener> listeners = new HashMap<>();
        listeners.put("global", mraidListener);
        addJavascriptInterface(new MraidJsBridge<>(listeners), "samsungMraid");
    }

    public void loadMraidContent(String htmlMraidScript) {
        // Order matters: the environment script comes first, then the append script that links the
        // listener key to the interface, then the ad HTML.
        String encodedData = MraidEnvironment.envScript().concat(ScriptLoader.getInstance(getContext()).buildAppendScript("global", "samsungMraid")).concat(htmlMraidScript);
        // getBytes uses the platform default charset, which is UTF-8 on Android. Base64 encoding
        // avoids the escaping of characters such as # and % that plain loadData would need.
        loadData(Base64.encodeToString(encodedData.getBytes(), Base64.NO_PADDING), "text/html", "base64");
    }

    public void setOnViewChanged(Runnable runnable) {
        // The runnable fires once, just before the next draw, and then the listener removes
        // itself.
        OneShotPreDrawListener.add(this, runnable);
    }
}
