/*
 * Frame layout that picks its background from the system setting "show_button_background". A value
 * of 1 selects one of two stroke shape drawables, with the black one for bgType "white" and the
 * white one otherwise. A missing setting or any other value gives a borderless ripple. Every
 * constructor calls init, which reads the setting once.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.util.AppContext;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;

public class ShowButtonShapeWrapperFrameLayout extends FrameLayout {
    /**
     * Read on the main thread when the background is applied, so a value set before that posted
     * task runs is used; later changes are not reapplied.
     */
    String bgType;

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public ShowButtonShapeWrapperFrameLayout(Context context) {
        super(context);
        init();
    }

    public ShowButtonShapeWrapperFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowButtonShapeWrapperFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShowButtonShapeWrapperFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Public, so a later call reads the setting again and reapplies the background.
     */
    public void init() {
        // Reads the "show button shapes" setting off the main thread, then applies the background on it
        ThreadUtils.runInBackground(() -> {
            // A missing setting counts as 0 and selects the ripple.
            boolean showButtonBackground = Settings.System.getInt(AppContext.getContentResolver(),
                    "show_button_background", 0) == 1;
            ThreadUtils.runOnMainThread(() -> {
                if (showButtonBackground) {
                    // TextUtils.equals accepts a null bgType, which falls to the white stroke
                    // shape.
                    if (TextUtils.equals(bgType, "white")) {
                        setBackgroundResource(R.drawable.button_shape_drawable_stroke_black_title);
                    } else {
                        setBackgroundResource(R.drawable.button_shape_drawable_stroke_white_title);
                    }
                } else {
                    setBackgroundResource(R.drawable.ripple_effect_borderless);
                }
            });
        });
    }
}
