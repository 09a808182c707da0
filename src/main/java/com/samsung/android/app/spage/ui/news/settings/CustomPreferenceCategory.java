/*
 * Shows a category header row filled with the window background colour, raised a little above its
 * neighbours without a shadow, that can open by growing from nothing or close by shrinking to 1
 * px. onBindViewHolder stores the row view, and animateHeight works on that view. Before the first
 * bind, animateHeight does nothing.
 */
package com.samsung.android.app.spage.ui.news.settings;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.samsung.android.app.spage.R;

public class CustomPreferenceCategory extends PreferenceCategory {

    private View rootView;

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // use the window background color for the category row
        holder.itemView.setBackgroundColor(getContext().getColor(R.color.basics_window_background));
        // raise the row slightly above its neighbours
        holder.itemView.setTranslationZ(1.1f);
        // no outline provider, so the row casts no shadow
        holder.itemView.setOutlineProvider(null);

        // Kept for animateHeight and replaced on each bind.
        rootView = holder.itemView;
    }

    /**
     * Opening measures the row at its current width with an unlimited height. Without animation it
     * then sets that height and returns; with animation it sets 0 and animates from 1 to the
     * measured height. Closing without animation changes nothing. An animated close runs from the
     * last measured height down to 1 px, e.g. 120 to 1, and never reaches 0.
     */
    public void animateHeight(boolean opening, boolean animate) {
        if (rootView == null) {
            return;
        }
        if (opening) {
            rootView.measure(View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();

            lp.height = animate ? 0 : rootView.getMeasuredHeight();

            rootView.setLayoutParams(lp);
        }

        if (!animate) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(
                opening ? 1 : rootView.getMeasuredHeight(),
                opening ? rootView.getMeasuredHeight() : 1);
        animator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.height = height;

            rootView.setLayoutParams(lp);
        });

        animator.setInterpolator(new FastOutSlowInInterpolator());
        // Start delay and duration both come from integer resources.
        animator.setStartDelay(getContext().getResources().getInteger(R.integer.setting_card_animation_317));
        animator.setDuration(getContext().getResources().getInteger(R.integer.setting_card_animation_250));
        animator.start();
    }
}
