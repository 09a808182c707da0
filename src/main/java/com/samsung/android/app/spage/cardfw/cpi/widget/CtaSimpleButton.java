/*
 * A call-to-action widget that inflates a button, a divider and a shadow view, and switches
 * between an enabled look and a selection look. In the enabled look the button gets a rounded
 * left-to-right gradient from two attribute colors, and the shadow is tinted with the start color.
 * In the selection look the backgrounds are cleared, the divider is shown, and the text style and
 * height switch to the selection values. Taps on the inner button reach the listener set on this
 * widget, with this widget passed as the clicked view.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.samsung.android.app.spage.AppResources;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.util.TypefaceUtil;
import com.samsung.android.app.spage.common.util.ViewUtils;

public class CtaSimpleButton extends LinearLayout {

    private final Button button;
    private final View selectionDivider;
    private final View shadowView;
    /**
     * A constant, so the widget always starts in the enabled look.
     */
    private final boolean enabledByDefault = true;

    /**
     * Read at click time, so it can be set before or after the view is created.
     */
    private OnClickListener clickListener;
    /**
     * colorsSet tells applyGradientBackground whether the colors are set. applyAttributes replaces
     * both with attribute values that default to 0.
     */
    private int startColor = -1;
    private int endColor = -1;
    private boolean colorsSet = false;
    private final Resources resources;

    /**
     * The layout must be inflated before applyAttributes, which uses the button and shadow views.
     */
    public CtaSimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.CtaSimpleButton, 0, 0);

        LayoutInflater.from(context).inflate(R.layout.cta_simple_button, this, true);
        selectionDivider = findViewById(R.id.cta_button_selection_divider);
        button = findViewById(R.id.button);
        shadowView = findViewById(R.id.shadow);
        applyAttributes(a);
        a.recycle();
    }

    private void applyAttributes(TypedArray a) {
        // A missing color reads as 0 and is used as is in the gradient and shadow tint, which
        // makes it fully transparent.
        startColor = a.getColor(1, 0);
        endColor = a.getColor(2, 0);
        colorsSet = true;

        final String text = a.getString(0);
        button.setText(text);
        button.setAllCaps(true);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(CtaSimpleButton.this);
                }
            }
        });

        updateMode(enabledByDefault);
    }

    /**
     * The divider and shadow always have opposite visibility: the enabled look shows the shadow
     * and hides the divider, and the selection look does the reverse.
     */
    private void updateMode(boolean enabled) {
        ViewUtils.setVisibility(selectionDivider, enabled ? GONE : VISIBLE);
        ViewUtils.setVisibility(shadowView, enabled ? VISIBLE : GONE);

        if (enabled) {
            applyGradientBackground();
            button.setTextColor(resources.getColor(R.color.cta_text_color, null));
            button.setTypeface(TypefaceUtil.getTypeface(TypefaceUtil.Type.ROBOTO_MEDIUM));
            button.setMinimumHeight(resources.getDimensionPixelSize(R.dimen.cta_button_height));
            shadowView.setBackground(resources.getDrawable(R.drawable.cta_shadow_mtrl_alpha, null));
            shadowView.setBackgroundTintList(ColorStateList.valueOf(startColor));
        } else {
            button.setTextColor(resources.getColor(R.color.cta_text_color_selection, null));
            button.setTypeface(TypefaceUtil.getTypeface(TypefaceUtil.Type.ROBOTO_REGULAR));
            button.setMinimumHeight(resources.getDimensionPixelSize(R.dimen.cta_button_height_selection));
            // The gradient is dropped here; switching back to the enabled look rebuilds it from
            // the stored colors.
            button.setBackground(null);
            shadowView.setBackground(null);
            shadowView.setBackgroundTintList(null);
        }
    }

    private void applyGradientBackground() {
        if (colorsSet) {
            final int[] colors = {startColor, endColor};
            final float radius = resources.getDimension(R.dimen.cta_radius);
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, colors
            );
            gradientDrawable.setCornerRadius(radius);
            button.setBackground(gradientDrawable);
        }
    }

    public void setAllCaps(boolean allCaps) {
        button.setAllCaps(allCaps);
    }

    public void setText(CharSequence text) {
        ViewUtils.setText(button, text);
    }

    public void setText(int textResId) {
        button.setText(textResId);
    }

    /**
     * Forwards only to the inner button; this layout's own clickable flag does not change.
     */
    @Override
    public void setClickable(boolean clickable) {
        button.setClickable(clickable);
    }

    /**
     * Stores the listener instead of registering it on the layout, so it runs only through taps on
     * the inner button.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * Passing true selects the selection look; passing false restores the enabled look.
     */
    public void setSelectionMode(boolean selection) {
        updateMode(!selection);
    }
}
