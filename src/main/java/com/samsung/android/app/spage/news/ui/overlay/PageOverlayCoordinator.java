/*
 * Hosts the overlay page: it owns a full-size RelativeLayout container, builds the page view and
 * its view model through the static factory, and forwards host lifecycle callbacks to the
 * resulting ViewLifecycleManager. Night mode, font scale and density are captured at construction
 * and compared on each configuration change. A change in any of them tears the page down and
 * rebuilds it. Changes that arrive while the UI is not started are held and applied in
 * onUiStarted. setViewFactory must run before onUiCreated, and onUiCreated before any other
 * callback, because those paths dereference viewFactory and view.
 */
package com.samsung.android.app.spage.news.ui.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.common.util.debug.LogUtils;
import com.samsung.android.app.spage.common.util.device.DeviceUtil;
import com.samsung.android.app.spage.news.ui.overlay.view.ViewFactory;
import com.samsung.android.app.spage.news.ui.overlay.view.ViewLifecycleManager;

public final class PageOverlayCoordinator {
    /**
     * Static, so it is shared by every coordinator; createView dereferences it without a null
     * check.
     */
    public static ViewFactory viewFactory;
    public Context context;
    public ViewGroup pageViewGroup;
    public ViewLifecycleManager view;
    public boolean nightMode;
    public float fontScale;
    public int densityDpi;
    /**
     * Only the most recent configuration received while stopped is kept; earlier ones are
     * overwritten.
     */
    public Configuration pendingConfiguration;
    /**
     * True from the end of onUiStarted until onUiStopped; it decides whether a configuration
     * change is applied now or deferred.
     */
    public boolean uiStarted;

    public PageOverlayCoordinator(Context context) {
        this.context = context;
        // Baseline values that later configurations are compared against to decide whether a
        // rebuild is needed.
        nightMode = DeviceUtil.INSTANCE.isNightModeContext(context);
        Configuration configuration = context.getResources().getConfiguration();
        fontScale = configuration.fontScale;
        densityDpi = configuration.densityDpi;
        pageViewGroup = new RelativeLayout(context);
        pageViewGroup.setId(ViewIdResources.page_view_group);
        pageViewGroup.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void setViewFactory(ViewFactory viewFactory) {
        PageOverlayCoordinator.viewFactory = viewFactory;
    }

    public final void createView() {
        LogUtils.info("PageOverlayCoordinator", "createView");
        // Replaces any previous manager without destroying it, so rebuild paths call onUiDestroyed
        // first.
        view =
                new ViewLifecycleManager(
                        viewFactory.createView(pageViewGroup), viewFactory.createViewModel(context));
        view.initialize();
    }

    public ViewGroup getPageViewGroup() {
        return pageViewGroup;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.info("PageOverlayCoordinator", "onActivityResult", requestCode, resultCode);
        // Like the other forwarding callbacks, this needs view to be set by onUiCreated first.
        view.dispatchActivityResult(requestCode, resultCode, data);
    }

    public void onBackgroundAlphaChanged(int alpha) {
        LogUtils.debug("PageOverlayCoordinator", "onBackgroundAlphaChanged", alpha);
        view.dispatchWindowVisibility(alpha);
    }

    public void onOverlayStateChanged(int state) {
        LogUtils.debug("PageOverlayCoordinator", "onOverlayStateChanged", state);
        view.dispatchTrimMemory(state);
    }

    public void onUiConfigurationChanged(Configuration configuration) {
        if (uiStarted) {
            LogUtils.info("PageOverlayCoordinator", "onUiConfigurationChanged");
            view.dispatchConfigurationChanged(configuration);
            // The configuration is always dispatched to the view; a rebuild follows only if a
            // compared value differs. For example, fontScale 1.0 to 1.3 triggers restartView,
            // while a change to none of the three compared values does not.
            final boolean nightMode =
                    DeviceUtil.INSTANCE.isNightModeFlag(configuration.uiMode);
            if (this.nightMode != nightMode
                    || this.fontScale != configuration.fontScale
                    || this.densityDpi != configuration.densityDpi) {
                this.nightMode = nightMode;
                this.fontScale = configuration.fontScale;
                this.densityDpi = configuration.densityDpi;
                // A full restart is needed here because the UI is running, so it must be stopped,
                // rebuilt, started and resumed again.
                restartView();
            }
        } else {
            LogUtils.info("PageOverlayCoordinator", "onUiConfigurationChanged pending");
            pendingConfiguration = configuration;
        }
    }

    public void onUiCreated() {
        LogUtils.info("PageOverlayCoordinator", "onUiCreated");
        createView();
        pageViewGroup.addView(view.getView());
    }

    public void onUiDestroyed() {
        LogUtils.info("PageOverlayCoordinator", "onUiDestroyed");
        view.destroy();
    }

    public void onUiPaused() {
        LogUtils.info("PageOverlayCoordinator", "onUiPaused");
        view.pause();
    }

    public void resumeUi() {
        onUiResumed(false);
    }

    public void onUiResumed(boolean swipeIn) {
        LogUtils.info("PageOverlayCoordinator", "onUiResumed swipeIn?", swipeIn);
        view.resume(swipeIn);
    }

    public void onUiStarted() {
        if (pendingConfiguration != null) {
            LogUtils.info("PageOverlayCoordinator", "onPendedUiConfigurationChanged");
            // Applied before the view is started so the started view already reflects it.
            view.dispatchConfigurationChanged(pendingConfiguration);
            final boolean nightMode =
                    DeviceUtil.INSTANCE.isNightModeFlag(pendingConfiguration.uiMode);
            if (this.nightMode != nightMode
                    || this.fontScale != pendingConfiguration.fontScale
                    || this.densityDpi != pendingConfiguration.densityDpi) {
                this.nightMode = nightMode;
                this.fontScale = pendingConfiguration.fontScale;
                this.densityDpi = pendingConfiguration.densityDpi;
                // Only destroy and create are needed here, because view.start() below starts the
                // new view.
                recreateView();
            }
            // Cleared whether or not a rebuild happened, so the same configuration is not applied
            // twice.
            pendingConfiguration = null;
        }
        LogUtils.info("PageOverlayCoordinator", "onUiStarted");
        view.start();
        uiStarted = true;
    }

    public void onUiStopped() {
        LogUtils.info("PageOverlayCoordinator", "onUiStopped");
        uiStarted = false;
        view.stop();
    }

    public final void recreateView() {
        LogUtils.info("PageOverlayCoordinator", "recreateView");
        onUiDestroyed();
        // Removes the old page view so that only the newly created view is attached to the
        // container.
        pageViewGroup.removeAllViews();
        onUiCreated();
    }

    /**
     * Order matters: stop before destroy, then create, start and resume with swipeIn false,
     * mirroring a normal lifecycle.
     */
    public void restartView() {
        LogUtils.info("PageOverlayCoordinator", "restartView");
        onUiStopped();
        onUiDestroyed();
        pageViewGroup.removeAllViews();
        onUiCreated();
        onUiStarted();
        resumeUi();
    }
}
