/*
 * Base for banner ad views that show a native banner image: subclasses inflate a layout, fill the
 * shared view fields and a body drawable, then call applyAttributes, which reads XML styling and
 * applies it through the public setters. setBannerAd stores the ad, binds its image, calls the
 * bindContent hook and triggers a layout so measurement follows the image's aspect ratio. The
 * click listener installed in the constructor records clicks on the ad, deferring them behind
 * keyguard dismissal on a locked screen. An AdEventNotifier relays clicks and impressions to
 * listeners the app registers, while the AdView hooks mark impressions on the ad.
 */
package com.samsung.android.mas.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.NativeBannerAd;
import com.samsung.android.mas.internal.model.StateListener2;
import com.samsung.android.mas.internal.ui.AdView;
import com.samsung.android.mas.internal.utils.view.ViewUtils;
import com.samsung.android.mas.utils.KeyguardUtil;

abstract class CommonBannerAdView extends AdView {

    /**
     * Current ad; null until setBannerAd gets a non-null ad, and while it is null clicks do
     * nothing and canCountImpression returns false.
     */
    NativeBannerAd ad;
    /**
     * The subclass constructor must assign these before calling applyAttributes, because
     * setBodyColor, setCornerRadius and setStroke use bodyDrawable and bodyView directly.
     */
    AdInfoView adInfoView;
    ImageView bannerImage;
    TextView adBadge;
    View bodyView;
    GradientDrawable bodyDrawable;
    private final AdEventNotifier eventNotifier;
    private GradientDrawable cornerDrawable;
    /**
     * Last applied radius and stroke width, kept so setStroke can swap the old stroke out of the
     * padding and updateCornerBackground can derive the inner radius.
     */
    private float cornerRadius;
    private int strokeWidth;
    /**
     * Banner image of the current ad; while null, onMeasure keeps the default measurement.
     */
    private Drawable bannerDrawable;

    @Override
    public long getImpressionDelay() {
        return 1000L;
    }

    @Override
    public boolean canCountImpression() {
        // Marks the impression on the ad and notifies the impression listener on every call; only
        // the return value depends on the product, being false when getAdProduct returns 1.
        if (ad != null) {
            ad.setImpressionEvent();
            eventNotifier.postImpression("");
            return ad.getAdProduct() != 1;
        }
        return false;
    }

    @Override
    public boolean isTrackingEnabled() {
        // Tracking stays on until AdView records an impression, then turns off.
        return !isImpressionRecorded();
    }

    @Override
    public void onHalfVisibilityChanged(boolean isViewable) {
        // Only ads that implement StateListener2 receive half-visibility changes; other ads ignore
        // them.
        if (ad instanceof StateListener2) {
            ((StateListener2)ad).onStateChanged(isViewable);
        }
    }

    public CommonBannerAdView(Context context) {
        this(context, null);
    }

