/*
 * Preference row with a progress bar that setLoading shows or hides. The bar is found again at
 * each bind, and the visibility change is posted to the main thread.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.common.util.thread.ThreadUtils;

public class PrivacyPolicyPreference extends Preference {

    /**
     * The loading state itself is not stored, so each setLoading call acts only on the bar from
     * the latest bind.
     */
    private ProgressBar progressBar;

    public PrivacyPolicyPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        progressBar = (ProgressBar) holder.findViewById(R.id.settings_privacy_policy_progress_bar);
    }

    public void setLoading(boolean isLoading) {
        // Hiding uses INVISIBLE rather than GONE, so the bar keeps its space and the row does not
        // shift when loading toggles.
        ThreadUtils.runOnMainThread(() -> ViewUtils.setVisibility(
                progressBar,
                isLoading ? View.VISIBLE : View.INVISIBLE)
        );
    }

    public PrivacyPolicyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrivacyPolicyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyPolicyPreference(Context context) {
        super(context);
    }
}
