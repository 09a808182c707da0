/*
 * Relays activity lifecycle events to a TemplateCardPresenter. Back, pause and stop each end an
 * open selection (pendingAction not 0) on the UI thread, and back is reported as handled only in
 * that case. An orientation change is stored on the presenter, and a one-shot layout listener is
 * registered from the frame's message queue so template data is rebound after the following
 * layout.
 */
package com.samsung.android.app.spage.card.template.presenter;

import android.content.res.Configuration;

import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

class TemplateCardLifecycleListener extends ActivityEventManager.LifecycleListener {

    final TemplateCardPresenter outer;

    TemplateCardLifecycleListener(TemplateCardPresenter outer) {
        this.outer = outer;
    }

    @Override
    public boolean onBackPressed() {
        if (outer.pendingAction != 0) {
            ThreadUtils.runOnUiThread(outer.finishSelectionTask);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (outer.pendingAction != 0) {
            ThreadUtils.runOnUiThread(outer.finishSelectionTask);
        }
    }

    @Override
    public void onStop() {
        if (outer.pendingAction != 0) {
            ThreadUtils.runOnUiThread(outer.finishSelectionTask);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change triggers the rebind; other configuration changes leave
        // the card alone.
        if (outer.orientation != newConfig.orientation) {
            outer.orientation = newConfig.orientation;
            outer.cardFrame.post(() -> outer.cardFrame.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new TemplateCardLayoutListener(this)));
        }
    }
}
