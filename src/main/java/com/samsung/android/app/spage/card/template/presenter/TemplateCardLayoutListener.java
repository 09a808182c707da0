/*
 * One-shot layout callback: on the first layout pass it unregisters itself from the card frame's
 * observer, then re-runs the presenter's template data update on a worker thread.
 */
package com.samsung.android.app.spage.card.template.presenter;

import android.view.ViewTreeObserver;

import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;

class TemplateCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TemplateCardLifecycleListener owner;

    TemplateCardLayoutListener(TemplateCardLifecycleListener l) {
        owner = l;
    }

    @Override
    public void onGlobalLayout() {
        owner.outer.cardFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ThreadUtils.runOnWorkerThread(() -> owner.outer.updateTemplateData());
    }
}
