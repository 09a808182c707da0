/*
 * Fades the view itself in, alpha 0 to 1 over 333 ms, each time setText is given text that differs
 * from what is shown. The animator is built once in the constructor and targets this view.
 */
package com.samsung.android.app.spage.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.android.b.a.c_2;

public class AnimatedTextView extends TextView {
    protected static final c_2 interpolator = new c_2();

    private ObjectAnimator fadeAnimator;

    public AnimatedTextView(Context context) {
        this(context, null);
    }

    public AnimatedTextView(Context context, AttributeSet attrs) {
        // Uses the platform text view style as the default, as a plain TextView does.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AnimatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AnimatedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAnimator();
    }

    private void initAnimator() {
        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setInterpolator(interpolator);
        fadeAnimator.setDuration(333);
        fadeAnimator.setFloatValues(0f, 1f);
        fadeAnimator.setTarget(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            // Null becomes an empty string, so the comparison below and the call to super both get
            // a non-null value.
            text = "";
        }

        CharSequence oldText = getText();
        String oldTextStr = oldText != null? oldText.toString(): "";

        // The null check matters because TextView's constructor calls setText before initAnimator
        // has run. String.equals is true only for a String with the same characters, so spanned
        // text always restarts the fade.
        if (fadeAnimator != null && !oldTextStr.equals(text)) {
            fadeAnimator.start();
        }

        super.setText(text, type);
    }
}
