/*
 * Preference row with close and update buttons whose title and summary come from string resources,
 * the summary formatted with the app name. Clicks on either button go to listeners stored through
 * setCloseListener and setUpdateListener.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.spage.R;

public class UpdateCardPreference extends Preference {

    private View closeButton;

    View.OnClickListener closeListener;

    private View updateButton;

    View.OnClickListener updateListener;

    public UpdateCardPreference(Context context) {
        super(context);
        // Each constructor sets the texts after super, so they replace any title or summary given
        // in XML attributes.
        setupTexts(context);
    }

    public UpdateCardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTexts(context);
    }

    public UpdateCardPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTexts(context);
    }

    public UpdateCardPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupTexts(context);
    }

    private void setupTexts(Context context) {
        String name = context.getString(R.string.settings_app_name);
        setTitle(context.getString(R.string.settings_update_card_title));
        setSummary(context.getString(R.string.settings_update_card_description, name));
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        closeButton = view.findViewById(R.id.close);
        closeButton.setFocusable(true);
        closeButton.setClickable(true);
        // The listener fields are read at click time, so the setters work before or after the row
        // view exists; a null listener makes the click do nothing.
        closeButton.setOnClickListener(clicked -> {
            if (closeListener != null) {
                closeListener.onClick(clicked);
            }
        });
        updateButton = view.findViewById(R.id.update);
        // setOnClickListener below also makes the update button clickable, so only focus is set
        // here.
        updateButton.setFocusable(true);
        updateButton.setOnClickListener(clicked -> {
            if (updateListener != null) {
                updateListener.onClick(clicked);
            }
        });
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void setUpdateListener(View.OnClickListener listener) {
        updateListener = listener;
    }
}
