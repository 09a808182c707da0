/*
 * Plain TextView that fades itself in from transparent each time its text changes to a different
 * value. One animator per view is created on the first change and reused after that.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.android.animation.interpolator.FadeInterpolator;

@SuppressLint({"AppCompatCustomView"})
public class AnimatedTextView extends TextView {
    private static final FadeInterpolator fadeInterpolator = new FadeInterpolator();
    private ObjectAnimator fadeAnimator;

    public AnimatedTextView(Context context) {
        this(context, null);
    }

    public AnimatedTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public AnimatedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public AnimatedTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public void setText(CharSequence text, BufferType type) {
        // A null text becomes the empty string, so clearing an already empty view starts no fade.
        if (text == null) {
            text = "";
        }
        CharSequence exist = getText();
        // The current text is compared as a String, and an unchanged text skips the animation.
        // super.setText still runs in every case.
        if (!(exist == null ? "" : exist.toString()).equals(text)) {
            if (this.fadeAnimator == null) {
                this.fadeAnimator = new ObjectAnimator();
                this.fadeAnimator.setPropertyName("alpha");
                this.fadeAnimator.setInterpolator(fadeInterpolator);
                this.fadeAnimator.setDuration(333);
                this.fadeAnimator.setFloatValues(0.0f, 1.0f);
                this.fadeAnimator.setTarget(this);
            }
            // The start is posted, so the fade from alpha 0 to 1 over 333 ms begins after the new
            // text has been set below.
            post(this.fadeAnimator::start);
        }
        super.setText(text, type);
    }
}
