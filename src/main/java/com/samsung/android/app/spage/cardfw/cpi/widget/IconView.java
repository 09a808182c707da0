/*
 * Shows an icon that first plays a Lottie animation and then brings a still image in on top of it.
 * startAnimation hides the image, rewinds the Lottie view to progress 0 and posts playAnimation
 * 500 ms later. When Lottie reports its start, the listener starts the image animator set. That
 * set's own start listener makes the image visible at zero alpha. isAnimating is set when playback
 * begins and cleared on Lottie end or on any reset; while it is set, new starts are ignored.
 * Detaching cancels the pending post and jumps both animations to their final frame with the image
 * shown.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.util.ViewUtils;

public class IconView extends FrameLayout {
    /**
     * Kept in a field so the same instance can be both posted and removed; removeCallbacks matches
     * by identity, so a new lambda per call could not cancel an earlier post.
     */
    private Runnable animationRunnable = this::playAnimation;

    private Animator.AnimatorListener lottieListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
            AppLog2.log("IconView", "Lottie onAnimationCancel");
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            AppLog2.log("IconView", "Lottie onAnimationEnd");
            // Only a normal Lottie end clears the flag here; a cancel leaves it, and
            // prepareAnimation or finishAnimation reset it instead.
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}

        @Override
        public void onAnimationStart(Animator animator) {
            AppLog2.log("IconView", "Lottie onAnimationStart");
            // Chains the image animator to the Lottie start, so both run together; the set is
            // built on first use.
            getIconAnimation().start();
        }
    };

    private LottieAnimationView lottieView;
    private ImageView imageView;
    private boolean isAnimating;
    /**
     * Built by getIconAnimation on first request and reused afterwards.
     */
    private AnimatorSet iconAnimation = null;

    public IconView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attr, int defStyle) {
        // Inflation happens only when attributes are given, so an instance from the one-argument
        // constructor gets no child views, which the other methods look up.
        if (attr == null) {
            return;
        }

        // Inflate layout
        TypedArray typedArray = context.obtainStyledAttributes(attr, new int[] { android.R.attr.layout }, defStyle, 0);
        // The android:layout attribute lets XML pick another layout, which must still hold both
        // child ids looked up below.
        int layoutId = typedArray.getResourceId(0, R.layout.template_on_boarding_icon_view);
        typedArray.recycle();

        // With attachToRoot true the layout's views are added under this frame and the returned
        // view is this frame, so the lookups search its new children.
        View content = LayoutInflater.from(context).inflate(layoutId, this, true);

        lottieView = (LottieAnimationView) content.findViewById(R.id.icon_view_lottie_view);
        imageView = (ImageView) content.findViewById(R.id.icon_view_image_view);

        lottieView.addAnimatorListener(lottieListener);
    }

    public void setIconBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setIconResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Ignored while playback runs; otherwise it resets first and drops any pending post before
     * posting, so repeated calls within 500 ms yield one playback.
     */
    public void startAnimation() {
        AppLog2.log("IconView", "startAnimation");
        if (!isAnimating) {
            prepareAnimation();
            removeCallbacks(animationRunnable);
            postDelayed(animationRunnable, 500);
        }
    }

    /**
     * Puts both animations at their starting frame: image hidden, image animator cancelled, Lottie
     * at progress 0.
     */
    private void prepareAnimation() {
        AppLog2.log("IconView", "prepareAnimation");
        ViewUtils.setVisibility(imageView, View.GONE);
        getIconAnimation().cancel();
        lottieView.cancelAnimation();
        lottieView.setProgress(0f);
        isAnimating = false;
    }

    /**
     * Counterpart of prepareAnimation for the last frame: end() applies the image animator's final
     * values and Lottie sits at progress 1.
     */
    private void finishAnimation() {
        AppLog2.log("IconView", "finishAnimation");
        getIconAnimation().end();
        ViewUtils.setVisibility(imageView, View.VISIBLE);
        lottieView.cancelAnimation();
        lottieView.setProgress(1f);
        isAnimating = false;
    }

    /**
     * If the view is not shown when the post runs, nothing plays and isAnimating stays false, so a
     * later startAnimation can try again.
     */
    final void playAnimation() {
        if (isShown()) {
            AppLog2.log("IconView", "playAnimation");
            isAnimating = true;
            lottieView.playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending post is removed first so playAnimation cannot fire after detach.
        removeCallbacks(animationRunnable);
        finishAnimation();
    }

    private AnimatorSet getIconAnimation() {
        if (iconAnimation != null) {
            return iconAnimation;
        }

        iconAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.fade_and_scale_animator_set);
        iconAnimation.setTarget(imageView);
        iconAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                AppLog2.log("IconView", "onAnimationCancel");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AppLog2.log("IconView", "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Nothing to do
            }

            @Override
            public void onAnimationStart(Animator animator) {
                AppLog2.log("IconView", "onAnimationStart");
                // Visible but at zero alpha on start, so the image does not appear at full opacity
                // before the animator changes it.
                ViewUtils.setVisibility(imageView, View.VISIBLE);
                imageView.setAlpha(0f);
            }
        });
        return iconAnimation;
    }
}
