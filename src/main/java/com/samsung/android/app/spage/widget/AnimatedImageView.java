package com.samsung.android.app.spage.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.h;
import com.android.volley.k;
import com.android.volley.q;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.b.a.c_2;

/**
 * Image view that loads a URL through an ImageLoader and fades each newly set drawable in from
 * transparent.
 */
public class AnimatedImageView extends ImageView {
    protected static final c_2 interpolator = new c_2();

    private ObjectAnimator fadeAnimator;
    private String imageUrl;
    private ImageLoader imageLoader;
    private ImageLoader.ImageContainer imageContainer;
    private int defaultImageResId;
    private int errorImageResId;

    public AnimatedImageView(Context context) {
        this(context, null);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    private void initAnimator() {
        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setInterpolator(interpolator);
        fadeAnimator.setDuration(333);
        // Drawable alpha is an int from 0 to 255, so the animator runs over int values rather than
        // the view's float alpha.
        fadeAnimator.setIntValues(0, 255);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Drawable drawable = getDrawable();

        Bitmap oldBm = null;
        if (drawable instanceof BitmapDrawable) {
            oldBm = ((BitmapDrawable) drawable).getBitmap();
        }

        // Setting the same bitmap again is skipped, so repeated layouts do not restart the fade.
        if (oldBm != bm) {
            setImageDrawable(animateDrawable(new BitmapDrawable(getResources(), bm)));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Re-setting the current drawable is ignored for the same reason, so it does not flash.
        if (drawable != getDrawable()) {
            super.setImageDrawable(animateDrawable(drawable));
        }
    }

    /**
     * Loading starts only once the view has a size or is wrap-content in both directions.
     * Otherwise layout retries it later.
     */
    public void loadImage(String imageUrl, ImageLoader imageLoader) {
        this.imageUrl = imageUrl;
        this.imageLoader = imageLoader;

        updateImage(false);
    }

    public void setDefaultImageResId(int defaultImage) {
        this.defaultImageResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        this.errorImageResId = errorImage;
    }

    /**
     * When isInLayoutPass is true, an immediate cache hit is posted to a later frame instead of
     * being applied inside layout.
     */
    void updateImage(final boolean isInLayoutPass) {
        final int width = getWidth();
        final int height = getHeight();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old request.
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            return;
        }

        // if there was a old request in this view, check if it needs to be canceled.
        // if there is no image set in this view for display, continue
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // Same URL with an image already shown means there is nothing to do. Same URL with no
            // image falls through and requests again.
            if (imageContainer.getRequestUrl().equals(imageUrl)) {
                if (getDrawable() != null) {
                    return;
                }
            } else {
                imageContainer.cancelRequest();
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image.

        // wrap-content dimensions are passed as 0 so the loader does not limit them.
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        imageContainer = imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    AppLog2.error("AnimatedImageView", "ImageLoader Error response", "TimeoutError or NoConnectionError");
                } else if (error instanceof AuthFailureError) {
                    AppLog2.error("AnimatedImageView", "ImageLoader Error response", "AuthFailureError", error.getMessage());
                } else if (error instanceof q || error instanceof h || error instanceof k) {
                    AppLog2.error("AnimatedImageView", "ImageLoader Error response ", error.getClass().getSimpleName()
                            , "StatusCode = "
                            , error.networkResponse == null ? -1 : error.networkResponse.statusCode
                    );
                }

                // A resource id of 0 means no error image was set, so the current image stays.
                if (errorImageResId != 0) {
                    setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // if this was an immediate response that was delivered inside of a layout
                // pass do not set the image immediately as it will trigger a requestLayout
                // inside of a layout. Instead, defer setting the image by posting back to
                // the main thread.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }

                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    AppLog2.error("AnimatedImageView", "response.getBitmap() = null");
                    setImageResource(defaultImageResId);
                }
            }

        }, maxWidth, maxHeight, getScaleType());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // retry loading now that the view may know its size
        updateImage(true);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        // the view may have been laid out before it was attached to a window;
        // load the image now.
        updateImage(false);

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            // With a null bitmap, any shown bitmap drawable is replaced by an empty one. If no
            // bitmap was shown, nothing changes.
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            imageContainer = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Redraws on every state change so the drawable's state is shown right away.
        invalidate();
    }

    /**
     * The alpha is reset to 0 before the fade starts so the new image never appears at full
     * opacity first. For a layered drawable only the first layer fades, and the other layers
     * appear at once.
     */
    private Drawable animateDrawable(Drawable dest) {
        Drawable target = dest;
        if (dest instanceof LayerDrawable) {
            target = ((LayerDrawable) dest).getDrawable(0);
        }

        if (fadeAnimator != null && target != null) {
            target.setAlpha(0);
            // One animator is shared, so a new image moves the fade to itself and the previous
            // target keeps whatever alpha it had reached.
            fadeAnimator.setTarget(target);
            fadeAnimator.start();
        }

        return dest;
    }
}
