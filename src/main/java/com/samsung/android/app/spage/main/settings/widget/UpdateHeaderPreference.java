/*
 * Header row whose title, summary, action-button text and two click callbacks are supplied from
 * outside. Every bind finds the views again, writes the stored text into them and attaches click
 * handlers. The handlers read the callback fields when clicked, so a callback set after binding
 * takes effect without a rebind.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatButtonVendorMembersKt;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.common.util.thread.ThreadUtils;
import com.samsung.android.app.spage.log.AppLog;

/**
 * Header preference with a title, a summary, an action button and a close button.
 */

public class UpdateHeaderPreference extends Preference {


    /**
     * Each stays null until its setter runs and is passed to ViewUtils.setText as it stands at
     * bind time.
     */
    private String title;
    private String summary;
    private String buttonText;

    private TextView titleView;
    private ImageView closeButton;
    private AppCompatButton actionButton;
    /**
     * Either callback may be null; the click handler checks it when clicked and then does nothing.
     */
    private View.OnClickListener closeClickListener;
    private View.OnClickListener buttonClickListener;

    /**
     * Text is held in fields and written into the views only in onBindViewHolder. Each text setter
     * stores its value and then posts notifyChanged() to the main thread.
     */
    public UpdateHeaderPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UpdateHeaderPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UpdateHeaderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateHeaderPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        titleView = (TextView) holder.findViewById(R.id.title);
        TextView summaryView = (TextView) holder.findViewById(R.id.summary);
        ViewUtils.setText(summaryView, summary);

        closeButton = (ImageView) holder.findViewById(R.id.close_button);
        actionButton = (AppCompatButton) holder.findViewById(R.id.button);
        // If this call is missing at runtime, the NoSuchMethodError is logged and binding carries
        // on with the button text and listeners.
        try {
            AppCompatButtonVendorMembersKt.a(actionButton, true);
        } catch (NoSuchMethodError e) {
            AppLog.logError("UpdateHeaderPreference", e.getMessage());
        }
        ViewUtils.setText(actionButton, buttonText);
        // The field is read inside the handler, not passed in directly, so a listener set after
        // this bind is still used; copying it into a local means the null check and the call use
        // the same reference.
        actionButton.setOnClickListener(v -> {
            View.OnClickListener listener = buttonClickListener;
            if (listener != null) listener.onClick(v);
        });
        ViewUtils.setText(titleView, title);
        // The close icon is set on every bind, so a recycled view always gets it.
        closeButton.setImageResource(R.drawable.help_ic_close);
        closeButton.setOnClickListener(v -> {
            View.OnClickListener listener = closeClickListener;
            if (listener != null) listener.onClick(v);
        });
    }

    public void setButtonText(String text) {
        buttonText = text;
        ThreadUtils.runOnMainThread(() -> notifyChanged());
    }

    public void setSummaryText(String text) {
        summary = text;
        ThreadUtils.runOnMainThread(() -> notifyChanged());
    }

    public void setTitleText(String text) {
        title = text;
        ThreadUtils.runOnMainThread(() -> notifyChanged());
    }

    /**
     * No rebind is needed, because the close button's handler reads this field when it is clicked.
     */
    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
