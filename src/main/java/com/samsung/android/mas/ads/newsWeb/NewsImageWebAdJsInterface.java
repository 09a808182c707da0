package com.samsung.android.mas.ads.newsWeb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.newsWeb.NewsHtmlAdProcessor;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.SystemUtils;

import java.lang.ref.WeakReference;

/**
 * Base for the news web ad interfaces. It registers itself on the WebView under the given name,
 * builds the ad tag HTML and sends events back to the page.
 */
public class NewsImageWebAdJsInterface {

    private static final String TAG = NewsImageWebAdJsInterface.class.getSimpleName();

    final NewsHtmlAdProcessor mHtmlAdProcessor;
    final Handler mMainHandler;
    final Context mContext;
    /**
     * Weak, so this object does not keep the WebView alive. It is set to null by removeAll.
     */
    WeakReference<WebView> mWebViewRef;

    final String mInterfaceName;

    /**
     * Event detail for failures. Gson writes the fields under these names.
     */
    public static class Error {
        int errorCode;
        String errorMessage;

        public Error(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    public NewsImageWebAdJsInterface(@NonNull WebView webView,
                                     @NonNull String interfaceName,
                                     @NonNull String jsFileName) {
        // The application context is used for string resources, while the processor below gets the
        // WebView's own context.
        this.mContext = webView.getContext().getApplicationContext();
        // Interface methods run on a WebView background thread, so work on the ads is posted to
        // this main-looper handler.
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mWebViewRef = new WeakReference<>(webView);

        // Added in the constructor. WebView exposes an added interface to JS from the next page
        // load.
        webView.addJavascriptInterface(this, interfaceName);
        mHtmlAdProcessor = new NewsHtmlAdProcessor(webView.getContext(), interfaceName, jsFileName);
        mInterfaceName = interfaceName;
    }

    /**
     * Get current used WebView.
     * <p/>
     * Mostly for test case.
     *
     * @return WebView.
     */
    @Nullable
    public WebView getWebView() {
        if (mWebViewRef == null) {
            return null;
        } else {
            return mWebViewRef.get();
        }

    }

    /**
     * Get current used WebView's context.
     * <p/>
     * Mostly for test case.
     *
     * @return Context of WebView.
     */
    @Nullable
    public Context getViewContext() {
        View view = getWebView();

        if (view == null) {
            return null;
        } else {
            return view.getContext();
        }
    }

    /**
     * Checks the current WebView's context with {@link SystemUtils#isLargeScreenSubDisplay}.
     *
     * @return Result of the check for the WebView's context.
     */
    public boolean isContextUsable() {
        return SystemUtils.isLargeScreenSubDisplay(getViewContext());
    }

    /**
     * Notify is CCPA menu bar is usable.
     *
     * @return True if country code is 'us', else False.
     */
    @JavascriptInterface
    public boolean shouldShowCcpaMenu() {
        // Exact lowercase match. A null country code gives false.
        return "us".equals(AdConfigLoader.getInstance().getCountryCode());
    }

    /**
     * Get about ad text from string resource.
     *
     * @return String of about ad.
     */
    @JavascriptInterface
    public String getAboutAdText() {
        return mContext.getString(R.string.about_this_ad);
    }

    @JavascriptInterface
    public String getCcpaText() {
        return mContext.getString(R.string.ccpa);
    }

    /**
     * Interface method to notify SDK version to JS side.
     */

    @JavascriptInterface
    public String getSdkVersion() {
        return "7.20.1";
    }

    /**
     * Interface method to notify SDK version code to JS side.
     */

    @JavascriptInterface
    public int getSdkVersionCode() {
        return 88;
    }

    public String getAdText() {
        return mContext.getString(R.string.text_ad);
    }

    @NonNull
    public String getLogTag() {
        return TAG;
    }

    public void logAdMessage(@NonNull String message, boolean isError) {
        if (isError) {
            Logger.logError(getLogTag(), message);
        } else {
            Logger.logDebug(getLogTag(), message);
        }
    }

    /**
     * Includes three steps:
     * 1) Build the JS callback script.
     * 2) Log the script.
     * 3) Load the script.
     * <p/>
     * Mostly for call JS internal events.
     *
     * @param eventName eventName executed by JS side.
     * @param detail    Data request to JS side.
     */
    public void callJavaScript(@NonNull String eventName, Object detail) {
        // Does nothing once the WebView is collected or removeAll has run.
        WebView webView = getWebView();
        if (webView != null) {
            String js = buildDispatchScript(eventName, detail);
            logAdMessage("callJavaScript: script = " + js, false);
            // The javascript: URL runs the dispatch script in the current page.
            webView.loadUrl(js);
        }
    }

    /**
     * The function to explicitly remove JS interface.
     */
    public void removeAll() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.removeJavascriptInterface(mInterfaceName);
        }

        // From here on getWebView returns null, so later events and bridge creation are dropped.
        mWebViewRef = null;
    }

    /**
     * Build up the script to notify JS side.
     *
     * @param eventName eventName executed by JS side.
     * @param detail data request to JS side.
     * <p/>
     * js = JavaScript:try {
     *        window.dispatchEvent(
     *        new CustomEvent($eventName, {
     *            detail: internalDetail
     *        })
     *    );
     *    } catch (error) {
     *        console.error(error.message);
     *    }
     */
    @NonNull
    private String buildDispatchScript(@NonNull final String eventName, final Object detail) {
        // The event name is written as a JSON string literal so it cannot break out of the script.
        final String js = "javascript:" +
                "try{" +
                "window.dispatchEvent(\n" +
                "   new CustomEvent(" + new Gson().toJson(eventName) + ", {\n" +
                "           detail: " + new Gson().toJson(detail) + "}\n" +
                ")\n" +
                ");" +
                "}catch(error){console.error(error.message);}";
        return js;
    }

}
