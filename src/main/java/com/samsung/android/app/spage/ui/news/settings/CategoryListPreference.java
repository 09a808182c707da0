/*
 * Shows one news category as a card row with a switch that can toggle it, be reordered by
 * dragging, and grow in or shrink away with an animation. onBindViewHolder stores the bound row's
 * views in fields, wires the listeners, stops any running animations and, if the constructor set
 * pendingExpand, plays the grow-in once. animateCardOff shrinks the card to zero height and then
 * notifies its caller, while isAnimating reports whether either height animation is still running.
 * setDragEnabled swaps the switch for the drag handle and posts notifyChanged so the row is bound
 * again. The public methods that touch the card return early until the first bind has set
 * cardView.
 */
package com.samsung.android.app.spage.ui.news.settings;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeslSwitchPreferenceScreen;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.view.ToolbarAccessibility;
import com.samsung.android.app.spage.ui.common.widget.CustomRoundedLinearLayout;
import com.samsung.android.app.spage.util.TaskRunner.DelayedTaskRunner;

public class CategoryListPreference extends SeslSwitchPreferenceScreen {

    /**
     * The holder from the latest bind; the height animation listeners use it to show or hide the
     * divider below the row.
     */
    private PreferenceViewHolder holder;
    private TextView titleView;
    private View cardView;
    private ViewGroup widgetFrame;
    private ImageView dragHandleView;
    private SwitchCompat switchWidget;
    /**
     * When true, applyBackground leaves the background alone and the next bind marks the holder as
     * not recyclable; setting it has no effect until that bind.
     */
    private boolean locked;
    /**
     * One-shot flags from the constructor: the next bind plays the grow-in (with all corners
     * rounded if pendingRound) and then clears both.
     */
    private boolean pendingExpand;
    private boolean pendingRound;
    /**
     * Set when a height animation starts; it is cleared in a task posted to the card view after
     * the animation ends, not inside the end callback itself.
     */
    private boolean animating;
    private DragHandleListener dragHandleListener;
    private boolean dragEnabled;
    /**
     * Created on the first grow-in and reused by later ones, so its range keeps the height
     * measured that first time.
     */
    private ValueAnimator cardAnimator = null;

    /**
     * Static, so it is shared by every instance. The collapse animation writes it each frame.
     */
    private static int lastHeight;

