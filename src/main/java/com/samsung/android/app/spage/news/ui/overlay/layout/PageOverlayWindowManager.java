/*
 * Places the overlay root view in its own panel window and switches it between two shared
 * parameter sets. The hidden set has zero width and is neither focusable nor touchable. The
 * visible set is full size with no layout limits. attachRootView2 always adds the view hidden; the
 * visible and hidden updates then swap parameters on the main thread after 50 ms delays. The
 * attached and visible flags gate every transition. Both parameter sets are static, so every
 * instance shares them, and the constructor mutates them.
 */
package com.samsung.android.app.spage.news.ui.overlay.layout;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.SemViewKt;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.samsung.android.app.spage.common.util.debug.LogUtils;
import com.samsung.android.app.spage.common.util.device.DeviceUtil;
import com.samsung.android.app.spage.common.util.ext.ViewExt;
import com.samsung.android.app.spage.news.common.executor.CommonExecutor;

public final class PageOverlayWindowManager {

    /**
     * Static and shared; the constructor adds private flags to it on every construction.
     */
    public static final WindowManager.LayoutParams visibleLayoutParams =
            new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.RGBA_8888);
    public static final WindowManager.LayoutParams invisibleLayoutParams =
            new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.RGBA_8888);
    /**
     * True only after addView succeeds, and cleared by detachRootView or a failed attach.
     */
    public boolean attached;
    public View rootView;
    /**
     * Updated when a transition is requested, before the delayed layout swap actually runs.
     */
    public boolean visible;
    public WindowManager windowManager;

    public PageOverlayWindowManager(Service service) {
        windowManager = (WindowManager) service.getSystemService(Service.WINDOW_SERVICE);
        // The hidden window takes no width
        PageOverlayWindowManager.invisibleLayoutParams.width = 0;
        SemViewKt.semAddPrivateFlags(PageOverlayWindowManager.invisibleLayoutParams, 64);
        SemViewKt.semAddPrivateFlags(visibleLayoutParams, 64);
        attached = false;
    }

    public static ViewGroup createRootView(Context context) {
        PageOverlayRootLayout rootLayout =
                new PageOverlayRootLayout(context);
        rootLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    public boolean attachRootView2(IBinder windowToken, View rootView) {
        LogUtils.debug("PageOverlayWindowManager", "attachRootView()");
        // Removed first because addView fails on a view that already has a parent.
        if (rootView.getParent() != null) {
            LogUtils.info("PageOverlayWindowManager", "remove view immediate because already has parent");
            windowManager.removeViewImmediate(rootView);
        }
        // rootView is replaced even when addView then fails. In that case attached is false and
        // false is returned.
        this.rootView = rootView;
        // The token goes only on the hidden parameters, which are what addView uses below.
        PageOverlayWindowManager.invisibleLayoutParams.token = windowToken;
        // Kept GONE until updateToVisibleLayout2 shows it.
        ViewExt.setVisibilityIfChanged(rootView, View.GONE);
        try {
            windowManager.addView(rootView, PageOverlayWindowManager.invisibleLayoutParams);
        } catch (RuntimeException e) {
            LogUtils.error("PageOverlayWindowManager", e.getMessage(), "exception has occurred when adding view to window manager");
            attached = false;
            return false;
        }
        // A fresh attach always starts hidden, matching the parameters used.
        visible = false;
        attached = true;
        return true;
    }

    public final void applyVisibleLayout() {
        try {
            // Failures are logged and swallowed; the visible flag has already been set by the
            // caller.
            windowManager.updateViewLayout(this.rootView, visibleLayoutParams);
        } catch (RuntimeException e) {
            LogUtils.error("PageOverlayWindowManager", e.getMessage(), "exception occurred when updateViewLayout in updateToVisibleLayout");
        }

    }

    public final void applyInvisibleLayout() {
        try {
            windowManager.updateViewLayout(this.rootView, invisibleLayoutParams);
        } catch (RuntimeException e) {
            LogUtils.error("PageOverlayWindowManager", e.getMessage(), "exception occurred when updateViewLayout in updateViewAsInvisible");
        }
    }

    public void detachRootView() {
        // The view is removed only if attached, but both flags are reset regardless.
        if (this.attached) {
            this.windowManager.removeViewImmediate(this.rootView);
        }

        this.visible = false;
        this.attached = false;
    }

    public void updateToHiddenLayout2() {
        LogUtils.info("PageOverlayWindowManager", "updateToHiddenLayout", this.attached, this.visible);
        // Does nothing unless the view is attached and currently visible, so repeated hides are
        // ignored.
        if (this.attached && this.visible) {
            LogUtils.debug("PageOverlayWindowManager", "updateToHiddenLayout()");
            if (DeviceUtil.INSTANCE.isCoverDisplay(rootView.getContext().getResources().getConfiguration())) {
                // On the cover display the whole hide takes about 100 ms, this 50 ms plus the 50
                // ms posted in updateViewAsInvisible; elsewhere it takes about 50 ms.
                CommonExecutor.postDelayedToMainThread(this::updateViewAsInvisible, 50L);
            } else {
                CommonExecutor.runOnMainThread(this::updateViewAsInvisible);
            }
        }
    }

    public void updateToVisibleLayout2() {
        if (this.attached && !this.visible) {
            LogUtils.info("PageOverlayWindowManager", "updateToVisibleLayout()");
            // The parameter swap lags 50 ms behind the visibility change and flag update below.
            CommonExecutor.postDelayedToMainThread(this::applyVisibleLayout, 50L);
            ViewExt.setVisibilityIfChanged(this.rootView, View.VISIBLE);
            this.visible = true;
        }
    }

    public final void updateViewAsInvisible() {
        LogUtils.info("PageOverlayWindowManager", "updateViewAsInvisible");
        CommonExecutor.postDelayedToMainThread(this::applyInvisibleLayout, 50L);
        // The flag drops at once, while the parameter swap lands 50 ms later; the view's own
        // visibility is not changed here.
        this.visible = false;
    }
}
