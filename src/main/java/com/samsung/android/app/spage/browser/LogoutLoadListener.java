package com.samsung.android.app.spage.browser;

import com.samsung.android.app.spage.enhanced_web.WebLoadListener;
import com.samsung.android.app.spage.log.AppLog;

/**
 * The sign-out page has done its work once it has loaded: the screen closes with success, or with
 * failure where the page could not be loaded.
 */
class LogoutLoadListener implements WebLoadListener {
    private final SilentLogOut activity;

    LogoutLoadListener(SilentLogOut activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(String url) {
        AppLog.debug("SilentLogOut", "onPageStarted");
    }

    @Override
    public void onPageFinished(String url) {
        AppLog.debug("SilentLogOut", "onPageFinished");
        if (!activity.isFinishing()) {
            activity.sendLogoutResult(true);
            activity.finish();
        }
    }

    @Override
    public void onLoadError(String url, String description) {
        AppLog.warn("SilentLogOut", "onLoadError", description);
        if (!activity.isFinishing()) {
            activity.sendLogoutResult(false);
            activity.finish();
        }
    }
}
