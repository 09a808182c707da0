/*
 * Turns a vertical drag at the top of the card list into a pull-to-refresh gesture. Every touch
 * passes through dispatchTouchEvent to handleTouchAction. Moves go to handleMove, which shifts the
 * list down along a capped curve. Releases and cancels go to handleRelease, which either starts a
 * refresh and schedules resetRunnable or animates the list back through resetPosition. Gesture
 * state is shared through static CardStreamPosition fields, and each state change is reported to
 * RefreshManager. As a registered RefreshManager listener, the layout gets those reports back and
 * fades the guide text in and out. onFinishInflate must run before any touch, because it looks up
 * both child views and computes the drag thresholds.
 */
package com.samsung.android.app.spage.main.cardstream;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.common.internal.RefreshManager;
import com.samsung.android.app.spage.common.util.concurrent.BackgroundExecutor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.util.DisplayUtils;
import com.samsung.android.app.spage.service.OverlayService;
import com.samsung.android.app.spage.service.TouchInterceptor;

public class PullDownRefreshLayout extends RelativeLayout implements RefreshManager.ConfigurationListener {
    /**
     * Start delay given to every reset animator, so the list begins moving back as soon as the
     * animator is started.
     */
    private static final int RESET_START_DELAY = 0;

    /**
     * Multiplied by the truncated density in handleRelease. A release with the content at the top
     * and a drag at or below this many pixels snaps straight back without refreshing.
     */
    private static final int REFRESH_ONCE_TRIGGER_HEIGHT_DP = 24;

    /**
     * The float density is cut to an int, so 2.625 becomes 2 and the one-shot trigger height
     * becomes 48 px instead of 63.
     */
    private int density;
    /**
     * Same dimension as CardStreamPosition.defaultPosition. onScrollOffsetChanged divides by it to
     * turn an offset into guide-text alpha.
     */
    private int defaultPosition;
    /**
     * -1 means no drag anchor yet. The first move of a gesture records its raw Y, and
     * handleRelease clears it back to -1.
     */
    private float overScrollStartY = -1f;

    /**
     * Kept across resets so resetPosition can tell whether a reset animation is still running and
     * avoid starting a second one.
     */
    ValueAnimator resetAnimator = null;
    RecyclerView recyclerView;
    TextView guideText;
    ValueAnimator guideAnimator;

    /**
     * The curve-mapped pull distance from the latest move. handleRelease reads it for velocity and
     * the small-pull check, and onRefreshFinished zeroes it.
     */
    private float dragOffset = 0;
    /**
     * Set from elapsedRealtime on ACTION_DOWN. handleRelease subtracts it to get the gesture
     * duration in milliseconds.
     */
    private long touchDownTime = -1;
    /**
     * Created only for an OverlayService context. Otherwise it stays null and dispatchTouchEvent
     * never turns events into cancels.
     */
    private TouchInterceptor touchInterceptor;
    private Runnable resetRunnable;

    private float dragThreshold;
    private float maxDragThreshold;
    private float dragCoefficient;

