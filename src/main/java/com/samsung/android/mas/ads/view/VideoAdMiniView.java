/*
 * Subclass of BaseVideoMiniView that adds no state or behavior: its constructors and the focus
 * override pass every argument straight to the base class.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.mas.internal.ui.BaseVideoMiniView;

public class VideoAdMiniView extends BaseVideoMiniView {

    public VideoAdMiniView(Context context) {
        super(context);
    }

    public VideoAdMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAdMiniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // override methods

    @Override
    public void onWindowFocusTrueForced(boolean hasFocus) {
        // hasFocus is forwarded unchanged, so any effect comes from the base implementation.
        super.onWindowFocusTrueForced(hasFocus);
    }
}