    public CommonBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The whole view is clickable; subclasses may attach further BannerAdClickListener
        // instances to inner views.
        setOnClickListener(new BannerAdClickListener());
        eventNotifier = new AdEventNotifier();
    }

    /**
     * Reads BannerAdView attributes, defaulting to badge and info shown, transparent colours and
     * zero sizes, and applies them through the setters. The array is recycled in finally, so it is
     * released even if a read throws.
     */
    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerAdView, defStyleAttr, 0);
        boolean showAdBadge;
        boolean showAdInfo;
        int bodyColor;
        float cornerRadius;
        float elevation;
        int strokeColor;
        float strokeWidth;
        try {
            showAdBadge = typedArray.getBoolean(R.styleable.BannerAdView_showAdBadge, true);
            showAdInfo = typedArray.getBoolean(R.styleable.BannerAdView_showAdInfo, true);
            bodyColor = typedArray.getColor(R.styleable.BannerAdView_bodyColor, Color.TRANSPARENT);
            cornerRadius = typedArray.getDimension(R.styleable.BannerAdView_cornerRadius, 0);
            elevation = typedArray.getDimension(R.styleable.BannerAdView_elevation, 0);
            strokeColor = typedArray.getColor(R.styleable.BannerAdView_strokeColor, Color.TRANSPARENT);
            strokeWidth = typedArray.getDimension(R.styleable.BannerAdView_strokeWidth, 0);
        } finally {
            typedArray.recycle();
        }

        setShowAdBadge(showAdBadge);
        setShowAdInfo(showAdInfo);
        setBodyColor(bodyColor);
        setCornerRadius(cornerRadius);
        setElevation(elevation);
        // Stroke width is truncated to whole pixels, e.g. 2.75 becomes 2, because setStroke and
        // the padding take ints.
        setStroke((int) strokeWidth, strokeColor);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Keeps the enlarged touch area only while the info icon is visible; otherwise the
        // parent's delegate is removed so a hidden icon cannot catch taps.
        if (adInfoView.getVisibility() != VISIBLE) {
            detachTouchDelegate();
        } else {
            attachTouchDelegate();
        }
    }

    private void attachTouchDelegate(){
        // Posted to the icon's message queue, so the hit rect and size are read on a later pass
        // instead of inside the visibility callback.
        adInfoView.post(this::expandTouchArea);
    }

    private void detachTouchDelegate() {
        ViewGroup parent = (ViewGroup) adInfoView.getParent();
        // Clears whatever delegate the parent holds, since a ViewGroup keeps a single
        // TouchDelegate.
        if (parent != null && parent.getTouchDelegate() != null) {
            parent.setTouchDelegate(null);
        }
    }

    private void expandTouchArea() {
        Rect rect = new Rect();
        adInfoView.getHitRect(rect);

        // Grows the hit rect by half the icon's smaller side on every edge: a 24x40 icon gains 12
        // px per side, giving a 48x64 area; a zero-size icon gains nothing.
        int touchSpace = Math.min(adInfoView.getWidth(), adInfoView.getHeight()) / 2;
        rect.left -= touchSpace;
        rect.top -= touchSpace;
        rect.right += touchSpace;
        rect.bottom += touchSpace;

        ViewGroup parent = (ViewGroup) adInfoView.getParent();
        if (parent != null) {
            // Replaces any delegate the parent already had.
            parent.setTouchDelegate(new TouchDelegate(rect, adInfoView));
        }
    }

    public void setBannerAd(NativeBannerAd ad) {
        // A null ad is ignored and the previous ad stays bound.
        if (ad == null) {
            return;
        }

        this.ad = ad;
        bannerDrawable = ad.getBannerDrawable();

        // Without an image the ad is stored but nothing is bound, no OM session starts and
        // measurement falls back to the default.
        if (bannerDrawable == null) {
            return;
        }

        bannerImage.setImageDrawable(bannerDrawable);
        bannerImage.setContentDescription(this.ad.getTitle());

        bindContent();

        adInfoView.setAdType(ad);
        // Re-layout so onMeasure picks up the new image's aspect ratio.
        requestLayout();
        onAdChanged();
        this.ad.startOmSession(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (bannerDrawable == null) {
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Aspect ratio from the drawable's intrinsic size, e.g. 1200x300 gives 4.0.
        float desiredRatio = (float) bannerDrawable.getIntrinsicWidth() / bannerDrawable.getIntrinsicHeight();

        int useRatio = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A free or capped height is derived from width: width 1080 at ratio 4 gives 270, kept if
        // an AT_MOST cap is at least 270. With a cap of 200 the ratio is not used for height and
        // width is tried instead.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            int predictedHeight = (int) (width / desiredRatio);
            if (heightMode != MeasureSpec.AT_MOST || predictedHeight <= height) {
                useRatio = 1;
                height = predictedHeight;
            }
        }

        // Reached only when height stayed as given: a free or capped width is derived from height
        // and kept only if it fits the cap; otherwise both given sizes stand.
        if (useRatio == 0 && (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST)) {
            int predictedWidth = (int) (height * desiredRatio);
            if (widthMode != MeasureSpec.AT_MOST || predictedWidth <= width) {
                width = predictedWidth;
            }
        }

        // Both dimensions are forced to EXACTLY so children measure against the final size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Hook called by setBannerAd after the image is bound; subclasses fill their extra views here,
     * and ad is non-null when it runs.
     */
    public void bindContent() {

    }

    public void setAdClickListener(AdClickListener listener) {
        eventNotifier.setClickListener(listener);
    }

    public void setImpressionListener(AdImpressionListener listener) {
        eventNotifier.setImpressionListener(listener);

    }

    public AdInfoView getAdInfoView() {
        return adInfoView;
    }

    public void setShowAdBadge(boolean isShowAdBadge) {
        ViewUtils.setVisible(adBadge, isShowAdBadge);
    }

    public void setShowAdInfo(boolean isShowAdInfo) {
        if(adInfoView!=null)adInfoView.setShowAdInfo(isShowAdInfo);
    }

    public void setBodyColor(int bodyColor) {
        bodyDrawable.setColor(bodyColor);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        bodyDrawable.setCornerRadius(cornerRadius);
        updateCornerBackground();
    }

    public void setStroke(int strokeWidth, int strokeColor) {
        bodyDrawable.setStroke(strokeWidth, strokeColor);
        // Swaps the previous stroke width out of the padding: with padding 10, going from stroke 0
        // to 4 gives 14, then to 2 gives 12, so content keeps clear of the stroke.
        setPadding(getPaddingLeft() - this.strokeWidth + strokeWidth,
                getPaddingTop() - this.strokeWidth + strokeWidth,
                getPaddingRight() - this.strokeWidth + strokeWidth,
                getPaddingBottom() - this.strokeWidth + strokeWidth);
        this.strokeWidth = strokeWidth;
        updateCornerBackground();
    }

    private void updateCornerBackground() {
        // Inner radius is the outer radius less half the stroke, floored at 0: radius 16 with
        // stroke 4 gives 14, and radius 2 with stroke 8 gives 0.
        float bodyRadius = cornerRadius - strokeWidth / 2f;
        if (bodyRadius < 0) {
            bodyRadius = 0;
        }

        if (cornerDrawable == null) {
            cornerDrawable = new GradientDrawable();
        }

        cornerDrawable.setCornerRadius(bodyRadius);
        bodyView.setBackground(cornerDrawable);
        // Clipping to the outline rounds the body's content to the inner radius.
        bodyView.setClipToOutline(true);
    }

    private KeyguardUtil.DismissListener getNewKeyguardDismissListener() {
        return this::onKeyguardDismissed;
    }

    /**
     * Runs once the keyguard is dismissed, so a click made on a locked screen is recorded only
     * after unlock.
     */
    private void onKeyguardDismissed() {
        if (ad != null) {
            recordClickEvent();
        }
    }

    private void recordClickEvent() {
        ad.setClickEvent(true);
    }

    private void dismissKeyguard(Activity activity) {
        KeyguardUtil.dismissKeyguard(activity, getNewKeyguardDismissListener());
    }

    public class BannerAdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (ad != null) {
                Context context = getContext();
                // On a locked screen inside an Activity the click is recorded later from the
                // dismiss callback, otherwise at once; the click listener is notified immediately
                // in both cases.
                if (context instanceof Activity && KeyguardUtil.isKeyguardLocked(context)) {
                    dismissKeyguard((Activity) context);
                } else {
                    recordClickEvent();
                }
                eventNotifier.postAdClicked();
            }
        }
    }
}
