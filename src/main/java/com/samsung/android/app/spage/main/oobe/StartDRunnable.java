/*
 * Final stage of the service-launch intro. It fades both attraction layouts to full opacity over
 * 1000 ms and starts the checking-network text; when the fade ends it marks the animation as done
 * and moves on to default setup, binding or the no-network dialog.
 */
package com.samsung.android.app.spage.main.oobe;

import android.view.animation.LinearInterpolator;

import com.samsung.android.app.spage.common.network.NetworkUtil;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

class StartDRunnable implements Runnable {
    final OobeActivity activity;

    StartDRunnable(OobeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLog2.debug("OobeActivity", "mStartD ",
                System.currentTimeMillis() - activity.lastTimestamp);
        activity.lastTimestamp = System.currentTimeMillis();

        // Only the full layout's fade carries the end action; the two fades share a duration, so
        // they finish together.
        activity.attractionFullLayout.animate().alpha(1f).setDuration(1000).setInterpolator(new LinearInterpolator()).withEndAction(this::onFadeInEnd).start();
        activity.attractionLayout.animate().alpha(1f).setDuration(1000).setInterpolator(new LinearInterpolator()).start();

        activity.checkNetworkStatus();
    }

    private void onFadeInEnd() {
        // The flag is set before branching, so a later new-member reply can pass the gate in
        // startProvision2.
        activity.isAnimationEnd = true;
        // Retail mode goes straight to default setup; otherwise a validated network leads to
        // binding, and no network shows the dialog.
        if (ProvisioningUtils.isRetailMode(activity)) {
            activity.finishSetup();
        } else if (NetworkUtil.INSTANCE.hasValidatedNetwork()) {
            activity.bindProvisionService();
        } else {
            AppLog2.info("OobeActivity", "showNoNetworkDialog because isNetworkConnected false in startD");
            activity.showNoNetworkDialog();
        }
    }
}
