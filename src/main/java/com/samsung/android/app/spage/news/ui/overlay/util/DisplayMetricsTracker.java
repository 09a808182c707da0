package com.samsung.android.app.spage.news.ui.overlay.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.samsung.android.app.spage.common.util.debug.LogUtils;
import com.samsung.android.app.spage.common.util.device.DeviceUtil;
import com.samsung.android.app.spage.news.common.executor.CommonExecutor;

/**
 * A utility class that tracks display metrics like width, rotation, and touch slop. It listens to
 * display changes and updates the metrics accordingly.
 */
public class DisplayMetricsTracker {
    private static final String TAG = "ContextData_overlay";

    public Context mContext;
    public Resources mResources;
    public DisplayManager mDisplayManager;
    public Display mDisplay;

    public boolean mIsRtl;
    public int mDisplayWidth;
    public int touchSlop;
    public int mRotation;

    /**
     * Listener for display-related events such as display additions, changes, and removals.
     */
    public DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Fires for any display id, but rotation is always read from the default display
            // captured in the constructor.
            mRotation = mDisplay.getRotation();
        }

        @Override
        public void onDisplayRemoved(int displayId) {

        }
    };

    /**
     * Initializes the DisplayMetricsTracker with the provided context, setting up the display
     * manager and initial rotation.
     *
     * @param context The context used to retrieve the display manager and resources.
     */
    public DisplayMetricsTracker(Context context) {
        mContext = context;
        mResources = context.getResources();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            mDisplay = wm.getDefaultDisplay();
            mRotation = mDisplay.getRotation();
            mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (mDisplayManager != null) {
                // A null handler delivers callbacks on the constructing thread's looper. The
                // anonymous listener holds this tracker, so the tracker stays reachable until
                // release() unregisters it.
                mDisplayManager.registerDisplayListener(mDisplayListener, null);
            }
        }
        // Runs last, after mResources is assigned, so width, the flag and touch slop are filled in
        // at construction.
        onConfigurationChanged(mResources.getConfiguration());
    }

    /**
     * Returns the current width of the display, calculated from the display configuration or
     * display metrics.
     *
     * @return The current display width in pixels.
     */
    public int getDisplayWidth() {
        return mDisplayWidth;
    }

    /**
     * Updates the current display width.
     *
     * @param newConfig The new configuration to apply.
     */
    public final void updateDisplayWidth(Configuration newConfig) {
        mDisplayWidth = computeDisplayWidth(newConfig);
    }

    /**
     * Computes the display width based on the configuration or display metrics.
     *
     * @param config The configuration to use for computing the width.
     * @return The computed display width in pixels.
     */
    public final int computeDisplayWidth(Configuration config) {
        // A screenWidthDp of 0 means the configuration gives no width; the real display metrics
        // are used instead.
        if (config.screenWidthDp > 0) {
            // dp converted to px and truncated, e.g. 360 dp at density 3.0 gives 1080 px.
            int displayWidthFromConfig = (int) (config.screenWidthDp * mResources.getDisplayMetrics().density);
            LogUtils.info(TAG, "getDisplayWidth from config", displayWidthFromConfig);
            return displayWidthFromConfig;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics give the full display size, including system decoration areas.
        mDisplay.getRealMetrics(metrics);
        int displayWidthFromMetrics = metrics.widthPixels;
        LogUtils.info(TAG, "getDisplayWidth from displayMetrics", displayWidthFromMetrics);
        return displayWidthFromMetrics;
    }

    /**
     * Returns the current display rotation.
     *
     * @return The current rotation value (Surface.ROTATION_0, Surface.ROTATION_90, etc.).
     */
    public int getRotation2() {
        return mRotation;
    }

    /**
     * Returns the current touch slop value, which is the threshold for detecting touch movements.
     *
     * @return The touch slop in pixels.
     */
    public int getTouchSlop() {
        return touchSlop;
    }

    /**
     * Returns the flag last computed by {@link DeviceUtil#isRtl} for the current configuration.
     *
     * @return The value computed from the latest configuration.
     */
    public boolean isTablet() {
        return mIsRtl;
    }

    /**
     * Releases resources by unregistering the display listener.
     */
    public void release() {
        if (mDisplayManager != null) {
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
        }
    }

    /**
     * Handles changes in the device configuration and updates the display metrics accordingly.
     *
     * @param newConfig The new configuration to apply.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        mIsRtl = DeviceUtil.INSTANCE.isRtl(newConfig);
        updateDisplayWidth(newConfig);
        // touchSlop is written only when this task runs, so until then getTouchSlop returns the
        // previous value, or 0 on first construction.
        CommonExecutor.execute(this::updateTouchSlop);
    }

    /**
     * Updates the touch slop based on the current view configuration.
     */
    public final void updateTouchSlop() {
        this.touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }
}
