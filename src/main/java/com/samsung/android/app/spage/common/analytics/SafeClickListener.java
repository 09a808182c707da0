package com.samsung.android.app.spage.common.analytics;

import android.text.TextUtils;
import android.view.View;

import com.samsung.android.app.spage.R;

/**
 * A click listener of the older screens that logs the clicked view's event: the event id set on the
 * view under R.id.tag_id_event_name, with the detail under R.id.tag_id_event_detail where there is
 * one. A view with no event id logs nothing. Subclasses call super.onClick and then act.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        final Object eventName = view.getTag(R.id.tag_id_event_name);
        if (eventName == null || TextUtils.isEmpty(eventName.toString())) {
            return;
        }
        final Object detail = view.getTag(R.id.tag_id_event_detail);
        if (detail == null) {
            AnalyticsLogger.logEvent(eventName.toString());
        } else {
            AnalyticsLogger.logEvent(eventName.toString(), detail.toString());
        }
    }
}
