/*
 * A RecyclerView that draws a floating go-to-top button over its content and auto-scrolls while a
 * stylus hovers near its top or bottom edge. The button follows goToTopState, where 0 is hidden, 1
 * is shown and 2 is pressed. draw, scrollBy and touch dispatch update that state through
 * setGoToTopState, which places the button at the bottom centre and posts runnables that drive the
 * fade animators; scheduleFade hides the button 2.5 seconds after scrolling settles. showGoToTop
 * must run before the button can fade, because it configures both animators and attaches the
 * drawable callback. Qualifying stylus hovers start a main-thread Handler loop that scrolls one
 * step about every 300 ms until resetHover removes it.
 */
package com.samsung.android.app.spage.main.cardstream;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.PointerIcon;

import com.samsung.android.animation.interpolator.FadeInterpolator;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.analytics.EventLogger;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Decided on HOVER_ENTER and kept for the rest of that hover sequence. It is true only when
     * the sequence may drive auto-scroll.
     */
    boolean hovering = false;
    private Rect goToTopBounds = new Rect();
    private int goToTopState = 0;
    /**
     * Remembers the state from the last setGoToTopState call, so that method can tell a change to
     * hidden from a repeated hidden.
     */
    private int previousGoToTopState = 0;
    private ValueAnimator showAnimator = new ValueAnimator();
    private ValueAnimator hideAnimator = new ValueAnimator();
    /**
     * The runnables are held as fields so removeCallbacks can cancel the exact instances that were
     * posted.
     */
    private final Runnable hideRunnable = this::fadeOut;
    private final Runnable showRunnable = this::fadeIn;
    private final Runnable fadeRunnable = () -> setGoToTopState(0);
    Drawable goToTopDrawable;
    private int goToTopBottomPadding;
    private int goToTopSize;
    /**
     * 0 means idle, 1 means the hide animation is running, and 2 means it has ended;
     * setGoToTopState resets 2 back to 0 after clearing the bounds.
     */
    private int goToTopAnimState;
    /**
     * Holds the last icon id applied, so setPointerIcon can skip repeated calls; it starts at the
     * id that resetHover restores.
     */
    private int pointerIcon = 20001;
    private int hoverTopPadding = 0;
    private int hoverBottomPadding = 0;
    private long hoverStartTime = 0;
    private long lastScrollTime = 0;
    // -1 scrolls up, 1 scrolls down, 0 means no auto scroll
    private int scrollDirection = 0;
    /**
     * Message 0 is one auto-scroll step. A step that arrives within 300 ms of the previous one
     * does nothing. The base step is 10dp rounded to pixels, for example 30 px at density 3. The
     * step grows with whole seconds of hovering: 33 px at 3 s, 36 px at 4 s and 39 px from 5 s on.
     */
    private Handler autoScrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (getAdapter() != null) {
                        long currentTime = System.currentTimeMillis();
                        long duration = (currentTime - hoverStartTime) / 1000;
                        boolean canScrollDown = false, canScrollUp = false;
                        if ((currentTime - lastScrollTime) >= 300) {
                            canScrollDown = canScrollDown();
                            canScrollUp = canScrollUp();
                            int scrollValue = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics()) + 0.5f);
                            if (2 < duration && duration < 4) {
                                scrollValue += scrollValue * 0.1;
                            } else if (4 <= duration && duration < 5) {
                                scrollValue += scrollValue * 0.2;
                            } else if (5 <= duration) {
                                scrollValue += scrollValue * 0.3;
                            }
                            if (scrollDirection == -1) {
                                scrollValue *= -1;
                            }
                            // The step runs only when a laid-out child exists and the list can
                            // still move that way. Otherwise the message is not sent again, so the
                            // loop stops at the edge.
                            if (getChildAt(getChildCount() - 1) != null) {
                                if ((scrollValue < 0 && canScrollUp) || (scrollValue > 0 && canScrollDown)) {
                                    // This calls the overridden scrollBy, so auto-scrolling also
                                    // brings up the go-to-top button.
                                    scrollBy(0, scrollValue);
                                    lastScrollTime = currentTime;
                                    // Re-sending after the throttle delay repeats the step until
                                    // the edge is reached or resetHover removes the message.
                                    sendEmptyMessageDelayed(0, 300);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();

        // Both hover bands are 25dp, rounded to the nearest pixel by adding 0.5 before truncating;
        // at density 2 this gives 50 px.
        hoverTopPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, res.getDisplayMetrics()) + 0.5f);
        hoverBottomPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, res.getDisplayMetrics()) + 0.5f);

        goToTopBottomPadding = res.getDimensionPixelSize(R.dimen.go_to_top_scrollable_view_gap);
        goToTopSize = res.getDimensionPixelSize(R.dimen.go_to_top_scrollable_view_size);

        goToTopAnimState = 0;

        goToTopDrawable = getResources().getDrawable(R.drawable.go_to_top, null);
    }

    public int getGoToTopBottomPadding() {
        return goToTopBottomPadding;
    }

    public void setGoToTopBottomPadding(int goToTopBottomPadding) {
        this.goToTopBottomPadding = goToTopBottomPadding;
    }

    public int getHoverBottomPadding() {
        return hoverBottomPadding;
    }

    public void setHoverBottomPadding(int hoverBottomPadding) {
        this.hoverBottomPadding = hoverBottomPadding;
    }

    /**
     * Only the start and end padding change; the current top and bottom padding are kept.
     */
    public void setRelativeHorizontalPadding(int start, int end) {
        setPaddingRelative(start, getPaddingTop(), end, getPaddingBottom());
    }

    /**
     * Accepting the button drawable lets its invalidation callbacks, set in showGoToTop, redraw
     * this view.
     */
    @Override
    public boolean verifyDrawable(Drawable drawable) {
        return goToTopDrawable == drawable || super.verifyDrawable(drawable);
    }

    /**
     * Resets all button state, then configures both animators. Only the hide listener invalidates,
     * so fade-out frames get drawn even when nothing else redraws. When the hide animation ends it
     * marks the state ended and sets the state to 0, which clears the bounds.
     */
    public void showGoToTop() {
        resetGoToTop();

        goToTopDrawable.setCallback(this);

        showAnimator.setIntValues(0, 255);
        showAnimator.setDuration(333);
        showAnimator.setInterpolator(new FadeInterpolator());
        showAnimator.addUpdateListener(animation -> {
            try {
                int alpha = (Integer) animation.getAnimatedValue();
                goToTopDrawable.setAlpha(alpha);
            } catch (Exception e) {
            }
        });

        // These values are replaced in fadeOut, which fades from the drawable's current alpha down
        // to 0.
        hideAnimator.setIntValues(0, 255);
        hideAnimator.setDuration(333);
        hideAnimator.setInterpolator(new FadeInterpolator());
        hideAnimator.addUpdateListener(animation -> {
            try {
                int alpha = (Integer) animation.getAnimatedValue();
                goToTopDrawable.setAlpha(alpha);
                invalidate();
            } catch (Exception e) {
            }
        });
        hideAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    goToTopAnimState = 1;
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    goToTopAnimState = 2;
                    setGoToTopState(0);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    @Override
    public void draw(Canvas c) {
        // The button is drawn after the children so it always sits above the cards.
        super.draw(c);
        drawGoToTop(c);
    }

    /**
     * Clears the bounds and every pending fade runnable so no earlier show or hide fires after the
     * reset.
     */
    private void resetGoToTop() {
        goToTopBounds = new Rect();
        if (goToTopState != 0) {
            goToTopDrawable.setBounds(0, 0, 0, 0);
        }
        goToTopState = 0;
        previousGoToTopState = 0;
        goToTopAnimState = 0;
        removeCallbacks(fadeRunnable);
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
    }

    /**
     * A hide is posted only on a change from visible to hidden, and only while no hide animation
     * has started. For a 1080 x 1920 view with a 150 px button and a 60 px gap, the bounds are
     * left 465, top 1710, right 615, bottom 1860. Because drawGoToTop calls this on every frame,
     * each call first cancels any pending fade.
     */
    public void setGoToTopState(int state) {
        removeCallbacks(fadeRunnable);
        if (goToTopAnimState == 0 && state == 0 && previousGoToTopState != 0) {
            post(hideRunnable);
        }

        goToTopState = state;

        if (state != 0) {
            removeCallbacks(hideRunnable);
        }

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        int bottomRight = viewWidth / 2;
        int[] coordinates = new int[2];
        coordinates[0] = 0;
        coordinates[1] = 0;
        getLocationOnScreen(coordinates);
        switch (state) {
            case 0:
                // Once the hide animation has ended, the bounds collapse, so taps can no longer
                // hit the invisible button.
                if (goToTopAnimState == 2) {
                    goToTopBounds = new Rect(0, 0, 0, 0);
                }
                break;
            case 1:
            case 2:
                removeCallbacks(hideRunnable);
                int left = bottomRight - goToTopSize / 2;
                int top = viewHeight - goToTopSize - goToTopBottomPadding;
                int right = bottomRight + goToTopSize / 2;
                int bottom = viewHeight - goToTopBottomPadding;
                goToTopBounds = new Rect(left, top, right, bottom);
                break;
        }

        // This returns the hide animation state to idle, so a later change to hidden can post a
        // new hide.
        if (goToTopAnimState == 2) {
            goToTopAnimState = 0;
        }

        goToTopDrawable.setBounds(goToTopBounds);

        if (state == 1) {
            // show go to top button only if previous state is hidden
            if (previousGoToTopState == 0 || goToTopDrawable.getAlpha() == 0) {
                post(showRunnable);
            }
        }
        previousGoToTopState = goToTopState;

    }

    @Override
    public void scrollBy(int xValue, int yValue) {
        // Programmatic scrolls, including auto-scroll steps, show the button and restart its fade
        // timer.
        super.scrollBy(xValue, yValue);
        checkScrollable();
    }

    private void checkScrollable() {
        // A pressed button is left alone so its press is not downgraded to shown.
        if (canScrollUp() && goToTopState != 2) {
            setGoToTopState(1);
            scheduleFade();
        }
    }

    private void drawGoToTop(Canvas canvas) {
        final int state = canvas.save();
        canvas.translate(0, 0);

        // Runs on every draw. At the top the button hides; during a scroll it shows; when
        // scrolling has stopped away from the top, each frame restarts the 2.5-second fade timer.
        if (computeVerticalScrollOffset() == 0) {
            setGoToTopState(0);
        } else if ((computeVerticalScrollOffset() != 0) && (getScrollState() != 0)) {
            // show go to top button only if scroll is in progress
            setGoToTopState(1);
        } else if (getScrollState() == 0 && computeVerticalScrollOffset() != 0) {
            // hide go to top button after a delay once scrolling has stopped
            scheduleFade();
        }

        goToTopDrawable.draw(canvas);
        canvas.restoreToCount(state);
    }

    /**
     * Fades from the current alpha, so a partly finished fade-in reverses without a jump. The show
     * animation is cancelled first so the two never fight over alpha.
     */
    final void fadeOut() {
        if (!hideAnimator.isRunning()) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            hideAnimator.setIntValues(goToTopDrawable.getAlpha(), 0);
            hideAnimator.start();
        }
    }

    /**
     * Fade-in always restarts from fully transparent.
     */
    final void fadeIn() {
        if (!showAnimator.isRunning()) {
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            showAnimator.setIntValues(0, 255);
            showAnimator.start();
        }
    }

    void scheduleFade() {
        // Removing first keeps at most one pending fade, so the 2.5-second delay counts from the
        // latest call.
        removeCallbacks(fadeRunnable);
        postDelayed(fadeRunnable, 2500);
    }

    /**
     * Presses on the button are handled before RecyclerView sees them. A down inside the bounds
     * marks the button pressed and consumes the event, so the list does not start a drag. An up
     * inside while pressed scrolls to the top. A move outside while pressed drops back to shown
     * without going through setGoToTopState, and moves inside the bounds are consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        int x = (int) evt.getX();
        int y = (int) evt.getY();
        boolean handled = false;

        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case 211:
                if (goToTopState != 2 && goToTopBounds.contains(x, y)) {
                    setGoToTopState(2);
                    goToTopDrawable.setHotspot(x, y);
                    goToTopDrawable.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled, android.R.attr.state_selected});
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case 212:
                if (goToTopState == 2 && goToTopBounds.contains(x, y)) {
                    // The scroll is posted so it runs after this event has been dispatched, and it
                    // is skipped when the list is already at the top.
                    if (computeVerticalScrollOffset() != 0) {
                        post(() -> {
                            smoothScrollToPosition(0);
                            EventLogger.logEvent("2030");
                        });
                    }
                    scheduleFade();

                    goToTopDrawable.setState(StateSet.NOTHING);
                    return true;
                }
                // An up outside the button, or without a prior press, clears the pressed look and
                // goes on to normal dispatch.
                goToTopDrawable.setState(StateSet.NOTHING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (goToTopState == 2) {
                    if (!goToTopBounds.contains(x, y)) {
                        goToTopState = 1;
                        goToTopDrawable.setState(StateSet.NOTHING);
                        return true;
                    } else if (goToTopBounds.contains(x, y)) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case 214:
                if (goToTopState != 0) {
                    if (goToTopState == 2) {
                        goToTopState = 1;
                    }
                    goToTopDrawable.setState(StateSet.NOTHING);
                }
                break;
        }
        handled = super.dispatchTouchEvent(evt);
        return handled;
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        boolean isConsumed = true;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            hovering = true;
            // A stylus qualifies only when the "pen_hovering" system setting is 1. A mouse never
            // qualifies, and any other tool is rejected by the later stylus check.
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                //it is stylus
                if (Settings.System.getInt(getContext().getContentResolver(),
                        "pen_hovering", 0) != 1) {
                    hovering = false;
                }
            }

            if (hovering && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
                // mouse hover does not trigger auto scroll
                hovering = false;
            }
        }

        if (!hovering) {
            isConsumed = super.dispatchHoverEvent(event);
        } else {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            int height = getHeight();
            boolean downScrollable = canScrollDown();
            boolean upScrollable = canScrollUp();
            boolean isStylus = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
            // Normal dispatch resumes and auto-scroll stops when the pointer is between the bands,
            // outside the horizontal extent, or the list cannot scroll. The same happens when a
            // stylus button is held or the tool is not a stylus. With height 1000 and 50 px bands,
            // y = 30 is in the top band, y = 980 is in the bottom band, and y = 500 resets.
            if ((touchY > hoverTopPadding && touchY < height - hoverBottomPadding)
                    || (touchX <= 0 || touchX > getRight())
                    || !(upScrollable || downScrollable)
                    || (isStylus && (event.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY
                    || event.getButtonState() == MotionEvent.BUTTON_SECONDARY))
                    || !isStylus) {
                resetHover();
                isConsumed = super.dispatchHoverEvent(event);
            } else {
                switch (action) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        if (upScrollable && 0 <= touchY && touchY <= hoverTopPadding) {
                            // The loop starts only when no step is pending, so repeated hover
                            // moves do not restart it. hoverStartTime is set when the loop starts,
                            // so the speed-up counts from entering the band.
                            if (!autoScrollHandler.hasMessages(0)) {
                                hoverStartTime = System.currentTimeMillis();
                                setPointerIcon(20011);
                                scrollDirection = -1;
                                autoScrollHandler.sendEmptyMessage(0);
                            }
                        } else if (downScrollable && (height - hoverBottomPadding <= touchY && touchY <= height)) {
                            if (!autoScrollHandler.hasMessages(0)) {
                                hoverStartTime = System.currentTimeMillis();
                                setPointerIcon(20015);
                                scrollDirection = 1;
                                autoScrollHandler.sendEmptyMessage(0);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE:
                        if (upScrollable && 0 <= touchY && touchY <= hoverTopPadding) {
                            if (!autoScrollHandler.hasMessages(0)) {
                                hoverStartTime = System.currentTimeMillis();
                                setPointerIcon(20011);
                                scrollDirection = -1;
                                autoScrollHandler.sendEmptyMessage(0);
                            }
                        } else if (downScrollable && (height - hoverBottomPadding <= touchY && touchY <= height)) {
                            if (!autoScrollHandler.hasMessages(0)) {
                                hoverStartTime = System.currentTimeMillis();
                                setPointerIcon(20015);
                                scrollDirection = 1;
                                autoScrollHandler.sendEmptyMessage(0);
                            }
                        } else {
                            // Moving out of both bands mid-hover stops the loop, and the event is
                            // still consumed.
                            resetHover();
                        }
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        resetHover();
                        isConsumed = super.dispatchHoverEvent(event);
                        break;
                }
            }
        }
        return isConsumed;
    }

    /**
     * Cancels any pending step and restores the default pointer icon. Clearing lastScrollTime lets
     * the next loop take its first step at once.
     */
    private void resetHover() {
        if (autoScrollHandler.hasMessages(0)) {
            autoScrollHandler.removeMessages(0);
        }
        scrollDirection = 0;
        setPointerIcon(20001);
        hoverStartTime = 0;
        lastScrollTime = 0;
    }

    private void setPointerIcon(int dwPointerIcon) {
        // The system pointer icon is set only when the id actually changes.
        if (pointerIcon != dwPointerIcon) {
            pointerIcon = dwPointerIcon;
            PointerIcon.semSetDefaultPointerIcon(2, PointerIcon.getSystemIcon(getContext(), dwPointerIcon));
        }
    }

    private boolean canScrollDown() {
        return canScrollVertically(1); // DOWN
    }

    private boolean canScrollUp() {
        return canScrollVertically(-1); // UP
    }

}
