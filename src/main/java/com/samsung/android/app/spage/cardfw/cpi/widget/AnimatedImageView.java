/*
 * Image view that shows a placeholder resource, loads a remote image through a Volley ImageLoader
 * and fades each new drawable in from transparent. setImageUrl, onAttachedToWindow and onLayout
 * all call loadImage, which starts or cancels a request depending on the view's size and the
 * current URL. Responses flow into setImageBitmap and then applyBitmap. In the "profile" and
 * "round_edge" shape modes, a background executor clips the bitmap to an oval or rounded rectangle
 * with an optional outline and posts the result back. A bitmap that arrives before the view has a
 * size is parked and reapplied after layout.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.animation.interpolator.FadeInterpolator;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.util.BitmapUtil;
import com.samsung.android.app.spage.news.common.executor.CommonExecutor;
import com.samsung.android.app.spage.log.Logger;

@SuppressLint({"AppCompatCustomView"})
public class AnimatedImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final FadeInterpolator fadeInterpolator = new FadeInterpolator();
    private ObjectAnimator fadeAnimator;
    private ImageLoader.ImageContainer imageContainer;
    private ImageLoader imageLoader;
    // Last URL passed to setImageUrl. An empty or null value makes loadImage cancel any in-flight
    // request instead of loading.
    String url;
    // Bitmap waiting for a measured size before it can be shaped. It is cleared at the start of
    // each applyBitmap call.
    private Bitmap pendingBitmap;
    int placeholderResId;
    // Source bitmap last applied, before shaping, which applyBitmap uses to skip repeat work.
    // setImageResource resets it to null.
    Bitmap currentBitmap;
    // "profile" draws an oval and "round_edge" a rounded rectangle. Any other value shows the
    // bitmap unshaped.
    private String shapeMode = "none";
    // A zero color or a zero width turns off the outline in createShapedBitmap.
    private int strokeColor;
    private float strokeWidth;

    // Reads the styleable by index: 0 is the placeholder resource, 1 the shape mode, 2 the stroke
    // color and 3 the stroke width in pixels. It then shows the placeholder at once. Missing
    // values fall back to 0 and "none".
    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.AnimatedImageView, defStyleAttr, 0);
        this.placeholderResId = arr.getResourceId(0, 0);
        String shapeMode = arr.getString(1);
        this.shapeMode = TextUtils.isEmpty(shapeMode) ? "none" : shapeMode;
        this.strokeColor = arr.getColor(2, 0);
        this.strokeWidth = (float) arr.getDimensionPixelSize(3, 0);
        setImageResource(this.placeholderResId);
        arr.recycle();
    }

    public AnimatedImageView(Context context) {
        this(context, null);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(attrs, 0);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    // Shows a bitmap unless it is already displayed or was the last one applied. A null bitmap
    // takes the plain path, where the BitmapDrawable has no bitmap and setImageDrawable swaps in
    // the placeholder.
    public void applyBitmap(Bitmap bitmap, boolean needAnimation) {
        BitmapDrawable current = null;
        Bitmap cb = null;
        this.pendingBitmap = null;
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            current = (BitmapDrawable) d;
        }
        if (current != null) {
            cb = current.getBitmap();
        }
        if (cb != bitmap && this.currentBitmap != bitmap) {
            if (bitmap != null) {
                switch (this.shapeMode) {
                    case "profile":
                    case "round_edge":
                        // Shaped bitmaps are rendered off the UI thread and applied once ready
                        CommonExecutor.execute(() -> {
                            // createShapedBitmap returns null when the view is unmeasured. In that
                            // case currentBitmap stays unchanged and the bitmap waits in
                            // pendingBitmap instead. The shaped path fades in whatever
                            // needAnimation says.
                            Bitmap shapedBitmap = createShapedBitmap(bitmap);
                            if (shapedBitmap != null) {
                                this.currentBitmap = bitmap;
                                post(() -> setImageDrawable(
                                        fadeInDrawable(new BitmapDrawable(getResources(), shapedBitmap))));
                            }
                        });
                        // Returning here leaves currentBitmap to be set only by the background
                        // task.
                        return;
                    case "none":
                    default:
                        break;
                }
            }
            this.currentBitmap = bitmap;
            if (needAnimation) {
                setImageDrawable(fadeInDrawable(new BitmapDrawable(getResources(), bitmap)));
            } else {
                // Calls the superclass directly, so the drawable appears at full opacity without
                // fadeInDrawable and without the placeholder swap for a null bitmap.
                super.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    // Bitmaps set from outside, from a Volley response and from the pending retry all take the
    // animated path.
    public void setImageBitmap(Bitmap bitmap) {
        applyBitmap(bitmap, true);
    }

    // Scales the source to the measured size and paints it through a clamped BitmapShader into a
    // new ARGB_8888 bitmap inside the shape, then outlines that shape. The bounds are inset by
    // half the stroke width because a stroke straddles its path. For example, a 100x100 view with
    // a 4 px stroke gets a shape spanning 2 to 98 on each axis.
    private Bitmap createShapedBitmap(Bitmap bitmap) {
        Rect size = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        RectF shapedSize = new RectF(size);
        float strokeWidth = this.strokeWidth / 2.0f;
        shapedSize.left += strokeWidth;
        shapedSize.top += strokeWidth;
        shapedSize.right -= strokeWidth;
        shapedSize.bottom -= strokeWidth;
        Bitmap shapedImage = null;
        // A width or height of zero means the view has not been measured yet.
        if (!(size.right == 0 || size.bottom == 0)) {
            Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap, size.right, size.bottom, false);
            shapedImage = Bitmap.createBitmap(size.right, size.bottom, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shapedImage);
            BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint shapedPaint = new Paint();
            shapedPaint.setShader(shader);
            shapedPaint.setAntiAlias(true);
            drawShape(canvas, shapedSize, shapedPaint);
            if (!(this.strokeColor == 0 || this.strokeWidth == 0.0f)) {
                Paint strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(this.strokeColor);
                strokePaint.setStrokeWidth(this.strokeWidth);
                strokePaint.setAntiAlias(true);
                drawShape(canvas, shapedSize, strokePaint);
            }
        } else {
            // Not measured yet: keep the bitmap and retry once the view has a size
            this.pendingBitmap = bitmap;
            // The check runs on the UI thread through post. If a size has appeared by then, the
            // bitmap is applied at once; otherwise it waits for the next global layout.
            post(() -> {
                ViewTreeObserver observer = getViewTreeObserver();
                if (observer.isAlive()) {
                    if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
                        applyPendingBitmap();
                    } else {
                        observer.addOnGlobalLayoutListener(this);
                    }
                }
            });
            Logger.debug("AnimatedImageView", "bitmap has been pended", bitmap);
        }
        return shapedImage;
    }

    // Only the two shaped modes draw anything, and the corner radius is 18 pixels on both axes.
    private void drawShape(Canvas canvas, RectF bound, Paint paint) {
        if ("profile".equals(this.shapeMode)) {
            canvas.drawOval(bound, paint);
        } else if ("round_edge".equals(this.shapeMode)) {
            canvas.drawRoundRect(bound, 18.0f, 18.0f, paint);
        }
    }

    // Ignores a drawable that is already shown. A BitmapDrawable without a bitmap, such as the one
    // applyBitmap builds for null, is replaced by the placeholder. Every other drawable fades in.
    public void setImageDrawable(Drawable drawable) {
        if (drawable != getDrawable()) {
            if ((drawable instanceof BitmapDrawable) && (((BitmapDrawable) drawable).getBitmap() == null)) {
                setImageResource(this.placeholderResId);
            } else {
                super.setImageDrawable(fadeInDrawable(drawable));
            }
        }
    }

    // Clearing currentBitmap lets a later applyBitmap with the previously applied bitmap go
    // through again.
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.currentBitmap = null;
    }

    public void resetToPlaceholder() {
        setImageResource(this.placeholderResId);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        loadImage(false);
    }

    // Decides whether and how to request url. isLayout is true only when called from onLayout,
    // which changes how an immediate response is delivered.
    private void loadImage(boolean isLayout) {
        boolean wrapWidth;
        boolean wrapHeight;
        boolean hasSize;
        boolean shouldLoad = true;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (getLayoutParams() != null) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            wrapWidth = getLayoutParams().width == -2;
            if (getLayoutParams().height == -2) {
                wrapHeight = true;
            } else {
                wrapHeight = false;
            }
        } else {
            wrapHeight = false;
            wrapWidth = false;
        }
        if (viewWidth != 0 || viewHeight != 0) {
            hasSize = true;
        } else {
            hasSize = false;
        }
        // Loading waits for a non-zero width or height, unless both dimensions wrap their content.
        // For example, a 0x0 view with MATCH_PARENT width does not load here, and onLayout retries
        // once it is sized.
        if (!(hasSize || (wrapWidth && wrapHeight))) {
            shouldLoad = false;
        }
        if (shouldLoad) {
            // An empty URL cancels any pending request and clears the container, but leaves the
            // current image in place.
            if (TextUtils.isEmpty(this.url)) {
                if (this.imageContainer != null) {
                    this.imageContainer.cancelRequest();
                    this.imageContainer = null;
                    return;
                }
                return;
            }
            // The same URL with an image already shown needs no new request, while a different URL
            // cancels the old request first. The same URL with no drawable falls through and
            // requests again.
            if (this.imageContainer != null && this.imageContainer.getRequestUrl() != null) {
                if (this.imageContainer.getRequestUrl().equals(this.url)) {
                    if (getDrawable() != null) {
                        return;
                    }
                } else {
                    this.imageContainer.cancelRequest();
                }
            }
            final boolean fromLayout = isLayout;
            // A wrapped dimension is passed as 0 instead of the view size. The returned container
            // is kept so later calls can compare or cancel it.
            this.imageContainer = this.imageLoader.get(this.url, new ImageLoader.ImageListener() {
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Logger.debug("AnimatedImageView", "onResponse mUrl=", AnimatedImageView.this.url);
                    // Volley can answer synchronously inside get. When that happens during
                    // onLayout, the response is re-posted as non-immediate, so the image change
                    // runs after the layout pass instead of inside it.
                    if (isImmediate && fromLayout) {
                        AnimatedImageView.this.post(() -> onResponse(response, false));
                    } else if (response.getBitmap() != null) {
                        AnimatedImageView.this.setImageBitmap(response.getBitmap());
                    } else if (AnimatedImageView.this.placeholderResId != 0) {
                        Logger.error("AnimatedImageView", "response.getBitmap() = null");
                        AnimatedImageView.this.setImageResource(AnimatedImageView.this.placeholderResId);
                    }
                }

                public void onErrorResponse(VolleyError error) {
                    Logger.debug("AnimatedImageView", "ON-ERROR Response mUrl=", AnimatedImageView.this.url);
                    // Errors are only logged, and the view keeps whatever it shows.
                    // NoConnectionError is checked before NetworkError, its parent in Volley, so
                    // it gets its own message.
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        Logger.error("AnimatedImageView", "ImageLoader Error response", "TimeoutError or NoConnectionError");
                    } else if (error instanceof AuthFailureError) {
                        Logger.error("AnimatedImageView", "ImageLoader Error response", "AuthFailureError", error.getMessage());
                    } else if ((error instanceof ServerError) || (error instanceof NetworkError) || (error instanceof ParseError)) {
                        // -1 marks an error that has no network response.
                        int statusCode = -1;
                        if (error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }
                        Logger.error("AnimatedImageView", "ImageLoader Error response ", error.getClass().getSimpleName(), "StatusCode = ", Integer.valueOf(statusCode));
                    }
                }
            }, wrapWidth ? 0 : viewWidth, wrapHeight ? 0 : viewHeight, getScaleType());
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs before super.onLayout with isLayout true, so a view that had no size when attached
        // starts its request once it has been laid out.
        loadImage(true);
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onAttachedToWindow() {
        loadImage(false);
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        // Cancels the request and drops an applied bitmap back to the placeholder. It also clears
        // the container, so reattaching issues a fresh request even for the same URL.
        if (this.imageContainer != null) {
            this.imageContainer.cancelRequest();
            setImageBitmap(null);
            this.imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    // Makes the drawable, or the first layer of a LayerDrawable, fully transparent and animates
    // its alpha from 0 to 255 over 333 ms with the shared animator. The drawable is returned
    // unchanged.
    private Drawable fadeInDrawable(final Drawable drawable) {
        Drawable drawableHost;
        if (drawable instanceof LayerDrawable) {
            drawableHost = ((LayerDrawable) drawable).getDrawable(0);
        } else {
            drawableHost = drawable;
        }
        if (drawableHost != null) {
            drawableHost.setAlpha(0);
            if (this.fadeAnimator == null) {
                this.fadeAnimator = new ObjectAnimator();
                this.fadeAnimator.setPropertyName("alpha");
                this.fadeAnimator.setInterpolator(fadeInterpolator);
                this.fadeAnimator.setDuration(333);
                this.fadeAnimator.setIntValues(0, 255);
            } else {
                // end() jumps a running fade to its final value before retargeting, so the
                // previous drawable is not left half transparent.
                this.fadeAnimator.end();
            }
            this.fadeAnimator.setTarget(drawableHost);
            this.fadeAnimator.start();
        }
        return drawable;
    }

    public void onGlobalLayout() {
        Logger.debug("AnimatedImageView", "onGlobalLayout");
        // Removes itself first, so the pending bitmap is applied once, on the first layout after
        // registration.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        applyPendingBitmap();
    }

    // Goes through setImageBitmap, and applyBitmap clears pendingBitmap. If the view is still
    // unmeasured, the bitmap is parked again.
    final void applyPendingBitmap() {
        if (this.pendingBitmap != null) {
            Logger.debug("AnimatedImageView", "set pended bitmap", this.pendingBitmap);
            setImageBitmap(this.pendingBitmap);
        }
    }
}