    public PullDownRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof OverlayService) {
            touchInterceptor = new TouchInterceptor(context);
        }
        // The drawable is fetched through BackgroundExecutor, and View.post applies it on the
        // view's UI thread once it is loaded.
        BackgroundExecutor.execute(() -> {
            Drawable background = getResources().getDrawable(R.drawable.main_bg, context.getTheme());
            post(() -> setBackground(background));
        });
    }

    /**
     * Only feeds the log in resetRunnable. It prefers RecyclerView's own offset, but only when
     * both that offset and the first child's negated top are nonzero; otherwise it returns the
     * child value. For example, an offset of 0 with the first child's top at -30 gives 30.
     */
    final int getScrollOffset() {
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        int computedFirstItemTop = 0;
        try {
            // A NullPointerException, such as one from an absent layout manager, is swallowed and
            // leaves the child value at 0.
            computedFirstItemTop = recyclerView.getLayoutManager().getDecoratedTop(recyclerView.getChildAt(0)) * -1;
        } catch (NullPointerException e) {
        }
        return scrollOffset != 0 && computedFirstItemTop != 0 ? scrollOffset : computedFirstItemTop;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Resources resources = getResources();
        density = (int) resources.getDisplayMetrics().density;
        // These statics must be set before initDisplayMetrics, because dragCoefficient is derived
        // from CardStreamPosition.defaultPosition.
        CardStreamPosition.defaultPosition = resources.getDimensionPixelSize(R.dimen.refresh_card_default_position);
        CardStreamPosition.refreshPosition = resources.getDimensionPixelSize(R.dimen.refresh_card_can_refresh);
        CardStreamPosition.indicatorIgnoreHeight = resources.getDimensionPixelSize(R.dimen.ignore_height_for_indicator);

        initDisplayMetrics();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The list starts at rest. Every later drag and reset is measured against Y of 0.
        recyclerView.setY(0);

        guideText = (TextView) findViewById(R.id.pulldown_refresh_guide_text);
        // The guide text stays invisible until a scroll offset or a guide animation raises its
        // alpha.
        guideText.setAlpha(0f);
        // An empty animator, so the first cancel or isStarted call in animateGuideText and
        // onScrollOffsetChanged has an object to act on.
        guideAnimator = new ValueAnimator();
        defaultPosition = resources.getDimensionPixelSize(R.dimen.refresh_card_default_position);

        // Applies only in landscape. When the system UI flags equal SYSTEM_UI_FLAG_VISIBLE, the
        // guide text's end margin is set to the navigation bar height; otherwise the margin is 0.
        // Portrait changes are ignored here.
        setOnSystemUiVisibilityChangeListener(visibility -> {
            AppLog2.debug("PullDownRefreshLayout", "onSystemUiVisibilityChange", visibility);
            if (!DisplayUtils.isPortrait(resources.getConfiguration())) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) guideText.getLayoutParams();
                int navigationBarHeight;
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    navigationBarHeight = DisplayUtils.getNavigationBarHeight(resources);
                } else {
                    navigationBarHeight = 0;
                }
                AppLog2.debug("PullDownRefreshLayout", "navigationBarHeight", navigationBarHeight);
                layoutParams.setMarginEnd(navigationBarHeight);
                guideText.invalidate();
            }
        });
        // runs after a refresh has been triggered to bring the list back to its place
        resetRunnable = () -> {
            CardStreamPosition.refreshing = false;
            RefreshManager.getInstance().notifyRefreshCompleted();
            AppLog2.debug("PullDownRefreshLayout_refresh", "Idle_resetting_refresh_complete", getScrollOffset());
            // resetPosition animates the list back to 0 and sends the finished notification when
            // the animation ends.
            resetPosition();
        };

        // Paired with unregisterListeners, which must be called to drop this registration.
        RefreshManager.getInstance().addListener(this);
    }

    void unregisterListeners() {
        RefreshManager.getInstance().removeListener(this);
        // Also drops any queued resetRunnable, so a delayed reset cannot run after the listener is
        // gone.
        BackgroundExecutor.removeCallbacks(resetRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Same margin rule as the system UI listener, except landscape uses
        // DisplayUtils.isNavigationBarHidden to choose between 0 and the bar height.
        boolean portrait = DisplayUtils.isPortrait(newConfig);
        MarginLayoutParams layoutParams = (MarginLayoutParams) guideText.getLayoutParams();
        if (portrait == true) {
            layoutParams.setMarginEnd(0);
        } else {
            layoutParams.setMarginEnd(
                    (DisplayUtils.isNavigationBarHidden() == true) ? 0 : DisplayUtils.getNavigationBarHeight(getResources()));
        }
        guideText.invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchInterceptor != null && touchInterceptor.shouldCancel(ev)) {
            // A cancelled event falls into the default branch of handleTouchAction and is handled
            // as a release.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }

        return handleTouchAction(ev);
    }

    private void setOverScrollStartCoordinate(float rawY) {
        // Only the first move of a gesture sets the anchor; later moves measure their distance
        // from it.
        if (overScrollStartY == -1f) {
            overScrollStartY = rawY;
        }
    }

    // Stops a pending refresh and puts the list back at the top.
    private void cancelRefresh() {
        if (CardStreamPosition.refreshing == true) {
            CardStreamPosition.refreshing = false;
            BackgroundExecutor.removeCallbacks(resetRunnable);
            RefreshManager.getInstance().notifyRefreshCompleted();
            RefreshManager.getInstance().notifyRefreshFinished();
            // Clearing the translation puts the list back at Y 0 right away, with no reset
            // animation.
            recyclerView.setTranslationY(0);
        }
    }

    private void updateRefreshReadiness() {
        // The list becomes ready at refreshPosition and stops being ready below it; each state
        // change notifies once.
        if (!CardStreamPosition.readyToRefresh && recyclerView.getY() >= CardStreamPosition.refreshPosition) {
            CardStreamPosition.readyToRefresh = true;
            AppLog2.debug("PullDownRefreshLayout_refresh", "Scrolled_ready to refresh");

            RefreshManager.getInstance().notifyPossibleRefresh();
        } else if (CardStreamPosition.readyToRefresh && recyclerView.getY() < CardStreamPosition.refreshPosition) {
            CardStreamPosition.readyToRefresh = false;
            AppLog2.debug("PullDownRefreshLayout_refresh", "Scrolled_impossible to refresh");

            RefreshManager.getInstance().notifyImpossibleRefresh();
        }
    }

    private void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        // Example: a 2000 px tall display gives a threshold of 400 px and a max threshold of 600
        // px.
        dragThreshold = 0.2f * metrics.heightPixels;
        maxDragThreshold = dragThreshold * 1.5f;
        // The coefficient makes the curve c·(d³ − 1.5·T·d²) reach defaultPosition exactly at d =
        // T, where its slope is zero. With T = 400 and defaultPosition 100, d = 200 maps to 50.
        dragCoefficient = -2 * CardStreamPosition.defaultPosition / (float) Math.pow(dragThreshold, 3);
    }

    // Maps the raw pull distance onto a cubic curve capped at the default position.
    private float computeDragOffset(float distance) {
        // A negative (upward) distance returns -1, which handleMove treats as a push back into the
        // list. Distances past the threshold return the cap itself.
        return (distance < 0 ? -1 : distance > dragThreshold ? CardStreamPosition.defaultPosition
                : dragCoefficient * ((float) Math.pow(distance, 3) - (float) Math.pow(distance, 2) * maxDragThreshold));
    }

    private boolean handleMove(MotionEvent ev) {
        boolean handled = true;
        // Stays true until handleRelease clears it. Both refresh and reset branches there check
        // it.
        CardStreamPosition.dragging = true;

        setOverScrollStartCoordinate(ev.getRawY());

        if (overScrollStartY == -1) {
            dragOffset = 0;
        } else {
            dragOffset = ev.getRawY() - overScrollStartY;
            dragOffset = computeDragOffset(dragOffset);
        }

        if (CardStreamPosition.isRefreshInProgress()) {
            // While refreshing, downward or zero drags are consumed and never reach the list. Only
            // an upward drag cancels the refresh.
            if (!(dragOffset < 0)) {
                AppLog2.debug("PullDownRefreshLayout_refresh", "ignore touch event on move");
                return handled;
            } else {
                cancelRefresh(); // animation cancel and view reset
            }
        }

        // The offset is reported before readiness is updated, so listeners see the position first
        // and then the ready or not-ready change.
        RefreshManager.getInstance().notifyScrollOffsetChanged((int) recyclerView.getY());

        updateRefreshReadiness();

        // Branch order matters. An upward drag clamps the list to 0 and lets it scroll normally.
        // Anything past the default position is clamped to it. A positive drag translates the
        // list. A zero drag just passes through to the children.
        if ((recyclerView.getY() < 0) || (dragOffset < 0)) {
            recyclerView.setY(0);
            handled = super.dispatchTouchEvent(ev);
        } else if (recyclerView.getY() > getResources().getDimensionPixelSize(R.dimen.refresh_card_default_position)
                || dragOffset > getResources().getDimensionPixelSize(R.dimen.refresh_card_default_position)) {
            recyclerView.setY(getResources().getDimensionPixelSize(R.dimen.refresh_card_default_position));
        } else if (dragOffset > 0) {
            recyclerView.setTranslationY(dragOffset);
        } else {
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }

    private boolean handleRelease(MotionEvent ev, int scrollPosition) {
        boolean handled = true;
        // Cleared before the refresh checks below, which require dragging to be false.
        CardStreamPosition.dragging = false;
        overScrollStartY = -1;

        long duration = SystemClock.elapsedRealtime() - touchDownTime;
        // Velocity is in pixels per millisecond. For example, 100 px in 200 ms is 0.5, which
        // counts as a fling. A zero duration gives infinity or NaN rather than an exception.
        float velocity = dragOffset / duration;

        if (velocity > 0.4f) {
            // A fling jumps the list to the default position and marks it ready, so the refresh
            // branch below can start a refresh on this same release.
            recyclerView.setTranslationY(getResources().getDimensionPixelSize(R.dimen.refresh_card_default_position));
            if (!CardStreamPosition.isRefreshInProgress() && !CardStreamPosition.isResetInProgress()) {
                CardStreamPosition.readyToRefresh = true;
                RefreshManager.getInstance().notifyPossibleRefresh();
            }
            ev.setAction(MotionEvent.ACTION_CANCEL);
        } else if (scrollPosition == 0 && (dragOffset <= density * REFRESH_ONCE_TRIGGER_HEIGHT_DP)) {
            recyclerView.setTranslationY(0);
            RefreshManager.getInstance().notifyScrollOffsetChanged(0);
            return super.dispatchTouchEvent(ev);
        }

        // During a refresh, a downward release is turned into a cancel for the children and the
        // list stays where it is.
        if (CardStreamPosition.isRefreshInProgress() && dragOffset > 0) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
        } else if (recyclerView.getY() != 0 && scrollPosition != 0) {
            recyclerView.setY(0);
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
        } else if (CardStreamPosition.readyToRefresh && recyclerView.getY() == CardStreamPosition.defaultPosition
                && !CardStreamPosition.resetting && !CardStreamPosition.dragging) {
            AppLog2.debug("PullDownRefreshLayout_refresh", "Idle_do refresh!");
            CardStreamPosition.refreshing = true;
            CardStreamPosition.readyToRefresh = false;

            recyclerView.scrollToPosition(0);

            int MAXIMUM_REFRESH_DELAY_FOR_UPDATE_FEED_IN_MS = 1500;
            CardRegistry.getInstance().refresh(true, false);

            RefreshManager.getInstance().notifyRefreshing();
            // The feed gets at most 1500 ms before resetRunnable ends the refresh and animates the
            // list back. cancelRefresh removes this pending post.
            BackgroundExecutor.postDelayed(resetRunnable, MAXIMUM_REFRESH_DELAY_FOR_UPDATE_FEED_IN_MS);

            ev.setAction(MotionEvent.ACTION_CANCEL);
            handled = super.dispatchTouchEvent(ev);

        } else if (recyclerView.getY() <= CardStreamPosition.defaultPosition && recyclerView.getY() != 0
                && !CardStreamPosition.resetting && !CardStreamPosition.dragging) {
            CardStreamPosition.refreshing = false;
            CardStreamPosition.readyToRefresh = false;
            BackgroundExecutor.post(resetRunnable);

            ev.setAction(MotionEvent.ACTION_CANCEL);
            AppLog2.debug("PullDownRefreshLayout_refresh", "reset position");
            handled = super.dispatchTouchEvent(ev);

        } else if (scrollPosition != 0 && recyclerView.getY() == 0) {
            RefreshManager.getInstance().notifyScrollOffsetChanged(0);
            AppLog2.debug("PullDownRefreshLayout_refresh", "reset recycler view position when scroll occur");
            handled = super.dispatchTouchEvent(ev);

        } else {
            // Fallback that clears any leftover translation and reports a zero offset.
            recyclerView.setTranslationY(0);
            RefreshManager.getInstance().notifyScrollOffsetChanged(0);
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }

    /**
     * The scroll offset is sampled fresh on every event. Pull is locked on ACTION_DOWN whenever
     * the content is not at the top, and on the first move that finds it scrolled, so a gesture
     * that starts or goes mid-list cannot pull. UP, CANCEL and every other action are handled as a
     * release.
     */
    private boolean handleTouchAction(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean handled;
        int scrollPosition = recyclerView.computeVerticalScrollOffset();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AppLog2.debug("PullDownRefreshLayout_refresh_actions", "down");
                touchDownTime = SystemClock.elapsedRealtime();

                if (scrollPosition != 0) {
                    CardStreamPosition.lockPull();
                } else {
                    CardStreamPosition.unlockPull();
                }
                handled = super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollPosition != 0 && !CardStreamPosition.isPullLocked()) {
                    CardStreamPosition.lockPull();
                }

                if (scrollPosition == 0 && !CardStreamPosition.isPullLocked()) {
                    handled = handleMove(ev);
                } else {
                    // While pull is locked, any leftover translation is cleared and
                    // refresh-finished is sent, so the guide text is reset during ordinary
                    // scrolling.
                    RefreshManager.getInstance().notifyScrollOffsetChanged(0);
                    RefreshManager.getInstance().notifyRefreshFinished();
                    recyclerView.setTranslationY(0);
                    handled = super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                handled = handleRelease(ev, scrollPosition);
                break;
        }

        return handled;
    }

    /**
     * Animates Y back to 0 over a time proportional to the distance: Y / defaultPosition × 433 ms,
     * so half the default position takes about 216 ms. A request made while a reset animation is
     * running is only logged. With Y already at 0, it reports finished at once.
     */
    public void resetPosition() {
        CardStreamPosition.resetting = false;
        CardStreamPosition.refreshing = false;

        if (recyclerView.getY() != 0) {
            if ((resetAnimator != null && !resetAnimator.isRunning()) || resetAnimator == null) {
                recyclerView.stopScroll();
                resetAnimator = ValueAnimator.ofFloat(recyclerView.getY(), 0);
                CardStreamPosition.resetting = true;
                float timeRatio = recyclerView.getY() / CardStreamPosition.defaultPosition;

                AppLog2.debug("PullDownRefreshLayout_refresh__reset", "time ratio", timeRatio);
                AppLog2.debug("PullDownRefreshLayout_refresh__reset", "reset setup");

                resetAnimator.setDuration((long) (timeRatio * 433.0F));
                resetAnimator.setInterpolator(new com.samsung.android.b.a.d_2());
                resetAnimator.addUpdateListener(animation -> {
                    recyclerView.setTranslationY((Float) animation.getAnimatedValue());
                    RefreshManager.getInstance().notifyScrollOffsetChanged((int) recyclerView.getY());
                });
                resetAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only a completed reset sends refresh-finished. A cancelled reset clears
                        // the flags without notifying.
                        CardStreamPosition.resetting = false;
                        CardStreamPosition.refreshing = false;
                        RefreshManager.getInstance().notifyRefreshFinished();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        CardStreamPosition.resetting = false;
                        CardStreamPosition.refreshing = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                resetAnimator.setStartDelay(RESET_START_DELAY);
                AppLog2.debug("PullDownRefreshLayout_refresh__reset", "reset start");
                BackgroundExecutor.post(() -> resetAnimator.start());
            } else {
                AppLog2.debug("PullDownRefreshLayout_refresh__reset", "resetting cancel and restart");
            }
        } else {
            CardStreamPosition.resetting = false;
            CardStreamPosition.refreshing = false;
            RefreshManager.getInstance().notifyRefreshFinished();
        }
    }

    /**
     * Each call cancels the previous guide animation and replaces it. Showing fades 0 to 1 over
     * 250 ms and sets the text and visibility when the animation starts. Hiding fades from the
     * current alpha to 0 and leaves the text alone.
     */
    private void animateGuideText(final TextView view, final int textResId, final boolean showText) {
        guideAnimator.cancel();

        if (showText) {
            guideAnimator = ValueAnimator.ofFloat(0, 1);
        } else {
            guideAnimator = ValueAnimator.ofFloat(view.getAlpha(), 0);
        }
        guideAnimator.setInterpolator(new com.samsung.android.b.a.d_2());
        guideAnimator.addUpdateListener(animation -> view.setAlpha((Float) animation.getAnimatedValue()));

        guideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (showText) {
                    view.setText(getResources().getText(textResId));
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        guideAnimator.setDuration(250);
        BackgroundExecutor.post(() -> guideAnimator.start());
    }

    @Override
    public void onRefreshing() {
        AppLog2.debug("PullDownRefreshLayout_refresh", "onRefreshing");
        // Alpha is forced to 0 first so the update text always fades in from fully hidden.
        guideText.setAlpha(0f);
        animateGuideText(guideText, R.string.refresh_guide_text_update, true);
    }

    @Override
    public void onRefreshFinished() {
        AppLog2.debug("PullDownRefreshLayout_refresh", "onFinished");
        // Zeroing the drag offset keeps a stale pull from influencing the next release.
        dragOffset = 0;

        if (guideAnimator != null) {
            BackgroundExecutor.post(() -> {
                guideAnimator.cancel();
                guideText.setAlpha(0f);
                // The drag prompt is restored with alpha 0, ready for the next pull to fade it in
                // through onScrollOffsetChanged.
                guideText.setText(R.string.refresh_guide_text_drag);
            });
        }
    }

    @Override
    public void onRefreshCompleted() {
        AppLog2.debug("PullDownRefreshLayout_refresh", "onRefreshCompleted");

    }

    @Override
    public void onPossibleRefresh() {
        AppLog2.debug("PullDownRefreshLayout_refresh", "onPossibleRefresh");
        // Swaps the drag prompt for the release prompt once the list crosses refreshPosition.
        // onImpossibleRefresh does the reverse.
        animateGuideText(guideText, R.string.refresh_guide_text_drag, false);
        animateGuideText(guideText, R.string.refresh_guide_text_release, true);
    }

    @Override
    public void onImpossibleRefresh() {
        AppLog2.debug("PullDownRefreshLayout_refresh", "onImpossibleRefresh");
        animateGuideText(guideText, R.string.refresh_guide_text_release, false);
        animateGuideText(guideText, R.string.refresh_guide_text_drag, true);
    }

    @Override
    public void onScrollOffsetChanged(int scrollOffset) {
        // REFRESHING INDICATOR :: APPEARANCE
        if ((scrollOffset <= defaultPosition && CardStreamPosition.canShowIndicator()) || guideText.getAlpha() > 0) {
            float scrollRatio = ((float) scrollOffset / defaultPosition);

            if (guideAnimator.isStarted() || guideAnimator.isRunning()) {
                guideAnimator.cancel();
            }

            guideText.setAlpha(scrollRatio);
        }
    }
}
