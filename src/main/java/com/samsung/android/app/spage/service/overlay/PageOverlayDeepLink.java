/*
 * Trampoline activity that runs a deep-link action registered by PageOverlayService. The intent
 * carries only a hash code, which is used to fetch the Consumer from DeepLinkRegistry and call it
 * with this activity. The activity finishes if the consumer throws, or on the first resume after
 * it has paused.
 */
package com.samsung.android.app.spage.service.overlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.service.overlay.deeplink.DeepLinkRegistry;

import java.util.function.Consumer;

public final class PageOverlayDeepLink extends OverlayBaseActivity {

    /**
     * Becomes true on the first pause and is never reset, so any later resume finishes the
     * activity.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();
        AppLog.debug("PageOverlayDeepLink", "onCreate");

        // The hash code is exe.hashCode() from PageOverlayService. If the extra is missing or
        // nothing is registered under it, no action runs.
        int deepLinkHashCode = intent.getIntExtra("PageOverlay.extra.hashCode", 0);

        Consumer<Activity> exe = DeepLinkRegistry.get(deepLinkHashCode);
        if (exe != null) {
            try {
                exe.accept(this);
            } catch (Exception e) {
                AppLog.error("PageOverlayDeepLink", "Failed to accept: " + e);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        AppLog.debug("PageOverlayDeepLink", "onPause");
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLog.debug("PageOverlayDeepLink", "onResume");
        super.onResume();
        // The first resume after onCreate leaves the activity in place for the consumer; a resume
        // after leaving, e.g. coming back from a screen the consumer opened, closes it.
        if (paused) {
            finish();
        }
    }
}
