package com.samsung.android.app.spage.ui.game.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LottieAnimationViewEx extends LottieAnimationView {
   public LottieAnimationViewEx(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public LottieAnimationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public void draw(Canvas canvas) {
      // Layout direction 0 is left-to-right; any other value draws mirrored.
      if (this.getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
         super.draw(canvas);
      } else {
         // Mirror the animation horizontally for right-to-left layouts.
         canvas.save();
         // Scaling x by -1 around the view centre keeps the flipped frame inside the bounds, and
         // save/restore keeps the flip from affecting later drawing.
         canvas.scale(-1.0F, 1.0F, this.getWidth() / 2.0F, this.getHeight() / 2.0F);
         super.draw(canvas);
         canvas.restore();
      }
   }

   /**
    * Visibility 0 cancels a pending fade and shows the view at once, opaque. Any other value first
    * shows the view, fades alpha to 0 over 300 ms, then resets alpha to 1 and applies the requested
    * visibility.
    */
   public final void setFadeEffectInOutVisibility(int visibility) {
      if (visibility == VISIBLE) {
         this.animate().cancel();
         this.setAlpha(1.0F);
         this.setVisibility(VISIBLE);
      } else {
         this.setVisibility(VISIBLE);
         this.animate().alpha(0.0F).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public final void run() {
               LottieAnimationViewEx.this.setAlpha(1.0F);
               LottieAnimationViewEx.this.setVisibility(visibility);
            }
         }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
               // On cancel only the visibility is applied; alpha stays wherever the fade stopped.
               LottieAnimationViewEx.this.setVisibility(visibility);
            }
         }).start();
      }

   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Cancels a pending fade when the view leaves the window; the cancel listener still applies
      // the target visibility.
      this.animate().cancel();
   }

   // Applies the default arguments selected by the mask bits.
   public LottieAnimationViewEx(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }
}
