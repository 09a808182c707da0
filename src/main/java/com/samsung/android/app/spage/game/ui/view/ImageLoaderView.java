/*
 * Image view that loads a picture from a string through ImageLoader; the shorter constructors pass
 * a null AttributeSet and a defStyleAttr of 0 on.
 */
package com.samsung.android.app.spage.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.m;

import com.bumptech.glide.load.q.d.g_2;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.ui.common.ImageLoader;

public class ImageLoaderView extends m {
    public ImageLoaderView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Builds the request for str from ImageLoader.with(this), gives game_shape_image_load_error to
     * both U and i, passes g_2.h(300) to E0 and ends with u0(this).
     */
    public void loadImage(String str) {
        ImageLoader.with(this).e().z0(str).c().U(R.drawable.game_shape_image_load_error).i(R.drawable.game_shape_image_load_error).E0(g_2.h(300)).u0(this);
    }

    public ImageLoaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ImageLoaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
