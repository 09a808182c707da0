/*
 * Lottie view that mirrors its drawing when the layout direction is not left-to-right and can hide
 * itself with a 300 ms fade, cancelling that fade when shown again or detached from the window.
 */
package com.samsung.android.app.spage.game.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class LottieAnimationViewEx extends LottieAnimationView {
    public LottieAnimationViewEx(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            super.draw(canvas);
            return;
        }
        // Mirror the animation horizontally for right-to-left layouts.
        canvas.save();
        // Flipping around the centre keeps the picture in place: with width 200 the pivot is 100,
        // so a point at x 20 draws at 180.
        canvas.scale(-1.0f, 1.0f, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling means a pending fade's end action, which runs only on normal completion, does
        // not change visibility after detach.
        animate().cancel();
    }

    public void setFadeEffectInOutVisibility(final int visibility) {
        if (visibility == VISIBLE) {
            animate().cancel();
            setAlpha(1.0f);
            setVisibility(VISIBLE);
        } else {
            setVisibility(VISIBLE);
            animate().alpha(0.0f).setDuration(300).withEndAction(new Runnable() {
                public void run() {
                    // Restoring full alpha before applying the requested visibility means the next
                    // show starts opaque.
                    LottieAnimationViewEx.this.setAlpha(1.0f);
                    LottieAnimationViewEx.this.setVisibility(visibility);
                }
            }).start();
        }
    }

    public LottieAnimationViewEx(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
