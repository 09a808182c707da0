package com.samsung.android.app.spage.browser;

import com.samsung.android.app.spage.enhanced_web.WebViewController;

/**
 * A sign-out page that closes its own window has signed out: the screen closes with success.
 */
class LogoutActivityCallback implements WebViewController.Callback {
    private final SilentLogOut activity;

    LogoutActivityCallback(SilentLogOut activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow() {
        if (!activity.isFinishing()) {
            activity.sendLogoutResult(true);
            activity.finish();
        }
    }
}