    /**
     * Installed on the card only in drag mode; it removes the click action so accessibility
     * services do not offer to toggle the row.
     */
    private AccessibilityDelegateCompat accessibilityDelegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            info.setClickable(false);
        }
    };

    // consumes every touch except the final ACTION_UP
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return event.getAction() != MotionEvent.ACTION_UP;
        }
    };


    public CategoryListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryListPreference(Context context,
                                  CategoryListPreference.DragHandleListener dragHandleListener,
                                  boolean pendingExpand,
                                  boolean pendingRound) {
        super(context);
        this.dragHandleListener = dragHandleListener;
        this.pendingExpand = pendingExpand;
        this.pendingRound = pendingRound;
    }

    /**
     * Returns the card's natural height: width limited to the real display width (AT_MOST), height
     * unlimited. getContext() must be a FragmentActivity, or the cast throws ClassCastException.
     */
    private int measureViewHeight(View contentView) {
        DisplayMetrics dm = new DisplayMetrics();
        ((FragmentActivity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return contentView.getMeasuredHeight();
    }

    /**
     * The drag handle's description joins the title and the two-finger drag hint, e.g. "Sports,
     * <hint>". Outside drag mode the delegate is removed so the card is clickable again for
     * accessibility services.
     */
    private void updateAccessibility() {
        if (titleView != null) {
            Resources res = getContext().getResources();
            String title = titleView.getText().toString();
            titleView.setContentDescription(title);
            if (dragEnabled && dragHandleView != null) {
                ViewCompat.setAccessibilityDelegate(cardView, accessibilityDelegate);
                String dragAndDrop = res.getString(R.string.news_drag_and_drop_two_fingers);
                dragHandleView.setContentDescription(title + ", " + dragAndDrop);
            } else {
                ViewCompat.setAccessibilityDelegate(cardView, null);
            }
        }
    }

    /**
     * Writing lp.height alone does not relayout; setLayoutParams requests the new layout.
     */
    private void setCardHeight(ViewGroup.LayoutParams lp, int height) {
        lp.height = height;
        cardView.setLayoutParams(lp);
    }

    /**
     * Drag mode puts the ripple drawable behind the content. Otherwise the ripple is a foreground
     * over a solid list colour. The TypedArray is recycled after the drawable is taken.
     */
    private void applyBackground() {
        if (locked) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        Drawable d = a.getDrawable(0);

        if (dragEnabled) {
            cardView.setForeground(null);
            cardView.setBackground(d);
        } else {
            cardView.setForeground(d);
            cardView.setBackgroundColor(getContext().getColor(R.color.settings_cards_list_background));
        }

        a.recycle();
    }

    /**
     * Grows the card from height 0 to its measured height after the start delay and plays
     * card_on_anim on each child. With roundAll, it also sets round mode 15 and plays the same
     * animation on the whole card.
     */
    private void animateCardOn(boolean roundAll) {

        if (cardView == null) {
            return;
        }

        animating = true;

        cardView.measure(0, 0);
        ViewGroup.LayoutParams lp = cardView.getLayoutParams();

        // Height is forced to 0 first, so the card stays collapsed during the start delay.
        // measureViewHeight ignores this value because it measures with an unspecified height.
        setCardHeight(lp, 0);
        int destination = measureViewHeight(cardView);

        if (cardAnimator == null) {
            cardAnimator = ValueAnimator.ofInt(0, destination);
        }

        cardAnimator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();

            setCardHeight(lp, height);

            // The divider below is turned off by onBindViewHolder before the grow-in and comes
            // back on at the first non-zero frame.
            if (height > 0) {
                holder.setDividerAllowedBelow(true);
            }
        });

        cardAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.post(() -> animating = false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled grow-in, for example from cancelAnimations on a rebind, jumps
                // straight to full height so the card is never left half open.
                lp.height = destination;
                cardView.setLayoutParams(lp);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        configureAndStart(cardAnimator);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.card_on_anim);
        for (int i = 0; i < ((LinearLayout) cardView).getChildCount(); i++) {
            View v = ((LinearLayout) cardView).getChildAt(i);
            v.startAnimation(anim);
        }
        if (roundAll) {
            ((CustomRoundedLinearLayout) cardView).setRoundMode(15);
            cardView.startAnimation(anim);
        }
    }

    /**
     * Shared by both height animations: the start delay comes from the switch on/off duration
     * resource and the length from the add/delete duration resource.
     */
    private void configureAndStart(ValueAnimator animator) {
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setStartDelay(getContext().getResources().getInteger(R.integer.switch_on_off_anim_duration));
        animator.setDuration(getContext().getResources().getInteger(R.integer.add_delete_anim_duration));
        animator.start();
    }

    /**
     * Stops the child and card view animations and cancels cardAnimator, whose cancel listener
     * then sets the full height. The item view must be a LinearLayout for the casts.
     */
    private void cancelAnimations() {
        for (int i = 0; i < ((LinearLayout) cardView).getChildCount(); i++) {
            View v = ((LinearLayout) cardView).getChildAt(i);
            v.clearAnimation();
        }
        cardView.clearAnimation();
        if (cardAnimator != null) {
            cardAnimator.cancel();
        }
        animating = false;
    }

    /**
     * The id passed in is ignored; this row always uses category_settings_list_preference.
     */
    @Override
    public void setLayoutResource(int layoutResId) {
        super.setLayoutResource(R.layout.category_settings_list_preference);
    }

    /**
     * In drag mode the switch frame is hidden and the handle shown; otherwise it is the reverse.
     * Each change goes through DelayedTaskRunner.runOnUiThread.
     */
    private void updateVisibilities() {
        if (widgetFrame != null) {
            DelayedTaskRunner.runOnUiThread(() -> ToolbarAccessibility.setVisibility(widgetFrame, dragEnabled ? View.GONE : View.VISIBLE));
        }
        if (dragHandleView != null) {
            DelayedTaskRunner.runOnUiThread(() -> ToolbarAccessibility.setVisibility(dragHandleView, dragEnabled ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void setWidgetLayoutResource(int layoutResId) {
        super.setWidgetLayoutResource(R.layout.switch_preference_screen_widget_divider);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Kept for the animation listeners. The divider above is always turned off.
        this.holder = holder;
        holder.setDividerAllowedAbove(false);

        cardView = holder.itemView;
        widgetFrame = (ViewGroup) holder.findViewById(android.R.id.widget_frame);
        dragHandleView = (ImageView) holder.findViewById(R.id.dragHandle);
        switchWidget = (SwitchCompat) holder.findViewById(R.id.switchWidget);
        titleView = (TextView) holder.findViewById(android.R.id.title);

        // Each touch event on the handle hands the holder to the listener to start a drag.
        // Returning false leaves the event unconsumed.
        dragHandleView.setOnTouchListener((v, event) -> {
            dragHandleListener.onStartDrag(holder);
            return false;
        });

        updateVisibilities();
        updateAccessibility();

        // The switch does not take clicks itself. A click on the row flips it instead, and in drag
        // mode the click does nothing.
        switchWidget.setClickable(false);

        holder.itemView.setOnClickListener(view -> {
            if (dragEnabled) {
                return;
            }
            switchWidget.setChecked(!switchWidget.isChecked());
        });

        // A recycled row may still be animating from an earlier bind, so this is cleared before a
        // new grow-in can start.
        cancelAnimations();

        if (locked) {
            holder.setIsRecyclable(false);
        }

        ((CustomRoundedLinearLayout) cardView).setRoundMode(0);

        // Runs once per constructed instance, because both flags are cleared right after.
        if (pendingExpand) {
            holder.setDividerAllowedBelow(false);
            animateCardOn(pendingRound);
            pendingExpand = false;
            pendingRound = false;
        }

        applyBackground();
    }

    /**
     * Shrinks the card from its last measured height to 0 with a new animator on each call.
     * callback.onCardOff runs only when the animation ends; a cancel only clears animating.
     */
    public void animateCardOff(CardOffCallback callback, boolean roundAll) {

        if (cardView == null) {
            return;
        }

        animating = true;

        ViewGroup.LayoutParams lp = cardView.getLayoutParams();

        int startHeight = cardView.getMeasuredHeight();
        lastHeight = startHeight;


        ValueAnimator animator = ValueAnimator.ofInt(startHeight, 0);

        animator.addUpdateListener(animation -> {
            lastHeight = (int) animation.getAnimatedValue();

            setCardHeight(lp, lastHeight);

            // The divider below is hidden once the height drops under 10 px, before the card fully
            // closes.
            if (lastHeight < 10) {
                holder.setDividerAllowedBelow(false);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                lastHeight = startHeight;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.post(() -> animating = false);
                callback.onCardOff();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cardView.post(() -> animating = false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        configureAndStart(animator);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.card_off_anim);
        for (int i = 0; i < ((LinearLayout) cardView).getChildCount(); i++) {
            View v = ((LinearLayout) cardView).getChildAt(i);
            if (v.getId() != R.id.dragHandle) { // the drag handle is not animated
                v.startAnimation(anim);
            }
        }

        if (roundAll) {
            ((CustomRoundedLinearLayout) cardView).setRoundMode(15);
            cardView.startAnimation(anim);
        }
    }

    /**
     * Lifts the card above the other rows while it is dragged (its height over the list), and
     * lays it back when it is dropped. Does nothing before the first bind.
     */
    public void setCardHeight(boolean dragged) {
        if (cardView == null) {
            return;
        }
        // For example, at a density of 2.0 the dragged card is raised to 16 px.
        cardView.setElevation(dragged ? 8 * getContext().getResources().getDisplayMetrics().density : 0f);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setLocked(boolean val) {
        locked = val;
    }

    /**
     * Accessibility is updated at once. The posted notifyChanged gets the row bound again, which
     * applies the new visibilities and background.
     */
    public void setDragEnabled(boolean val) {
        dragEnabled = val;
        updateAccessibility();

        DelayedTaskRunner.post(this::notifyChanged);
    }

    /**
     * block is unboxed, so a null value throws NullPointerException. Clearing focus first stops
     * the blocked card from keeping focus.
     */
    public void setTouchBlocked(Boolean block) {
        if (cardView == null) {
            return;
        }
        if (block) {
            cardView.clearFocus();
            cardView.setOnTouchListener(touchBlocker);
        } else {
            cardView.setOnTouchListener(null);
        }
    }

    /**
     * Receives the bound holder each time the drag handle is touched.
     */
    public interface DragHandleListener {
        public void onStartDrag(PreferenceViewHolder holder);
    }

    /**
     * Called once the collapse animation has run to its end.
     */
    public interface CardOffCallback {
        public void onCardOff();
    }
}
