/*
 * Shows one card's detail fragment in a full-screen activity, with an animated transition from the
 * card's on-screen position. Setup reads the launching intent: the card geometry parcel, an
 * integer fragment id and a cached card snapshot bitmap, and then commits the matching fragment
 * synchronously. When playEnterAnimation is invoked, the snapshot fades out while the card frame
 * grows from the card's height and top to the full window, and the chrome and fragment fade in.
 * Closing by button or back runs a shared shrink-and-fade exit, guarded by the animating flag,
 * before finishing with the window transition suppressed. Fragments reach the title bar and footer
 * position through the SecondScreenController methods.
 */
package com.samsung.android.app.spage.cardfw.cpi.secondscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.calendar.secondpage.CalendarListFragment;
import com.samsung.android.app.spage.card.calendar.secondpage.CalendarSecondPageFragment;
import com.samsung.android.app.spage.card.foursquare.FoursquareNearbyFragment;
import com.samsung.android.app.spage.card.linkedin.postmeeting.ui.LinkedInPostMeetingFragment;
import com.samsung.android.app.spage.cardfw.cpi.cache.BitmapCache;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleButton;
import com.samsung.android.app.spage.common.analytics.Analytics;
import com.samsung.android.app.spage.common.feature.FeatureConfig;
import com.samsung.android.app.spage.common.internal.ActivityResultDispatcher;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.main.BaseActivity;
import com.samsung.android.animation.interpolator.FadeInterpolator;
import com.samsung.android.animation.interpolator.MotionInterpolator;

/**
 * Activity that contains SecondScreen card's detail UI
 */
public class SecondScreenActivity extends BaseActivity implements View.OnClickListener, SecondScreenController {

    /**
     * Set from the intent in onNewIntent and cleared after the enter animation runs, so that
     * animation plays at most once per parcel.
     */
    private SecondScreenViParams viParams = null;

    private CardFrameLayout cardFrameLayout;
    private LinearLayout titleLayout;
    private CustomScaleButton closeButton;
    private LinearLayout footerLayout;
    private ImageView snapshotView;
    private RelativeLayout pageLayout;

    /**
     * Cached screen y of the footer, refreshed on every getFooterY call.
     */
    private int footerY;

    /**
     * Taken from the shared BitmapCache and recycled when the snapshot fade-out ends; it must not
     * be drawn after that.
     */
    private Bitmap snapshot;
    /**
     * Card geometry in pixels, copied from viParams; stays 0 when no parcel was supplied.
     */
    private int cardHeight;
    private int cardTop;

    private int snapshotX;
    private int snapshotY;
    private int snapshotHeight;
    private int snapshotWidth;

    private int fragmentId;
    private LinearLayout fragmentContainer;
    private LinearLayout contentContainer;

    /**
     * Analytics screen code chosen by addFragment; an unknown fragment id leaves the previous
     * value in place.
     */
    private String screenCode;

    /**
     * Boxed flag, first set to false by addFragment, which runs from onNewIntent during setup, so
     * it is non-null before any exit can start.
     */
    private Boolean animating;
    private ValueAnimator expandAnimator;

