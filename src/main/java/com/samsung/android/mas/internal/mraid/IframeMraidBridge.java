/*
 * Adapts MraidBridge to an ad running inside an iframe. Every script goes through a
 * FrameScriptBuilder aimed at that frame, and page requests arrive through the MraidListener
 * methods. Most requests are answered only with a log line in the page. open is forwarded to an
 * optional OpenListener, and unload tears the bridge down. Each request method other than
 * getScript ends with fireNativeCallFinished. Layout updates report only screen size, orientation
 * and an ad-size notice, not the full geometry the base class sends.
 */
package com.samsung.android.mas.internal.mraid;

import android.view.View;
import android.webkit.WebView;

import com.samsung.android.mas.utils.Logger;

public class IframeMraidBridge extends MraidBridge implements MraidListener {

    private OpenListener openListener;

    public IframeMraidBridge(WebView webView, String elementId, String frameId, boolean isOnePlusDevice) {
        super(webView, new FrameScriptBuilder(elementId, frameId), isOnePlusDevice);
    }

    /**
     * Unlike the base version, both true and false report null for the percentage and the
     * rectangle.
     */
    @Override
    public void notifyExposure(boolean isExposed) {
        postScript("fireExposureChange(" + isExposed + ", null, null);");
    }

    /**
     * This and the other unsupported requests below post a log call into the page and still send
     * the finish signal, so every request is answered.
     */
    @Override
    public void close() {
        postScript("log(\"close: not supported\");");
        fireNativeCallFinished();
    }

    @Override
    public void createCalendarEvent(String eventJson) {
        postScript("log(\"createCalendarEvent: not supported\");");
        fireNativeCallFinished();
    }

    @Override
    public void expand(String url) {
        postScript("log(\"expand: not supported\");");
        fireNativeCallFinished();
    }

    @Override
    public void playVideo(String url) {
        postScript("log(\"playVideo: not supported\");");
        fireNativeCallFinished();
    }

    @Override
    public void resize(ResizeProperties resizeProperties) {
        postScript("log(\"resize: not supported\");");
        fireNativeCallFinished();
    }

    @Override
    public void setOrientationProperty(boolean allowOrientationChange, String forcedOrientation) {
        postScript("log(\"setOrientationProperty: not supported\");");
        fireNativeCallFinished();
    }

    @Override
    public void storePicture(String url) {
        postScript("log(\"storePicture: not supported\");");
        fireNativeCallFinished();
    }

    /**
     * The unload notice and the finish signal are posted before destroy is scheduled. The delay
     * gives those posted scripts time to run: once destroy clears the WebView reference,
     * evaluateSafely drops them.
     */
    @Override
    public void unload() {
        notifyAdUnload();
        fireNativeCallFinished();
        destroyDelayed();
    }

    @Override
    public String getScript()  {
        return getMraidScript();
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    /**
     * The listener is dropped first, so an open still waiting on the handler finishes without
     * calling it after teardown.
     */
    @Override
    public void destroy() {
        openListener = null;
        super.destroy();
    }

    /**
     * Overrides the base layout pass, so position, max size, default position and fireSizeChange
     * are not posted here.
     */
    @Override
    public void updateLayout() {
        updateAdSize(false);
    }

    private void sendSettingAdSize(boolean isWebViewResize) {
        postScript("onSettingAdSize(true, " + isWebViewResize + ");");
    }

    /**
     * Screen size and orientation are posted before the ad-size notice, so the page already has
     * the new values when it handles onSettingAdSize.
     */
    public void updateAdSize(boolean isWebViewResize) {
        updateScreenSize();
        updateOrientation();
        sendSettingAdSize(isWebViewResize);
    }

    private void notifyAdUnload() {
        postScript("onAdUnload();");
    }

    @Override
    public void open(String url) {
        // JavaScript interface calls arrive off the main thread, so the work moves onto the
        // main-looper handler before the listener runs.
        handler.post(() -> IframeMraidBridge.this.runOpen(url));
    }

    private void runOpen(String url) {
        handleOpen(url);
    }

    /**
     * The finish signal is sent whether or not a listener is set, and only after the listener
     * returns.
     */
    private void handleOpen(String url) {
        Logger.logDebug("IframeMraidBridge", "mraid.open is handled");
        if (openListener == null) {
            fireNativeCallFinished();
            return;
        }
        openListener.onOpen(url);
        fireNativeCallFinished();
    }

    // destroys the bridge 500ms later
    public void destroyDelayed() {
        // The destroy task is posted on the WebView itself; when the reference is already empty,
        // nothing is scheduled.
        View webView = getWebView();
        if (webView == null) {
            return;
        }
        webView.postDelayed(this::destroy, 500);
    }

    /**
     * Receives the URLs the page asks to open; it is called on the main thread.
     */
    public interface OpenListener {
        void onOpen(String url);
    }
}
