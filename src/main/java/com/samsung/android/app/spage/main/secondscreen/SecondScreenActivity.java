/*
 * Shows the second page of a card in its own activity: the intent's fragment_id picks which
 * fragment fills the container, and the intent's vi_params and a cached snapshot bitmap give the
 * geometry for the enter animation. The SecondScreenContract methods let other code set the title
 * view, card background, margins and close-button colour, start the enter animation, and read the
 * footer position. Closing by button or back key runs one shared exit animation, guarded by
 * isClosing, and the activity finishes only when that animation ends. Fields filled in onNewIntent
 * hold the state that addFragment and the animations read later.
 */
package com.samsung.android.app.spage.main.secondscreen;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.animation.interpolator.FadeInterpolator;
import com.samsung.android.animation.interpolator.MoveInterpolator;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.calendar.secondpage.CalendarSecondFragment;
import com.samsung.android.app.spage.card.content.detail.secondpage.CardSecondFragment;
import com.samsung.android.app.spage.card.foursquare.FoursquareFragment;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.util.SnapshotCache;
import com.samsung.android.app.spage.util.logging.EventLogger;
import com.samsung.android.app.spage.widget.card.CardFrameLayout;

public class SecondScreenActivity extends Activity implements View.OnClickListener, SecondScreenContract
{
    private CardFrameLayout cardFrameLayout;
    private Button closeButton;
    private LinearLayout contentContainer;
    private LinearLayout footerLayout;
    private LinearLayout titleLayout;
    private LinearLayout fragmentContainer;
    private RelativeLayout rootLayout;
    /**
     * Geometry from the current intent; startEnterAnimation clears it, so the enter animation
     * plays at most once per intent.
     */
    private SecondScreenViParams viParams = null;
    /**
     * Card top and height in pixels at launch: the enter animation moves the card from cardY to 0
     * and grows it from cardHeight to the full window height.
     */
    private int cardY;
    private int cardHeight;
    private String pageId;
    private ImageView snapshotView;
    /**
     * Snapshot bounds come from vi_params. fragmentId comes from the intent extra or, after
     * recreation, from the saved state.
     */
    private int snapshotX, snapshotY, snapshotWidth, snapshotHeight, fragmentId;
    private Bitmap snapshotBitmap;
    /**
     * Boxed flag set to false by addFragment and to true when an exit animation starts;
     * addFragment always runs during onCreate, so the flag is non-null by the time
     * runExitAnimation unboxes it.
     */
    private Boolean isClosing;
    /**
     * Last measured screen y of the footer, refreshed on every getFooterY call.
     */
    private int footerScreenY;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // onNewIntent reads fragment_id only from the intent, so the saved value is written
            // back into it here to restore the same page after recreation.
            getIntent().putExtra("fragment_id", savedInstanceState.getInt("fragment_id", -1));
        }

        this.initLayout();
    }

    @Override
    protected void onPause()
    {
        EventLogger.pause();
        super.onPause();
    }

    private void initLayout()
    {
        setContentView(R.layout.second_screen_layout);
        // The launch intent takes the same path as later intents, so the fragment is committed and
        // executed here, before findViews assigns the view fields and before the close button gets
        // its listener.
        this.onNewIntent(getIntent());
        this.findViews();

        closeButton = (Button) findViewById(R.id.second_page_close_button);
        closeButton.setOnClickListener(this);
    }

    private void findViews()
    {
        cardFrameLayout = (CardFrameLayout) findViewById(R.id.second_page_card_frame_layout);
        contentContainer = (LinearLayout) findViewById(R.id.second_page_content_container);
        titleLayout = (LinearLayout) findViewById(R.id.second_page_title_layout);
        fragmentContainer = (LinearLayout) findViewById(R.id.second_fragment_container);
        footerLayout = (LinearLayout) findViewById(R.id.second_page_footer);
        snapshotView = (ImageView) findViewById(R.id.second_page_card_snapshot);
        rootLayout = (RelativeLayout) findViewById(R.id.second_page_layout);
    }

    private void addFragment()
    {
        isClosing = false;

        AppLog.log("SecondScreenActivity", "addFragment", fragmentId);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // fragment_id picks the card whose second page is shown
        switch (fragmentId)
        {
            // Each case sets pageId, which is used for page logging and as the prefix of the
            // close-button event. Any other id, such as the default -1, adds no fragment and
            // leaves pageId as it was.
            case 3:
                transaction.replace(R.id.second_fragment_container, new FoursquareFragment());
                pageId = "303";
                break;
            case 1:
                transaction.replace(R.id.second_fragment_container, new CalendarSecondFragment());
                pageId = "302";
                break;
            case 2:
                transaction.replace(R.id.second_fragment_container, new CardSecondFragment());
                pageId = "305";
                break;
            default:
                break;
        }

        EventLogger.logPage(pageId);

        // TRANSIT_NONE leaves the visual entry to this activity's own animations.
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
        // Runs the replace at once rather than on a later pass of the main loop, so the fragment
        // is attached when this method returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Called directly from initLayout for the launch intent, and by the system for later intents.
     * Each call replaces the fragment in the container.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        // All fields below are overwritten for each intent. When vi_params is absent, the previous
        // geometry stays, and startEnterAnimation returns early because viParams is null.
        viParams = intent.getParcelableExtra("vi_params");
        fragmentId = intent.getIntExtra("fragment_id", -1);
        // Read from the shared cache under a fixed key for every intent; a null result simply
        // shows no image in the snapshot view.
        snapshotBitmap = SnapshotCache.get(this).get("snapshot_for_second_screen_key");

        if (viParams != null)
        {
            cardY = viParams.getCardY();
            cardHeight = viParams.getCardHeight();
            snapshotX = viParams.getSnapshotX();
            snapshotY = viParams.getSnapshotY();
            snapshotWidth = viParams.getSnapshotWidth();
            snapshotHeight = viParams.getSnapshotHeight();
        }

        this.addFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only fragment_id is saved; onCreate copies it back into the intent on recreation.
        outState.putInt("fragment_id", fragmentId);
    }

    @Override
    public void onClick(View v)
    {
        if (v == closeButton)
        {
            // The event id is pageId followed by "9", so "302" gives "3029".
            EventLogger.logEvent(pageId + "9", null);
            this.closeWithAnimation();
        }
    }

    @Override
    public View getTitleView()
    {
        // Returns the first child of the title layout, or null when no title view has been added;
        // setTitleView appends, so after two calls this still returns the first view.
        return ((LinearLayout) findViewById(R.id.second_page_title_layout)).getChildAt(0);
    }

    @Override
    public void setTitleView(View titleview)
    {
        ((LinearLayout) findViewById(R.id.second_page_title_layout)).addView(titleview);
    }

    @Override
    public void applyWhiteBackground()
    {
        // Switches the card frame to its white style and changes the divider colour and the close
        // button's bottom margin to match; the margin only takes effect once the params are set
        // back on the button.
        cardFrameLayout.setBgType("white");
        findViewById(R.id.second_page_close_button_divier).setBackgroundColor(getResources().getColor(R.color.second_page_divider_color_for_white_background, null));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.second_page_close_button_bottom_margin_for_white_background);
        closeButton.setLayoutParams(params);
    }

    @Override
    public void setCardSize(int width, int height)
    {
        cardFrameLayout.setPatternWithTint(width, height);
    }

    @Override
    public void setCardPosition(int gravity, int imageResId)
    {
        cardFrameLayout.setOverlayGradient(gravity, imageResId);
    }

    @Override
    public void setTitleBottomMargin(int dimenId)
    {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.second_page_title_layout).getLayoutParams();
        // dimenId is a dimension resource id, resolved to pixels here; setting the params again
        // makes the layout pick up the new margin.
        params.bottomMargin = getResources().getDimensionPixelSize(dimenId);
        findViewById(R.id.second_page_title_layout).setLayoutParams(params);
    }

    @Override
    public void setTitleTopMargin(int dimenId)
    {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.second_page_title_layout).getLayoutParams();
        // Same pattern as setTitleBottomMargin, applied to the top margin.
        params.topMargin = getResources().getDimensionPixelSize(dimenId);
        findViewById(R.id.second_page_title_layout).setLayoutParams(params);
    }

    @Override
    public void setCloseButtonTextColor()
    {
        closeButton.setTextColor(getResources().getColor(R.color.borderless_button_dark_text_color, null));
    }

    @Override
    public void closeWithAnimation()
    {
        // Finishes through finishActivity once the exit fade ends. If an exit animation is already
        // running, this listener is never attached, and that animation's own listener decides how
        // the activity ends.
        this.runExitAnimation(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                finishActivity();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
    }

    @Override
    public void startEnterAnimation()
    {
        // Runs only when the current intent supplied vi_params; viParams is cleared at the end, so
        // a second call does nothing.
        if (viParams == null)
            return;

        // With animTime 500 ms and a factor of 0.666, remainedTime is 333 ms and
        // fadeInSlidingDelayTime is 350 ms. The snapshot fades out and the background dims over
        // the first 333 ms, the card grows and slides for the full 500 ms, and the title and
        // footer fade in from 350 ms to 683 ms.
        long animTime = 500;
        float animTimeFactor = 0.666f;

        // The card starts at the size and position it had on the previous screen, and all page
        // content starts fully transparent.
        cardFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) cardHeight));
        cardFrameLayout.setY(cardY);
        titleLayout.setAlpha(0.f);
        fragmentContainer.setAlpha(0.f);
        footerLayout.setAlpha(0.f);
        // The card's snapshot is laid over it at its old on-screen bounds and fades away while the
        // real card expands.
        snapshotView.setImageBitmap(snapshotBitmap);
        snapshotView.setVisibility(View.VISIBLE);
        snapshotView.setX(snapshotX);
        snapshotView.setY(snapshotY);
        snapshotView.getLayoutParams().height = snapshotHeight;
        snapshotView.getLayoutParams().width = snapshotWidth;

        AppLog.log("SecondScreenActivity", "x", snapshotX);
        AppLog.log("SecondScreenActivity", "y", snapshotY);

        // Must be set before animateBackgroundDim, which captures the root's current background
        // drawable and animates that drawable's alpha.
        rootLayout.setBackgroundColor(Color.BLACK);

        long fadeInSlidingDelayTime = (long) ((animTime * 0.7f));
        long remainedTime = (long) (animTime * animTimeFactor);

        fadeOutAndRecycle(snapshotView, new FadeInterpolator(), remainedTime, 0L);

        expandHeight(cardFrameLayout, new MoveInterpolator(), animTime, 0L);

        animateSlideY(cardFrameLayout, new MoveInterpolator(), animTime, 0L);

        animateBackgroundDim(rootLayout, new FadeInterpolator(), remainedTime, 0L);

        fadeIn(titleLayout, new FadeInterpolator(), remainedTime, fadeInSlidingDelayTime);
        fadeIn(footerLayout, new FadeInterpolator(), remainedTime, fadeInSlidingDelayTime);
        // The fragment content fades in last, over 100 ms starting at 517 ms, just after the card
        // finishes its 500 ms expansion.
        fadeIn(fragmentContainer, new FadeInterpolator(), 100L, 517L);
        viParams = null;
    }

    private void runExitAnimation(Animator.AnimatorListener animatorListener)
    {
        // Repeated close clicks or back presses during the 250 ms exit start nothing new, and
        // their listeners are dropped.
        if (!isClosing)
        {
            isClosing = true;

            long animTime = 250L;

            // Cubic ease-in-out curve shared by the shrink and the fade so the two stay in step;
            // only the fade gets the listener, so the activity ends when the fade ends.
            PathInterpolator interpolator = new PathInterpolator(0.1f, 0.f, 0.9f, 1.f);
            shrinkScale(rootLayout, interpolator, animTime, 0L);
            fadeOut(rootLayout, interpolator, animTime, 0L, animatorListener);
        }
    }

    private void finishActivity()
    {
        finish();
        // Zero for both resources turns off the system window transition, because the exit
        // animation has already played.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed()
    {
        this.runExitAnimation(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                finishBackPressed();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
    }

    private void finishBackPressed()
    {
        // Needs the superclass call because this class's onBackPressed only starts the exit
        // animation.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }


    private ValueAnimator fadeIn(final View view, final TimeInterpolator interpolator, final long duration, final long delayTime)
    {
        final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.f, 1.f);
        fadeInAnimator.setInterpolator(interpolator);
        fadeInAnimator.setDuration(duration);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                final float alpha = (Float) animation.getAnimatedValue();
                view.setAlpha(alpha);
                view.requestLayout();
            }
        });

        // A start delay is applied only for positive values, so 0 starts at once; each frame sets
        // the alpha and requests a layout.
        if (delayTime > 0)
            fadeInAnimator.setStartDelay(delayTime);
        fadeInAnimator.start();

        return fadeInAnimator;
    }

    private ValueAnimator animateBackgroundDim(final View view, final TimeInterpolator interpolator, final long duration, final long delayTime)
    {
        // Animates the background alpha from 0 to 0.4, which is 0 to 102 out of 255, so the black
        // root goes from transparent to 40 percent black.
        final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.f, 0.4f);
        fadeInAnimator.setInterpolator(interpolator);
        fadeInAnimator.setDuration(duration);

        // The drawable is captured once, before the animation starts; a background set on the view
        // later is not animated.
        final Drawable background = view.getBackground();
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                final float alpha = (Float) animation.getAnimatedValue();
                background.setAlpha((int) (alpha * 255));
                view.setBackground(background);
                view.requestLayout();
            }
        });

        if (delayTime > 0)
            fadeInAnimator.setStartDelay(delayTime);
        fadeInAnimator.start();

        return fadeInAnimator;
    }

    private ValueAnimator fadeOutAndRecycle(final View view, final TimeInterpolator interpolator, final long duration, final long delayTime)
    {
        final ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.f, 0.f);
        fadeOutAnimator.setInterpolator(interpolator);
        fadeOutAnimator.setDuration(duration);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                final float alpha = (Float) animation.getAnimatedValue();
                view.setAlpha(alpha);
                view.requestLayout();
            }
        });
        fadeOutAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // At the end the snapshot view leaves the layout and the bitmap is recycled, so
                // snapshotBitmap must not be drawn after this; a later intent reads the bitmap
                // from the cache again.
                view.setVisibility(View.GONE);
                if (snapshotBitmap != null)
                    snapshotBitmap.recycle();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });

        if (delayTime > 0)
            fadeOutAnimator.setStartDelay(delayTime);
        fadeOutAnimator.start();

        return fadeOutAnimator;
    }

    private ValueAnimator animateSlideY(final View view, final TimeInterpolator interpolator, final long duration, final long delayTime)
    {
        // Progress runs from 1 to 0 and y is progress times cardY, so the view moves from cardY to
        // the top; with cardY 400, progress 0.5 puts it at 200.
        final ValueAnimator translateY = ValueAnimator.ofFloat(1.f, 0.f);
        translateY.setInterpolator(interpolator);
        translateY.setDuration(duration);
        translateY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                final float progress = (Float) animation.getAnimatedValue();
                view.setY(progress * cardY);
                view.requestLayout();
            }
        });

        if (delayTime > 0)
            translateY.setStartDelay(delayTime);
        translateY.start();

        return translateY;
    }

    private ValueAnimator expandHeight(final View card, final TimeInterpolator interpolator, final long duration, final long delayTime)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float winHeight = metrics.heightPixels;

        // The ratio runs from cardHeight over the window height to 1: with cardHeight 600 and a
        // 2000-pixel window, the card grows from 0.3 to 1.0 of the window, that is from 600 to
        // 2000 pixels. winHeight is a float, so the division keeps its fraction.
        final ValueAnimator animator = ValueAnimator.ofFloat(cardHeight / winHeight, 1);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                final float ratio = (Float) animation.getAnimatedValue();
                final float resultHeight = winHeight * ratio;
                // The new height is written into the existing layout params and applied by
                // requestLayout.
                card.getLayoutParams().height = ((int) (resultHeight));
                card.requestLayout();
            }
        });

        if (delayTime > 0)
            animator.setStartDelay(delayTime);
        animator.start();

        return animator;
    }

    private ValueAnimator shrinkScale(final View view, final TimeInterpolator interpolator, final long duration, final long delayTime)
    {
        // Shrinks from full size to 98 percent about the view's pivot while the same view fades
        // out.
        final ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(1.f, 0.98f);
        shrinkAnimator.setInterpolator(interpolator);
        shrinkAnimator.setDuration(duration);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                final float scale = (Float) animation.getAnimatedValue();

                view.setScaleX(scale);
                view.setScaleY(scale);
                view.requestLayout();
            }
        });

        if (delayTime > 0)
            shrinkAnimator.setStartDelay(delayTime);
        shrinkAnimator.start();

        return shrinkAnimator;
    }

    private ValueAnimator fadeOut(final View view, final TimeInterpolator interpolator, final long duration, final long delayTime, final Animator.AnimatorListener animatorListener)
    {
        final ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.f, 0.f);
        fadeOutAnimator.setInterpolator(interpolator);
        fadeOutAnimator.setDuration(duration);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                final float alpha = (Float) animation.getAnimatedValue();
                view.setAlpha(alpha);
                view.requestLayout();
            }
        });
        // The caller's listener is attached here, so its onAnimationEnd runs when the fade
        // completes.
        fadeOutAnimator.addListener(animatorListener);

        if (delayTime > 0)
            fadeOutAnimator.setStartDelay(delayTime);
        fadeOutAnimator.start();

        return fadeOutAnimator;
    }

    private void updateFooterScreenY()
    {
        int[] footerScreenPosition = new int[2];
        footerLayout.getLocationOnScreen(footerScreenPosition);
        // Index 1 of the location array is the y coordinate on screen.
        footerScreenY = footerScreenPosition[1];
    }

    @Override
    public int getFooterY()
    {
        // Measured again on every call, so the value reflects where the footer is now rather than
        // where it was at launch.
        updateFooterScreenY();
        return footerScreenY;
    }
}
