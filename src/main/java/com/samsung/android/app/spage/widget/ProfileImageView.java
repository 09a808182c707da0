/*
 * Extends NetworkImageView so that every non-null bitmap shown is first passed through
 * BitmapUtils.createProfileBitmap. The size, stroke width and stroke colour for that call are read
 * from styled attributes at construction. A bitmap can also be supplied with setLocalBitmap; it is
 * applied on each layout until setImageUrl clears it.
 */
package com.samsung.android.app.spage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.ResourceIds.StyleableAttrs;
import com.samsung.android.app.spage.util.BitmapUtils;

/**
 *
 * Profile  ImageView
 *
 * 용도, 프로필 이미지를 둥글게 처리하고 외각에 테두리를 그려준다.
 *
 */
public class ProfileImageView extends NetworkImageView {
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

    private int profileSize;
    private int strokeWidth;
    private int strokeColor;
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Entries 0, 1 and 2 of the styleable array are size, stroke colour and stroke width; each
        // one falls back to a default resource when unset.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ProfileImageView, defStyleAttr,
                0);

        // profile size
        int profileSizeResId = a.getResourceId(0, R.dimen.profile_size_default);
        // getDimensionPixelSize converts the dimension to whole pixels, as createProfileBitmap
        // expects.
        profileSize = getResources().getDimensionPixelSize(profileSizeResId);
        // stroke color
        int strokeColorResId = a.getResourceId(1,
                R.color.profile_out_stroke_color_default);
        strokeColor = getResources().getColor(strokeColorResId, getContext().getTheme());
        // stroke width
        int strokeSizeResId = a.getResourceId(2, R.dimen.profile_out_stroke_size_default);
        strokeWidth = getResources().getDimensionPixelSize(strokeSizeResId);

        // The TypedArray has to be recycled once all three values have been read.
        a.recycle();
    }

    private Bitmap localBitmap;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // setLocalBitmap alone does not display anything; the bitmap appears at the next layout
        // and is reprocessed on every layout after that.
        if (localBitmap != null) {
            setImageBitmap(localBitmap);
        }
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        super.setImageUrl(url, imageLoader);
        // Cleared after super, so the next layout cannot overwrite the URL-driven image with a
        // stale local bitmap.
        localBitmap = null;
    }

    public void setLocalBitmap(Bitmap bitmap) {
        this.localBitmap = bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Null skips processing and goes straight to super, which clears the image.
        if (bm != null) {
            bm = BitmapUtils.createProfileBitmap(bm, profileSize, strokeWidth, strokeColor);
        }
        super.setImageBitmap(bm);
    }
}
