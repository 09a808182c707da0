package com.samsung.android.app.spage.browser;

import com.samsung.android.app.spage.web.JsBridge;

/**
 * Closes the in-app browser, with its result, when its page asks to.
 */
class InAppJsBridgeCallback implements JsBridge.Callback {
    private final InAppBrowserActivity activity;

    InAppJsBridgeCallback(InAppBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseRequested() {
        // Script calls come on the bridge thread; the screen is closed on the main thread.
        activity.runOnUiThread(() -> {
            activity.closeWithResult();
            activity.finish();
        });
    }
}
