/*
 * A list preference whose row also has an image button. setAppButtonClickListener only stores the
 * listener, and onBindViewHolder attaches it each time the row is bound. A listener set after
 * binding takes effect at the next bind.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

public class BadgeTestPreference extends ListPreference {
    /**
     * Holds the button from the latest bind and is replaced on each rebind.
     */
    private ImageButton appButton;
    private View.OnClickListener appButtonClickListener;

    public BadgeTestPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.appButton = (ImageButton) holder.findViewById(com.samsung.android.app.spage.R.id.app_preference_button);
        // A null listener leaves the button with no click handler.
        this.appButton.setOnClickListener(this.appButtonClickListener);
    }

    public BadgeTestPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BadgeTestPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppButtonClickListener(View.OnClickListener appButtonClickListener) {
        this.appButtonClickListener = appButtonClickListener;
    }
}