    private View decorView;
    /**
     * Height of the visible display frame, used by expandHeight to turn heights into fractions and
     * back.
     */
    private int windowHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes the saved id back into the intent so that onNewIntent(getIntent()) in setUpViews
        // rebuilds the same fragment after recreation.
        if (savedInstanceState != null) {
            getIntent().putExtra("fragment_id", savedInstanceState.getInt("fragment_id", -1));
        }
        setUpViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Drops any system UI visibility listener on the decor view while the activity is not in
        // the foreground.
        decorView.setOnSystemUiVisibilityChangeListener(null);
        super.onPause();
    }

    private void setUpViews() {
        setContentView(R.layout.second_screen_layout);

        // Must follow setContentView, because addFragment replaces into second_fragment_container
        // and executes the transaction immediately.
        onNewIntent(getIntent());

        findViews();

        closeButton = (CustomScaleButton) findViewById(R.id.second_page_close_button);
        closeButton.setOnClickListener(this);

        decorView = getWindow().getDecorView();

        // The visible display frame excludes areas covered by system decorations, so windowHeight
        // can be smaller than the physical display.
        Rect rectangle = new Rect();
        decorView.getWindowVisibleDisplayFrame(rectangle);
        windowHeight = rectangle.height();
    }

    private void findViews() {
        cardFrameLayout = (CardFrameLayout) findViewById(R.id.second_page_card_frame_layout);
        contentContainer = (LinearLayout) findViewById(R.id.second_page_content_container);
        titleLayout = (LinearLayout) findViewById(R.id.second_page_title_layout);
        fragmentContainer = (LinearLayout) findViewById(R.id.second_fragment_container);
        footerLayout = (LinearLayout) findViewById(R.id.second_page_footer);
        snapshotView = (ImageView) findViewById(R.id.second_page_card_snapshot);
        pageLayout = (RelativeLayout) findViewById(R.id.second_page_layout);
    }

    /**
     * Resets the exit guard, then picks the fragment and analytics code from fragmentId.
     */
    private void addFragment() {
        animating = false;
        Logger.log("SecondScreenActivity", "addFragment", fragmentId);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Ids 3 and 4 both open the nearby fragment. Any other id, including the -1 default, adds
        // no fragment, yet the empty transaction is still committed.
        switch (fragmentId) {
            case 1:
                // The feature flag decides which calendar fragment class is used; both go under
                // the tag "calendar".
                Fragment fragment = FeatureConfig.useCalendarSecondPage ? new CalendarSecondPageFragment() : new CalendarListFragment();
                transaction.replace(R.id.second_fragment_container, fragment, "calendar");
                screenCode = "302";
                break;
            case 2:
                transaction.replace(R.id.second_fragment_container, new LinkedInPostMeetingFragment(), "linkedin");
                screenCode = "305";
                break;
            case 3:
            case 4:
                transaction.replace(R.id.second_fragment_container, new FoursquareNearbyFragment(), "nearby");
                screenCode = "303";
                break;
        }
        if (!TextUtils.isEmpty(screenCode)) {
            Analytics.logScreen(screenCode);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // executePendingTransactions runs the commit now, so the fragment is attached before
        // addFragment returns.
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // A missing parcel leaves viParams null, and playEnterAnimation then does nothing.
        viParams = newIntent.getParcelableExtra("vi_params");
        fragmentId = newIntent.getIntExtra("fragment_id", -1);

        snapshot = BitmapCache.getInstance(this).getBitmap("snapshot_for_second_screen_key");
        if (viParams != null) {
            cardTop = viParams.getCardTop();
            cardHeight = viParams.getCardHeight();

            snapshotX = viParams.getSnapshotX();
            snapshotY = viParams.getSnapshotY();
            snapshotWidth = viParams.getSnapshotWidth();
            snapshotHeight = viParams.getSnapshotHeight();
        }
        addFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the fragment id survives recreation; onCreate copies it back into the intent.
        outState.putInt("fragment_id", fragmentId);
    }

    @Override
    public void onClick(View view) {
        // The close event code is the screen code with "9" appended, e.g. "302" becomes "3029".
        if (view == closeButton) {
            // Analytics
            Analytics.logEvent(screenCode + "9");
            // Analytics End
            closeWithAnimation();
        }
    }

    @Override
    public View getTitleView() {
        // Returns the first child of the title layout; ViewGroup.getChildAt returns null when no
        // title view was added.
        return ((LinearLayout) findViewById(R.id.second_page_title_layout)).getChildAt(0);
    }

    @Override
    public void setTitleView(View view) {
        ((LinearLayout) findViewById(R.id.second_page_title_layout)).addView(view);
    }

    @Override
    public void removeTitleView(View view) {
        ((LinearLayout) findViewById(R.id.second_page_title_layout)).removeView(view);
    }

    /**
     * Arguments are dimension resource ids, converted here to pixel sizes. The cast requires the
     * title layout's parent to supply MarginLayoutParams, and the params are set again so the new
     * margins are laid out.
     */
    @Override
    public void setTitleMargins(int topId, int bottomId, int leftId, int rightId) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.second_page_title_layout).getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(topId);
        params.bottomMargin = getResources().getDimensionPixelSize(bottomId);
        params.leftMargin = getResources().getDimensionPixelSize(leftId);
        params.rightMargin = getResources().getDimensionPixelSize(rightId);
        findViewById(R.id.second_page_title_layout).setLayoutParams(params);
    }

    @Override
    public void closeWithAnimation() {
        // Only onAnimationEnd acts; when the fade-out ends, the activity finishes without a window
        // transition.
        startExitAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                SecondScreenActivity.this.finishActivity();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Do nothing
            }
        });
    }

    @Override
    public void playEnterAnimation() {
        // Timeline for the animations below: the snapshot fades over 0 to 333 ms, and the frame
        // grows and slides over 0 to 500 ms. The background darkens over 0 to 333 ms, the title
        // and footer fade in over 350 to 683 ms, and the fragment fades in over 517 to 617 ms.
        if (viParams != null) {
            // The frame starts at exactly the card's size and position so that the growth begins
            // where the card was.
            cardFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cardHeight));
            cardFrameLayout.setY(cardTop);

            // init invisible
            titleLayout.setAlpha(0);
            fragmentContainer.setAlpha(0);
            footerLayout.setAlpha(0);

            Logger.log("SecondScreenActivity", "x", snapshotX);
            Logger.log("SecondScreenActivity", "y", snapshotY);

            // A solid black background gives fadeInBackground a ColorDrawable whose alpha it can
            // animate.
            pageLayout.setBackgroundColor(Color.BLACK);
            // The snapshot is placed at its recorded coordinates over the frame; a recycled or
            // absent bitmap is skipped.
            if (snapshot != null && !snapshot.isRecycled()) {
                snapshotView.setImageBitmap(snapshot);
                snapshotView.setVisibility(View.VISIBLE);
                snapshotView.setX(snapshotX);
                snapshotView.setY(snapshotY);
                snapshotView.getLayoutParams().height = snapshotHeight;
                snapshotView.getLayoutParams().width = snapshotWidth;

                fadeOutSnapshot(snapshotView, new FadeInterpolator(), 333, 0);
            }

            expandHeight(cardFrameLayout, new MotionInterpolator(), 500, 0);
            moveOutY(cardFrameLayout, new MotionInterpolator(), 500, 0);
            fadeInBackground(pageLayout, new FadeInterpolator(), 333, 0);
            fadeIn(titleLayout, new FadeInterpolator(), 333, 350);
            fadeIn(footerLayout, new FadeInterpolator(), 333, 350);
            fadeIn(fragmentContainer, new FadeInterpolator(), 100, 350 + 167);

            // Clearing the parcel makes later calls return at once.
            viParams = null;
        }
    }

    private void startExitAnimation(Animator.AnimatorListener listener) {
        // While an exit runs, further close clicks or back presses are ignored. Only addFragment
        // sets the flag back to false.
        if (!animating) {
            animating = true;
            // Scale and fade run in parallel for 250 ms; only the fade carries the listener, so
            // finishing is tied to the end of the fade.
            scaleDown(pageLayout, new PathInterpolator(0.1f, 0f, 0.9f, 1f),
                    250, 0);
            fadeOut(pageLayout, new PathInterpolator(0.1f, 0f, 0.9f, 1f),
                    250, 0, listener);
        }
    }

    private void finishActivity() {
        finish();
        // Zero animations stop the system from playing a window transition on top of the custom
        // exit.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Same exit animation as the close button, but it ends by completing the normal back
        // handling.
        startExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishAfterBackAnimation();
            }
        });
    }

    private void finishAfterBackAnimation() {
        // Calls the superclass directly; calling onBackPressed() would re-enter the override,
        // whose guard is already set, and nothing would finish.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Animates alpha from 0 to 1; the start delay is applied only when positive.
     */
    private ValueAnimator fadeIn(final View view, TimeInterpolator interpolator, long duration,
                                 long delay) {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                view.requestLayout();
            }
        });

        if (delay > 0) {
            anim.setStartDelay(delay);
        }

        anim.start();
        return anim;
    }

    /**
     * The drawable is read once. The 0 to 0.4 value is mapped to a 0 to 255 alpha, e.g. 0.2
     * becomes 51, and the final value 0.4 gives 102. The drawable is set again on each frame.
     */
    private ValueAnimator fadeInBackground(final View view, TimeInterpolator interpolator, long duration,
                                           long delay) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 0.4f);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        final Drawable drawable = view.getBackground();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                drawable.setAlpha((int) (value * 255));
                view.setBackground(drawable);
                view.requestLayout();
            }
        });

        if (delay > 0) {
            anim.setStartDelay(delay);
        }

        anim.start();
        return anim;
    }

    /**
     * Fades the snapshot view from 1 to 0, skipping frames once the bitmap is recycled.
     */
    private ValueAnimator fadeOutSnapshot(final View view, TimeInterpolator interpolator, long duration,
                                          long delay) {
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                if (snapshot == null || snapshot.isRecycled())
                    return;
                float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                view.requestLayout();
            }
        });
        // The view is hidden only if the bitmap was still live, and then the bitmap is recycled,
        // freeing the cached snapshot.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (snapshot != null && !snapshot.isRecycled()) {
                    view.setVisibility(View.GONE);
                }
                if (snapshot != null) {
                    snapshot.recycle();
                }
            }
        });

        if (delay > 0) {
            anim.setStartDelay(delay);
        }

        anim.start();
        return anim;
    }

    /**
     * Interpolates y from cardTop down to 0; for example, with cardTop 600, a value of 0.5 places
     * the view at 300.
     */
    private ValueAnimator moveOutY(final View view, TimeInterpolator interpolator, long duration,
                                   long delay) {
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setY(value * cardTop);
                view.requestLayout();
            }
        });
        // The end handler pins y at exactly 0. Cancel and pause call end() to jump to that final
        // state, so the frame never stays part way.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setY(0);
                view.requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Logger.log("SecondScreenActivity", "move background animation is canceled");
                animator.end();
            }

            @Override
            public void onAnimationPause(Animator animator) {
                Logger.log("SecondScreenActivity", "move background animation is paused");
                animator.end();
            }
        });

        if (delay > 0) {
            anim.setStartDelay(delay);
        }

        anim.start();

        return anim;
    }

    /**
     * Animates the height as a fraction of windowHeight: with a card of 480 and a window of 1920
     * it runs 0.25 to 1, so the height goes from 480 to 1920 px.
     */
    private ValueAnimator expandHeight(final View view, TimeInterpolator interpolator, long duration,
                                       long delay) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float toHeight = (float) cardHeight / windowHeight;
        expandAnimator = ValueAnimator.ofFloat(toHeight, 1);
        expandAnimator.setInterpolator(interpolator);
        expandAnimator.setDuration(duration);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                value = value * windowHeight;
                ViewGroup.LayoutParams linearParams = view.getLayoutParams();
                linearParams.height = (int) value;
                view.requestLayout();
            }
        });

        // At the end the fixed pixel height is replaced by MATCH_PARENT, so the frame follows any
        // later change in window size. Cancel and pause force this end state.
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Logger.log("SecondScreenActivity", "expand background animation is canceled");
                animator.end();
            }

            @Override
            public void onAnimationPause(Animator animator) {
                Logger.log("SecondScreenActivity", "expand background animation is paused");
                animator.end();
            }
        });

        if (delay > 0) {
            expandAnimator.setStartDelay(delay);
        }

        expandAnimator.start();

        return expandAnimator;
    }

    /**
     * Shrinks scale from 1 to 0.98, a 2% reduction, about the view's pivot.
     */
    private ValueAnimator scaleDown(final View view, TimeInterpolator interpolator, long duration,
                                    long delay) {
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0.98f);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
                view.requestLayout();
            }
        });

        if (delay > 0) {
            anim.setStartDelay(delay);
        }

        anim.start();
        return anim;
    }

    /**
     * Fades alpha from 1 to 0 and attaches the caller's listener, which is the hook that finishes
     * the activity.
     */
    private ValueAnimator fadeOut(final View view, TimeInterpolator interpolator, long duration,
                                  long delay, Animator.AnimatorListener animEndListener) {
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                view.requestLayout();
            }
        });
        anim.addListener(animEndListener);

        if (delay > 0) {
            anim.setStartDelay(delay);
        }

        anim.start();
        return anim;
    }

    private void measureFooterY() {
        int location[] = new int[2];
        // Screen coordinates come back as [x, y]; only y is kept.
        footerLayout.getLocationOnScreen(location);
        footerY = location[1];
    }

    @Override
    public int getFooterY() {
        measureFooterY();
        return footerY;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("SecondScreenActivity", "onActivityResult", requestCode, resultCode);

        // Only request code 2100 is forwarded to the shared dispatcher; every other result is
        // dropped, and the superclass is not called.
        switch (requestCode) {
            case 2100:
                ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
