/*
 * A call-to-action LinearLayout with a rounded, left-to-right two-color gradient background. When
 * built from XML, it reads two colors, falling back to default resource colors, and two optional
 * content layouts. It inflates the vertical layout at a font scale of 1.3 or more and the
 * horizontal layout otherwise, then applies the gradient. The GradientTintable methods read and
 * replace the colors, and clearGradient removes the background.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.samsung.android.app.spage.AppResources;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.template.presenter.widget.GradientTintable;
import com.samsung.android.app.spage.log.AppLog2;

public class CtaButton extends LinearLayout implements GradientTintable {

    /**
     * Both ends start at 0. setGradientColors treats 0 as "no color" and ignores it.
     */
    private int startColor;
    private int endColor;
    public CtaButton(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public CtaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public CtaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Does nothing when attrs is null, so a button built in code has no content and no background
     * until setGradientColors is called.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            Context context = getContext();
            final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                    AppResources.StyleableAttrs.CtaButton, defStyle, 0);
            final int primaryColor = styledAttributes.getColor(0, getResources().getColor(
                    R.color.cta_button_default_gradient_primary, null));
            final int secondaryColor = styledAttributes.getColor(1, getResources().getColor(
                    R.color.cta_button_default_gradient_secondary, null));
            final int horizontalLayoutId = styledAttributes.getResourceId(2, 0);
            final int verticalLayoutId = styledAttributes.getResourceId(3, 0);
            styledAttributes.recycle();

            inflateLayout(context, horizontalLayoutId, verticalLayoutId);
            setGradientColors(primaryColor, secondaryColor);
        }
    }

    /**
     * Rebuilds the drawable only when at least one color changed and both are non-zero. For
     * example, calling it twice with the same pair keeps the first drawable, and a pair containing
     * 0 is ignored.
     */
    public void setGradientColors(int primaryColor, int secondaryColor) {
        if ((startColor != primaryColor || endColor != secondaryColor)
                && primaryColor != 0 && secondaryColor != 0) {
            startColor = primaryColor;
            endColor = secondaryColor;
            final int[] colors = {startColor, endColor};
            final float radius = getResources().getDimension(R.dimen.cta_radius);
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, colors
            );
            gradientDrawable.setCornerRadius(radius);
            CtaButton.this.setBackground(gradientDrawable);
        }
    }

    /**
     * Resetting both colors to 0 means a later call with the old pair counts as a change again and
     * rebuilds the background.
     */
    public void clearGradient() {
        startColor = 0;
        endColor = 0;
        setBackground(null);
    }

    /**
     * Falls back to whichever layout was given. For example, at a font scale of 1.3 with only a
     * horizontal layout, that layout is inflated in vertical orientation. With neither layout,
     * nothing is inflated and the orientation is left as it was.
     */
    private void inflateLayout(Context context, int horizontal, int vertical) {
        if (horizontal != 0 || vertical != 0) {
            if (getResources().getConfiguration().fontScale >= 1.3f) {
                setOrientation(VERTICAL);
                LayoutInflater.from(context).inflate(vertical != 0 ? vertical : horizontal, this);
            } else {
                setOrientation(HORIZONTAL);
                LayoutInflater.from(context).inflate(horizontal != 0 ? horizontal : vertical, this);
            }
        }
    }

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    @Override
    public int[] getGradientTint() {
        return new int[]{startColor, endColor};
    }

    /**
     * Accepts exactly two colors; a null array or any other length is logged and ignored.
     */
    @Override
    public void setGradientTint(int... colors) {
        if (colors != null && colors.length == 2) {
            setGradientColors(colors[0], colors[1]);
        } else {
            AppLog2.warning("CtaButton", "setGradientTint. colors not available", new Object[]{colors});
        }
    }
}
