/*
 * ScrollView whose touch scrolling can be switched off with setEnabledScrolling; it starts
 * enabled.
 */
package com.samsung.android.app.spage.game.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {
    private boolean scrollingEnabled = true;

    public ScrollViewEx(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consume touches without scrolling while scrolling is disabled.
        if (!this.scrollingEnabled) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Takes effect on the next touch event, so a drag in progress stops at its next move; only
     * onTouchEvent reads the flag, so calls such as scrollTo still scroll.
     */
    public void setEnabledScrolling(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    public ScrollViewEx(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
