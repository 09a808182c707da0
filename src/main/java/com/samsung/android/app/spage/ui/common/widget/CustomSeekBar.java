/*
 * Seek bar that can be locked: while seekEnabled is false it ignores touch and key input, cannot
 * take focus and tints its thumb transparent. The constructor reads the lock state and an optional
 * progress drawable from XML, then applies the state once. setSeekEnabled reapplies it only on a
 * real change, and the thumb color comes lazily from ThumbColor.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.AttrStyleableIds;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

@SuppressLint("ClickableViewAccessibility")
public class CustomSeekBar extends AppCompatSeekBar {
    private boolean seekEnabled = true;
    private final Lazy thumbColorLazy;

    public CustomSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.thumbColorLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ThumbColor(context));
        // Index 0 holds the progress drawable and index 1 the lock flag, which defaults to
        // enabled; the array is recycled once both are read.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, AttrStyleableIds.CustomSeekBar, 0, 0);
        this.seekEnabled = obtainStyledAttributes.getBoolean(1, true);
        Drawable drawable = obtainStyledAttributes.getDrawable(0);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.basics_progress_bar, null);
        }
        setProgressDrawable(drawable);
        obtainStyledAttributes.recycle();
        // This runs after thumbColorLazy is assigned, because an enabled bar reads the thumb color
        // here.
        applyEnabledState();
    }

    private final void applyEnabledState() {
        // Color 0 is fully transparent ARGB, so a locked bar hides its thumb; the lazy color is
        // resolved only while enabled.
        setThumbTintList(ColorStateList.valueOf(this.seekEnabled ? getThumbColor() : 0));
        setFocusable(this.seekEnabled);
    }

    private final int getThumbColor() {
        return ((Number) this.thumbColorLazy.getValue()).intValue();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The short-circuit skips super entirely when locked, so the event is reported as
        // unhandled.
        return this.seekEnabled && super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.seekEnabled && super.onTouchEvent(motionEvent);
    }

    public final void setSeekEnabled(boolean enabled) {
        if (this.seekEnabled != enabled) {
            this.seekEnabled = enabled;
            applyEnabledState();
        }
    }
}
