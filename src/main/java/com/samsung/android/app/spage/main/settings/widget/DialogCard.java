/*
 * Compound view that inflates a card layout with a title, summary, sub text and button, filling
 * the title and button text from styled attributes. Summary and sub text are set later through
 * setters, and button clicks are forwarded to whichever listener setButtonListener last stored.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.res.StyleableAttrs;

public class DialogCard extends RelativeLayout {

    private TextView titleView;

    private TextView summaryView;

    private TextView subTextView;

    private TextView buttonView;

    private View view;

    /**
     * Read at click time, so it may be set or replaced after the view is built; while null, a
     * click only logs.
     */
    OnClickListener buttonListener;

    public DialogCard(Context context) {
        super(context);
        initViews((AttributeSet) null, 0);
    }

    public DialogCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public DialogCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    private void initViews(AttributeSet attrs, int defStyle) {

        Context context = getContext();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so the child views can be looked up and set up first; addView
        // at the end makes this card their parent.
        view = inflater.inflate(R.layout.settings_dialog_card_layout, this, false);
        titleView = (TextView) view.findViewById(R.id.title);
        summaryView = (TextView) view.findViewById(R.id.summary);
        subTextView = (TextView) view.findViewById(R.id.sub_text);
        buttonView = (TextView) view.findViewById(R.id.button);

        // Load attributes
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.DialogCard, defStyle, 0);

        // Index 0 is the title and index 1 the button text, in the order of
        // StyleableAttrs.DialogCard.
        String title = a.getString(0);
        String buttonText = a.getString(1);

        // Update TextView
        ViewUtils.setVisibility(titleView, TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ViewUtils.setText(titleView, (CharSequence) title);
        ViewUtils.setText(buttonView, (CharSequence) buttonText);
        buttonView.setOnClickListener(clicked -> {
            AppLog2.debug("DialogCard", "onClick is called", buttonListener);
            if (buttonListener != null) {
                buttonListener.onClick(clicked);
            }
        });
        addView(view);

        // Recycled only after both strings have been read from it.
        a.recycle();
    }

    public void setContainerVisibility(int visibility) {
        // The inflated layout was added to this card, so its parent is the card itself and this
        // shows or hides the whole card.
        ViewUtils.setVisibility((View) view.getParent(), visibility);
    }

    public void setSummary(String summary) {
        ViewUtils.setText(summaryView, (CharSequence) summary);
    }

    public void setSubText(String subText) {
        ViewUtils.setText(subTextView, (CharSequence) subText);
    }

    public void setButtonListener(OnClickListener listener) {
        AppLog2.debug("DialogCard", "setButtonListener", listener);
        buttonListener = listener;
    }

}
