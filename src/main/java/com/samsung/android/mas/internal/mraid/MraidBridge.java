/*
 * Pushes MRAID state from native code into an ad WebView by posting script calls for size,
 * position, orientation, exposure, viewability and volume. Each call goes through postScript,
 * which queues it on a main-looper handler. evaluateSafely then drops it unless initialize has run
 * and the WebView is still reachable. Finally the ScriptBuilder wraps it for the right window.
 * ViewportState holds the converted geometry, OrientationObserver feeds auto-rotate changes, and
 * an optional VolumeMonitor feeds volume changes. initialize must come first; destroy stops both
 * observers and releases the WebView.
 */
package com.samsung.android.mas.internal.mraid;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.samsung.android.mas.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MraidBridge {
    private static final String TAG = "MraidBridge";

    /**
     * Held weakly so the bridge does not keep the WebView alive; callers of getWebView check for
     * null.
     */
    final WeakReference<WebView> webViewRef;
    /**
     * Main-looper handler that runs posted scripts one at a time in the order they were posted.
     */
    final Handler handler;
    private final ScriptBuilder scriptBuilder;
    private final Context appContext;
    private final ViewportState viewport;
    private final OrientationObserver orientationObserver;
    private final VolumeMonitor volumeMonitor;
    /**
     * Read when each posted script runs, not when it is posted; while false, scripts are
     * discarded, not queued.
     */
    boolean initialized = false;

    public MraidBridge(WebView webView, ScriptBuilder scriptBuilder, boolean isOnePlusDevice) {
        this.webViewRef = new WeakReference<>(webView);
        // Only the application context is kept, so the bridge holds nothing of the WebView beyond
        // the weak reference.
        this.appContext = webView.getContext().getApplicationContext();
        this.viewport = new ViewportState(appContext.getResources().getDisplayMetrics().density);
        this.scriptBuilder = scriptBuilder;

        this.handler = new Handler(Looper.getMainLooper());
        this.orientationObserver = new OrientationObserver(appContext);
        // The monitor exists only when the constructor's device flag is true; every later use
        // checks for null.
        this.volumeMonitor = isOnePlusDevice ? new VolumeMonitor(appContext) : null;
    }

    public WebView getWebView() {
        return webViewRef.get();
    }

    /**
     * Unregisters the settings observers and then clears the WebView reference; evaluateSafely
     * drops any scripts still queued afterwards.
     */
    public void destroy() {
        orientationObserver.unregisterListener();
        if (volumeMonitor != null) {
            volumeMonitor.stop();
        }
        webViewRef.clear();
    }

    public void initialize(String placementType) {
        // Set before anything is posted; the posted scripts check it when they run.
        initialized = true;

        // Auto-rotate is read here so that the setCurrentOrientation posted by updateLayout
        // carries the current value.
        startOrientationSync();
        // When a monitor exists, this registers the volume listener and posts the first volume
        // reading.
        startVolumeMonitoring();

        // Scripts reach the page in this order: placement type, features, geometry, default state
        // and ready, exposure, then viewability.
        notifyPlacementType(placementType);
        setSupportedFeatures();
        updateLayout();
        notifyReady();
        notifyExposure(true);
        sendVisibility();
    }

    private void notifyPlacementType(String type) {
        postScript("setPlacementType(\"" + type + "\");");
    }

    private void setSupportedFeatures() {
        // Every native feature is reported as unsupported.
        postScript("setSupportedNativeFeature('sms',false);");
        postScript("setSupportedNativeFeature('tel',false);");
        postScript("setSupportedNativeFeature('calendar',false);");
        postScript("setSupportedNativeFeature('storePicture',false);");
        postScript("setSupportedNativeFeature('inlineVideo',false);");
        postScript("setSupportedNativeFeature('vpaid',false);");
        postScript("setSupportedNativeFeature('location',false);");
    }

    private void notifyReady() {
        // The default state is posted before fireReady, so the page has its state when ready
        // fires.
        notifyStateChange("default");
        postScript("fireReady();");
    }

    private void notifyVolume(double percent) {
        postScript("setAudioVolumeChange(" + percent + ");");
    }

    /**
     * Posts the completion signal that the page request methods in IframeMraidBridge send when
     * they finish.
     */
    public void fireNativeCallFinished() {
        postScript("onNativeCallFinished();");
    }

    //viewable related
    public void notifyExposure(boolean isExposed) {
        // Exposed sends 100 with the position rectangle as JSON, and hidden sends 0 and null. For
        // a position with x 10, y 20, width 100 and height 50, the JSON holds those four values
        // under x, y, width and height.
        String exposedScript;
        if (isExposed) {
            exposedScript = "fireExposureChange(" +
                    isExposed +
                    ", 100," +
                    rectToJsonMap(viewport.getPositionRect()) +
                    ");";
        } else {
            exposedScript = "fireExposureChange(" +
                    isExposed +
                    ", 0, null);";
        }
        postScript(exposedScript);
    }

    public void updateOrientation() {
        int orientation = appContext.getResources().getConfiguration().orientation;

        viewport.setOrientation(orientation);

        // ViewportState names any configuration value other than landscape as portrait, including
        // undefined.
        postScript("setCurrentOrientation('" +
                viewport.orientationName() +
                "'," + viewport.getAutoRotate() +
                ");");
    }

    /**
     * Position is refreshed before fireSizeChange2, which reads the same rectangle; if the WebView
     * is gone, the previous position is reused.
     */
    public void updateLayout() {
        updateScreenSize();
        updatePosition();
        updateOrientation();
        fireSizeChange2();
    }

    public void updateScreenSize() {
        WindowManager windowManager =
                (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

        // On Android 11 (R) and later, the current window bounds are used, which can be smaller
        // than the display in split screen; earlier versions use the full real display size.
        Point dimensions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                currentWindowSize(windowManager) :
                currentDisplaySize(windowManager);

        // ViewportState converts the pixel values before they are posted.
        viewport.setScreenSize(dimensions.x, dimensions.y);

        postScript("setScreenSize(" + sizeString(viewport.getScreenRect()) + ");");
    }

    private Point currentDisplaySize(WindowManager windowManager) {
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(screenSize);
        return screenSize;
    }

    private Point currentWindowSize(WindowManager windowManager) {
        Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
        return new Point(bounds.width(), bounds.height());
    }

    /**
     * Max size and default position are both set from the same rectangle as the current position.
     */
    private void updatePosition() {
        View webView = getWebView();
        if (webView == null) {
            return;
        }
        int[] location = new int[2];
        // Fills location with the screen coordinates of the view's top-left corner, x first, then
        // y.
        webView.getLocationOnScreen(location);

        viewport.setPosition(
                location[0],
                location[1],
                webView.getWidth(),
                webView.getHeight()
        );

        Rect position = viewport.getPositionRect();

        postScript("setCurrentPosition(" + positionString(position) + ");");
        postScript("setMaxSize(" + sizeString(position) + ");");
        postScript("setDefaultPosition(" + positionString(position) + ");");
    }

    private void fireSizeChange2() {
        postScript("fireSizeChange(" + sizeString(viewport.getPositionRect()) + ");");
    }

    /**
     * Unlike postScript, this skips the initialized and null checks and runs on the calling
     * thread, so callers must already be on the WebView's thread.
     */
    public void evaluateScript(WebView webView, String script) {
        String wrappedScript = scriptBuilder.wrap(script);

        Logger.logDebug(TAG, "Call Javascript function with MRAID WebView:\n\t" + wrappedScript);

        webView.evaluateJavascript(wrappedScript, null);
    }

    /**
     * Runs on the handler thread and logs each dropped script with its text.
     */
    private void evaluateSafely(String script) {
        if (!initialized) {
            Logger.logDebug(TAG, "Cannot call Javascript function" +
                    " cause MRAID Bridge is not initialized:\n\t" + script);
            return;
        }

        WebView webView = getWebView();
        if (webView == null) {
            Logger.logDebug(TAG, "Cannot call Javascript function" +
                    " cause MRAID WebView was unloaded:\n\t" + script);
            return;
        }

        evaluateScript(webView, script);
    }

    /**
     * Delegates to the process-wide ScriptLoader, which reads the asset only once.
     */
    public String getMraidScript() {
        return ScriptLoader.getInstance(appContext).getMraidScript();
    }

    public void notifyStateChange(String state) {
        postScript("setStateChange(\"" + state + "\");");
    }

    public void notifyViewableChange(boolean isViewable) {
        postScript("setViewableChange(" + isViewable + ");");
    }

    /**
     * Only VISIBLE counts as viewable; INVISIBLE and GONE both report false. Nothing is posted
     * when the WebView is gone.
     */
    private void sendVisibility() {
        View webView = getWebView();
        if (webView == null) {
            return;
        }
        boolean isVisible = webView.getVisibility() == View.VISIBLE;
        notifyViewableChange(isVisible);
    }

    /**
     * Posting instead of evaluating directly lets any thread call this, and keeps scripts in call
     * order.
     */
    public void postScript(String script) {
        handler.post(() -> evaluateSafely(script));
    }

    /**
     * Example: a Rect with left 10, top 20, right 110 and bottom 70 gives 10,20,100,50.
     */
    private String positionString(Rect rect) {
        return rect.left +
                "," +
                rect.top +
                "," +
                rect.width() +
                "," +
                rect.height();
    }

    /**
     * The same rectangle gives 100,50.
     */
    private String sizeString(Rect rect) {
        return rect.width() + "," + rect.height();
    }

    /**
     * HashMap leaves the key order in the JSON unspecified; a new Gson is built on each call.
     */
    private String rectToJsonMap(Rect rect) {
        Map<String, Integer> values = new HashMap<>();
        values.put("x", rect.left);
        values.put("y", rect.top);
        values.put("width", rect.width());
        values.put("height", rect.height());
        return new Gson().toJson(values);
    }

    /**
     * Volume reports pause while the ad is hidden and resume when it is visible, alongside the
     * exposure update.
     */
    public void onVisibilityChange(boolean isVisible) {
        if (volumeMonitor != null) {
            volumeMonitor.setEnabled(isVisible);
        }
        notifyExposure(isVisible);
    }

    private void startOrientationSync() {
        // The current setting is read before the listener is registered, so the viewport holds it
        // even if no change ever arrives.
        boolean autoRotate = orientationObserver.isAutoRotateEnabled();

        viewport.setAutoRotate(autoRotate);

        orientationObserver.registerListener(this::applyAutoRotate);
    }

    /**
     * Each change to the auto-rotate setting posts a fresh setCurrentOrientation.
     */
    private void applyAutoRotate(boolean autoRotate) {
        viewport.setAutoRotate(autoRotate);

        updateOrientation();
    }

    /**
     * Calling refresh after registering sends the first reading, because the monitor's last volume
     * starts at -1 and differs from any non-negative reading.
     */
    private void startVolumeMonitoring() {
        if (volumeMonitor != null) {
            volumeMonitor.registerListener(this::notifyVolume);
            volumeMonitor.refresh();
        }
    }

}
