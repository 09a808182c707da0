/*
 * Decodes a local image through a supplied BitmapSampler and fades every bitmap it shows in over
 * 333 ms. loadImage stores the URI, sampler and sample size and then calls decodeImage.
 * decodeImage asks the sampler to decode, and on callback it shows the bitmap and keeps the
 * result. Every setImageBitmap call, decoded or not, wraps the bitmap in a BitmapDrawable and
 * starts the view's alpha animator on it.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.animation.interpolator.FadeInterpolator;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapSampler;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapSampler.DecodeListener;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapSampler.DecodeResult;

@SuppressLint("AppCompatCustomView")
public class LocalImageView extends ImageView {

    /**
     * Static, so one interpolator instance serves all views.
     */
    private static final FadeInterpolator INTERPOLATOR = new FadeInterpolator();

    private DecodeResult decodeResult;
    private String imageUri;
    private ObjectAnimator alphaAnimator;
    private int sampleSize;
    private BitmapSampler sampler;

    public LocalImageView(Context context) {
        this(context, null);
    }

    public LocalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String uri, BitmapSampler sampler, int sampleSize) {
        AppLog2.log("LocalImageView", "image uri is :" + uri);
        this.sampleSize = sampleSize;
        this.imageUri = uri;
        this.sampler = sampler;
        // The sampler must be non-null whenever the URI is non-empty, since decodeImage calls it.
        decodeImage();
    }

    private void decodeImage() {
        // A null or empty URI decodes nothing and leaves the current image in place.
        if (!TextUtils.isEmpty(imageUri)) {
            // The value returned by decode is kept at once; the callback replaces it only when its
            // result carries a bitmap, and a null bitmap leaves the image unchanged.
            decodeResult = sampler.decode(imageUri, sampleSize, new DecodeListener() {
                @Override
                public void onDecoded(DecodeResult decodeResult) {
                    Bitmap bitmap = decodeResult.getBitmap();
                    if (bitmap != null) {
                        LocalImageView.this.setImageBitmap(bitmap);
                        LocalImageView.this.decodeResult = decodeResult;
                    }
                }
            });
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Goes through fadeIn, so bitmaps set from outside also fade in.
        setImageDrawable(fadeIn(new BitmapDrawable(getResources(), bm)));
    }

    private Drawable fadeIn(Drawable d) {
        Drawable target = d;
        if (d instanceof LayerDrawable) {
            // For a layer drawable only the bottom layer is faded, while the whole drawable is
            // still returned and shown.
            target = ((LayerDrawable) d).getDrawable(0);
        }
        if (target != null) {
            // One animator per view, reused: retargeting and restarting it moves the fade to the
            // newest drawable.
            if (alphaAnimator == null) {
                alphaAnimator = new ObjectAnimator();
                alphaAnimator.setPropertyName("alpha");
                alphaAnimator.setInterpolator(INTERPOLATOR);
                alphaAnimator.setDuration(333);
                // Drawable alpha is an int from 0 to 255, so the animator drives setAlpha on the
                // target with int values.
                alphaAnimator.setIntValues(0, 255);
            }
            target.setAlpha(0);
            alphaAnimator.setTarget(target);
            alphaAnimator.start();
        }
        return d;
    }
}
