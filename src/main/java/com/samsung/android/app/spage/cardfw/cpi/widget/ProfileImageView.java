/*
 * Network image view that turns every non-null bitmap it displays into a rounded bitmap of one
 * fixed size, with an optional outline. Size, stroke color and stroke width come from styled
 * attributes, each read as a resource id and then resolved. A bitmap given through setLocalBitmap
 * takes the place of the URL image and is reapplied on every layout pass. setImageUrl clears that
 * bitmap so the network image shows again.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.res.StyleableAttrs;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapCropUtils;

public class ProfileImageView extends NetworkImageView {

    /**
     * When non-null, it is shown in place of whatever the network load sets.
     */
    private Bitmap localBitmap;
    private int size;
    private int strokeColor;
    private int strokeSize;
    /**
     * Defaults to true; when false the bitmap is still rounded, just with a stroke width of 0.
     */
    private boolean strokeEnabled = true;

    public ProfileImageView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Styleable indices 0, 1 and 2 are taken as size, stroke color and stroke size, each
        // falling back to a default resource when unset.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ProfileImageView, defStyleAttr, 0);
        int sizeResId = typedArray.getResourceId(0, R.dimen.profile_size_default);
        size = getResources().getDimensionPixelSize(sizeResId);
        int strokeColorResId = typedArray.getResourceId(1, R.color.profile_out_stroke_color_default);

        // Resolved against the current theme, so theme-dependent color resources give their themed
        // value.
        strokeColor = getResources().getColor(strokeColorResId, getContext().getTheme());
        int strokeSizeResId = typedArray.getResourceId(2, R.dimen.profile_out_stroke_size_default);
        strokeSize = getResources().getDimensionPixelSize(strokeSizeResId);
        typedArray.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The superclass's layout pass can set the loader's image, so the local bitmap is applied
        // after it to stay on screen.
        if (localBitmap != null) {
            setImageBitmap(localBitmap);
        }
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        super.setImageUrl(url, imageLoader);
        // Cleared after the super call so the next layout no longer replaces the URL image.
        localBitmap = null;
    }

    public void setLocalBitmap(Bitmap bm) {
        localBitmap = bm;
        if (localBitmap != null) {
            setImageBitmap(localBitmap);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap skips rounding and goes straight to the superclass, clearing the image.
        if (bitmap != null) {
            if (strokeEnabled) {
                bitmap = BitmapCropUtils.createStrokedRoundedBitmap(bitmap, size, strokeSize, strokeColor);
            } else {
                bitmap = BitmapCropUtils.createStrokedRoundedBitmap(bitmap, size, 0, strokeColor);
            }
        }
        super.setImageBitmap(bitmap);
    }

    public void setStrokeColor(int color) {
        // Expects a color resource id, not a color value; it affects only bitmaps set after this
        // call.
        strokeColor = getResources().getColor(color, getContext().getTheme());
    }

    public void setStrokePixel(int pixel) {
        // Expects a dimension resource id, resolved here to whole pixels.
        strokeSize = getResources().getDimensionPixelSize(pixel);
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        // Only bitmaps set afterwards are affected; the current image is not redrawn.
        this.strokeEnabled = strokeEnabled;
    }
}
