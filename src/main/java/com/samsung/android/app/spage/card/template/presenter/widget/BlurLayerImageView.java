/*
 * Shows a blurred copy of each bitmap it is given instead of the bitmap itself. A null bitmap
 * clears the image at once. A new bitmap is blurred through BlurBuilder, and the result is shown
 * only if that bitmap is still the latest request, so a slower blur of an older bitmap can't
 * overwrite a newer one.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.internalcpi.blur.BlurBuilder;

public class BlurLayerImageView extends AnimatedImageView {
    private Bitmap sourceBitmap;
    private Bitmap requestedBitmap;

    public BlurLayerImageView(Context context) {
        this(context, null);
    }

    public BlurLayerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurLayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        requestedBitmap = bitmap;
        if (bitmap == null) {
            sourceBitmap = null;
            super.setImageBitmap(null);
        } else if (sourceBitmap != bitmap) {
            BlurBuilder blur = new BlurBuilder();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

            blur.setSource(bitmapDrawable, true);
            blur.setBlurParams(bitmapDrawable, 1, 30);
            blur.blur(bitmap.getWidth(), bitmap.getHeight(), new BlurBuilder.BlurListener() {
                @Override
                public void onBlurred(Bitmap result) {
                    if (requestedBitmap != bitmap) {
                        return;
                    }
                    sourceBitmap = bitmap;
                    // Calls the parent's setImageBitmap directly, since going through this class's
                    // override would blur the blurred result again.
                    BlurLayerImageView.super.setImageBitmap(result);
                }
            });
        }

    }
}
