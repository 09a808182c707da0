/*
 * Switch preference whose row has a badge view. On each bind the badge is shown or hidden from the
 * mBadgeVisible flag, which starts false, and the visibility change is posted to the main thread.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.common.util.thread.ThreadUtils;

public class BadgeSwitchPreference extends SwitchPreferenceCompat {
    private boolean mBadgeVisible;

    /**
     * Fetched again on every bind since the row view may be recycled; updateBadge skips the update
     * while this is null.
     */
    private TextView mBadgeView;

    public BadgeSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateBadge() {
        if (mBadgeView != null) {
            ThreadUtils.runOnMainThread(() -> ViewUtils.setVisibility(mBadgeView, mBadgeVisible ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mBadgeView = (TextView) holder.findViewById(R.id.preference_item_badge);
        updateBadge();
    }
}
