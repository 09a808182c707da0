/*
 * Loads an image by URI through LocalImageLoader at a requested size and fades each new bitmap in.
 * setImage stores the URI, loader and size, then starts a load. The load listener puts the
 * delivered bitmap in the view and records the result. animateDrawable sets the new drawable's
 * alpha to 0 and animates it to 255 over 333 ms, so every bitmap set here fades in.
 */
package com.samsung.android.app.spage.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.app.spage.util.LocalImageLoader;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.b.a.c_2;

public class LocalImageView extends ImageView {
    private static final c_2 interpolator = new c_2();

    private String imageUri;
    private LocalImageLoader imageLoader;
    /**
     * First holds the LoadResult returned by load, then the delivered result once a bitmap has
     * arrived.
     */
    private LocalImageLoader.LoadResult currentRequest;
    private int requestSize;

    private ObjectAnimator fadeAnimator;

    public LocalImageView(Context context) {
        this(context, null);
    }

    public LocalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAnimator();
    }

    private void initAnimator() {
        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setInterpolator(interpolator);
        fadeAnimator.setDuration(333);
        // Integer values because a drawable's alpha property takes 0 to 255, not the view's 0 to 1
        // float.
        fadeAnimator.setIntValues(0, 255);
    }

    /**
     * The loader must be non-null whenever uri is non-empty. A null or empty uri skips the load
     * and leaves the current image on screen.
     */
    public void setImage(String uri, LocalImageLoader loader, int requestSize) {
        AppLog2.debug("LocalImageView", "image uri is :"+uri);
        this.requestSize = requestSize;
        this.imageUri = uri;
        this.imageLoader = loader;
        loadImage();
    }

    private void loadImage() {
        if (!TextUtils.isEmpty(imageUri)) {
            currentRequest = imageLoader.load(imageUri, requestSize, new LocalImageLoader.LoadListener() {
                @Override
                public void onLoaded(LocalImageLoader.LoadResult result) {
                    Bitmap bitmap = result.getBitmap();
                    // A result without a bitmap is ignored, so the previous image stays.
                    if (bitmap != null) {
                        setImageBitmap(bitmap);
                        currentRequest = result;
                    }
                }
            });
        }
    }
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Every call wraps the bitmap in a new BitmapDrawable and restarts the fade, even for the
        // same bitmap.
        setImageDrawable(animateDrawable(new BitmapDrawable(getResources(), bm)));
    }

    private Drawable animateDrawable(Drawable dest) {
        Drawable target = dest;
        // For a layered drawable, only the bottom layer, index 0, fades.
        if (dest instanceof LayerDrawable) {
            target = ((LayerDrawable) dest).getDrawable(0);
        }

        if (fadeAnimator != null && target != null) {
            target.setAlpha(0);
            fadeAnimator.setTarget(target);
            fadeAnimator.start();
        }

        return dest;
    }
}
