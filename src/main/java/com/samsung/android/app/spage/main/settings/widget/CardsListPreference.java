/*
 * Switch-screen preference that draws one card of a reorderable list and animates its own row open
 * and closed. onBindViewHolder caches the holder and its child views, wires the drag handle to the
 * DragListener, and switches the badge, switch frame and handle for edit mode. When built with
 * animateOnBind, the first bind runs the expand animation once. animateCollapse shrinks the row to
 * zero height, fades its children and hands the caller's AnimationEndListener to
 * CollapseAnimatorListener.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeslSwitchPreferenceScreen;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.common.util.thread.ThreadUtils;
import com.samsung.android.app.spage.main.widget.CustomRoundedLinearLayout;

import ui.effect.anim.curve.interpolator.CurveInterpolator;

public class CardsListPreference extends SeslSwitchPreferenceScreen {

    /**
     * Edit mode shows the drag handle, hides the switch frame and uses a selectable background;
     * normal mode does the reverse. It is read only at the next bind.
     */
    private boolean editMode;
    /**
     * Set true as soon as either animation starts, and nothing in this class sets it back to
     * false. While it is false, every bind resets the card's round mode to 0.
     */
    boolean expanded;
    private String cardTitle;
    private View cardView;
    private TextView badgeView;
    private boolean badgeVisible;
    private ImageView dragHandle;
    /**
     * The most recent holder. The animation update listeners change its divider flags, so they act
     * on whichever row this preference was last bound to.
     */
    private PreferenceViewHolder holder;
    private DragListener dragListener;
    private ViewGroup widgetFrame;
    /**
     * One-shot flags from the four-argument constructor. They are cleared after the first bind so
     * that a rebind does not replay the expansion.
     */
    private boolean animateOnBind;
    private boolean roundCorners;


    public CardsListPreference(Context context, DragListener dragListener, boolean animateOnBind, boolean roundCorners) {
        super(context);
        this.dragListener = dragListener;
        this.animateOnBind = animateOnBind;
        this.roundCorners = roundCorners;
    }

    public CardsListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each view is skipped while it is still null, as before the first bind. The switch frame and
     * the drag handle always take opposite visibilities for a given edit mode.
     */
    private void updateViewVisibility() {
        if (badgeView != null) {
            ThreadUtils.runOnMainThread(
                    () -> ViewUtils.setVisibility(badgeView, badgeVisible ? View.VISIBLE : View.GONE));
        }
        if (widgetFrame != null) {
            ThreadUtils.runOnMainThread(
                    () -> ViewUtils.setVisibility(widgetFrame, editMode ? View.GONE : View.VISIBLE));
        }
        if (dragHandle != null) {
            ThreadUtils.runOnMainThread(
                    () -> ViewUtils.setVisibility(dragHandle, editMode ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.holder = holder;
        this.holder.setDividerAllowedAbove(false);
        cardView = this.holder.itemView;
        badgeView = (TextView) holder.findViewById(R.id.preference_item_badge);
        widgetFrame = (ViewGroup) holder.findViewById(android.R.id.widget_frame);
        // The pinned layout must contain dragHandle, because the listener is set on it without a
        // null check.
        dragHandle = (ImageView) holder.findViewById(R.id.dragHandle);
        // Returning false leaves the touch unconsumed, so the handle's own touch handling still
        // runs after onDragStart.
        dragHandle.setOnTouchListener((view, motionEvent) -> {
            if (dragListener != null) {
                dragListener.onDragStart(holder);
            }
            return false;
        });
        updateViewVisibility();
        if (animateOnBind) {
            // The divider below is suppressed while the row starts at zero height; the expand
            // update listener turns it back on once the height is above 0.
            this.holder.setDividerAllowedBelow(false);
            animateExpand(roundCorners);
            animateOnBind = false;
            roundCorners = false;
        }
        // The row view must be a CustomRoundedLinearLayout for this cast to succeed.
        if (!expanded) {
            ((CustomRoundedLinearLayout) cardView).setRoundMode(0);
        }
        // The theme's selectableItemBackground is read through a TypedArray, which is recycled
        // right after the drawable is taken; normal mode instead paints a flat list color.
        if (editMode) {
            TypedArray idle = getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            cardView.setBackground(idle.getDrawable(0));
            idle.recycle();
        } else {
            cardView.setBackgroundColor(
                    getContext().getColor(R.color.settings_cards_list_background));
        }
    }

    /**
     * Measures with the width capped at the display's real width (AT_MOST) and the height
     * unbounded, so the result is the height the content wants at that width; for example, a
     * 1080px-wide display gives a width spec of AT_MOST 1080. The preference's context must be an
     * Activity for the cast to work.
     */
    private int measureHeight(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) (getContext())).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Drops the row to height 0 at once, then animates its layout height up to the measured
     * content height. With roundCorner the animation starts at half that height, so a 400px card
     * grows from 200 to 400; without it the card grows from 0 to 400. The start delay and the
     * duration both come from setting_card_animation_250, and the children fade in with
     * card_on_anim while the height grows.
     */
    private void animateExpand(boolean roundCorner) {
        if (cardView != null) {
            expanded = true;
            cardView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            // A zero height before the animator starts keeps the content hidden until the first
            // frame.
            params.height = 0;
            cardView.setLayoutParams(params);
            ValueAnimator anim =
                    ValueAnimator.ofInt(roundCorner ? measureHeight(cardView) / 2 : 0,
                            measureHeight(cardView));
            anim.addUpdateListener(
                    valueAnimator -> {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        // params is the object captured before the start. It is changed on every
                        // frame and set again so that a new layout pass is requested.
                        ViewGroup.LayoutParams layoutParams = params;
                        layoutParams.height = val;
                        cardView.setLayoutParams(layoutParams);
                        // Undoes the setDividerAllowedBelow(false) from onBindViewHolder as soon
                        // as the card has any height.
                        if (val > 0) {
                            holder.setDividerAllowedBelow(true);
                        }
                    });
            anim.addListener(
                    new ExpandAnimatorListener(this));
            anim.setInterpolator(new CurveInterpolator());
            anim.setStartDelay(
                    getContext().getResources().getInteger(R.integer.setting_card_animation_250));
            anim.setDuration(
                    getContext().getResources().getInteger(R.integer.setting_card_animation_250));
            anim.start();
            // The same Animation object is started on each child, so all children fade together.
            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.card_on_anim);
            for (int i = 0; i < ((LinearLayout) cardView).getChildCount(); i++) {
                View v = ((LinearLayout) cardView).getChildAt(i);
                v.startAnimation(fadeIn);
            }
            // In the rounded variant, the whole card also fades after its round mode is switched.
            if (roundCorner) {
                ((CustomRoundedLinearLayout) cardView).setRoundMode(15);
                cardView.startAnimation(fadeIn);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setLayoutResource(int layoutResId) {
        // Any requested layout is ignored; the row always inflates
        // settings_list_icon_preference_with_summary, whose view ids onBindViewHolder looks up.
        super.setLayoutResource(R.layout.settings_list_icon_preference_with_summary);
    }

    public void setBadgeVisible(boolean visible) {
        badgeVisible = visible;
        // The flag takes effect only through the rebind: notifyChanged leads to onBindViewHolder,
        // which calls updateViewVisibility.
        ThreadUtils.runOnMainThread(() -> notifyChanged());
    }

    @Override
    public void setWidgetLayoutResource(int widgetLayoutResId) {
        // The requested widget layout is likewise ignored in favour of a fixed one.
        super.setWidgetLayoutResource(R.layout.switch_preference_screen_widget_divider);
    }

    /**
     * Takes effect at the next bind; nothing here requests one.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    public void setCardTitle(String title) {
        this.cardTitle = title;
    }

    /**
     * Shrinks the row from its current measured height to 0, after a start delay from
     * setting_card_animation_317 and over a duration from setting_card_animation_250. Every child
     * except the drag handle fades with card_off_anim. If the row was never bound, nothing happens
     * and the listener is not passed on.
     */
    public void animateCollapse(AnimationEndListener listener, boolean roundCorner) {
        if (cardView != null) {
            expanded = true;
            ValueAnimator anim =
                    ValueAnimator.ofInt(cardView.getMeasuredHeight(), 0);
            anim.addUpdateListener(
                    valueAnimator -> {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        // The layout params are fetched fresh on every frame here, whereas
                        // animateExpand reuses the object it captured before starting.
                        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                        layoutParams.height = val;
                        // setDividerAllowedBelow(false) is applied once the height drops under
                        // 10px, before the final frame reaches 0.
                        if (val < 10) {
                            holder.setDividerAllowedBelow(false);
                        }
                        cardView.setLayoutParams(layoutParams);
                    });
            anim.addListener(new CollapseAnimatorListener(this, listener));
            anim.setInterpolator(new CurveInterpolator());
            anim.setStartDelay(
                    getContext().getResources().getInteger(R.integer.setting_card_animation_317));
            anim.setDuration(
                    getContext().getResources().getInteger(R.integer.setting_card_animation_250));
            anim.start();
            Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.card_off_anim);
            for (int i = 0; i < ((LinearLayout) cardView).getChildCount(); i++) {
                View v = ((LinearLayout) cardView).getChildAt(i);
                // The drag handle is left without the fade.
                if (v.getId() != R.id.dragHandle) {
                    v.startAnimation(fadeOutAnim);
                }
            }
            if (roundCorner) {
                ((CustomRoundedLinearLayout) cardView).setRoundMode(15);
                cardView.startAnimation(fadeOutAnim);
            }
        }
    }

    /**
     * Receives the row's bound holder whenever the drag handle gets a touch event.
     */
    public interface DragListener {
        void onDragStart(PreferenceViewHolder holder);
    }

    /**
     * Passed through animateCollapse to CollapseAnimatorListener.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
