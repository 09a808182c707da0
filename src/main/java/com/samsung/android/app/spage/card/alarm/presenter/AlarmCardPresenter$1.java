/*
 * Relays the host activity's lifecycle events to the alarm card presenter it is built with. Resume
 * asks the card's model to refresh, and pause cancels any open picker dialog through the
 * presenter. Destroy removes this listener from the shared ActivityEventManager. A configuration
 * change re-lays out a picker dialog that is showing, posted to the main thread.
 */
package com.samsung.android.app.spage.card.alarm.presenter;

import android.content.res.Configuration;

import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

class AlarmCardPresenter$1 extends ActivityEventManager.LifecycleListener {
    final AlarmCardPresenter presenter;

    AlarmCardPresenter$1(final AlarmCardPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        this.presenter.model.requestRefresh();
    }

    @Override
    public void onPause() {
        this.presenter.onCloseSystemDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ActivityEventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.presenter.pickerDialog != null && this.presenter.pickerDialog.isShowing()) {
            ThreadUtils.runOnMainThread(() -> this.presenter.pickerDialog.refreshLayout());
        }
    }
}
