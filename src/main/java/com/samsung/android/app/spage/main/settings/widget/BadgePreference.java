/*
 * Settings row that can show a badge next to the standard preference layout: a number when a count
 * is to be shown, otherwise a text loaded from resources. State lives in fields. setBadgeVisible
 * stores the flag and posts notifyChanged so the list rebinds the row. onBindViewHolder then finds
 * the badge view and applies the state, and each view write is posted to the main thread.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.common.util.thread.ThreadUtils;

public class BadgePreference extends Preference {
    /**
     * Read once at construction; stays null if a null context was passed.
     */
    private String mBadgeText;
    private boolean mBadgeVisible;
    private int mCount;
    private boolean mShowCount;

    /**
     * Looked up again on every bind because a recycled row hands over a different view; while it
     * is null, updateBadge does nothing.
     */
    private TextView mBadgeView;

    public BadgePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadBadgeText(context);
    }

    /**
     * When the badge is visible and mShowCount is set, a count of 3 is shown as "3"; otherwise the
     * loaded badge text is shown. When the badge is hidden the view becomes GONE and its text is
     * left as it was.
     */
    private void updateBadge() {
        if (mBadgeView != null) {
            ThreadUtils.runOnMainThread(() -> {
                ViewUtils.setVisibility(mBadgeView, mBadgeVisible ? View.VISIBLE : View.GONE);
                if (mBadgeVisible) {
                    if (mShowCount) {
                        ViewUtils.setText(mBadgeView, Integer.toString(mCount));
                    } else {
                        ViewUtils.setText(mBadgeView, mBadgeText);
                    }
                }
            });
        }
    }

    private void loadBadgeText(Context context) {
        if (context != null) {
            mBadgeText = context.getResources().getString(R.string.main_ab_new);
        }
    }

    public void setBadgeVisible(boolean visible) {
        mBadgeVisible = visible;
        // The view is not touched here; the rebind triggered by notifyChanged reaches
        // onBindViewHolder, which calls updateBadge.
        ThreadUtils.runOnMainThread(() -> notifyChanged());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mBadgeView = (TextView) holder.findViewById(R.id.preference_badge);
        updateBadge();
    }

    public BadgePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBadgeText(context);
    }

    public BadgePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBadgeText(context);
    }

    public BadgePreference(Context context) {
        super(context);
        loadBadgeText(context);
    }
}
