/*
 * Shows an HTML banner ad in an MRAID web view, added as the bottom child under an inflated layout
 * holding the info icon, and sized to a 6.4:1 aspect ratio. setAd loads the ad's HTML; when the
 * page finishes, the web view client marks the ad loaded, notifies the render callback and from
 * then on reinitialises the MRAID bridge inline on each view change. Impressions count only after
 * that load, and half-visibility changes are forwarded to the bridge. The nested listener answers
 * MRAID commands: open records a click, unload tears the view down and detaches it, and the others
 * log a message in the page; each then tells the bridge the native call finished.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewManager;

import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.BannerHtmlAd;
import com.samsung.android.mas.ads.web.WebPageRenderCallback;
import com.samsung.android.mas.internal.mraid.MraidBridge;
import com.samsung.android.mas.internal.mraid.MraidListener;
import com.samsung.android.mas.internal.mraid.MraidWebView;
import com.samsung.android.mas.internal.mraid.MraidWebViewClient;
import com.samsung.android.mas.internal.mraid.ResizeProperties;
import com.samsung.android.mas.internal.mraid.RootScriptBuilder;
import com.samsung.android.mas.internal.ui.AdView;
import com.samsung.android.mas.utils.Logger;

public class LeaderBoardBannerAdView extends AdView {

    private final AdInfoView adInfoView;
    private GradientDrawable backgroundDrawable;
    /**
     * Bridge created at the end of initWebView; the web view client reads it, so every use is
     * null-checked.
     */
    private MraidBridge mraidController;
    private MraidWebView webView = null;
    private BannerHtmlAd htmlAd;
    /**
     * True only after the page for the current ad has finished loading; setAd clears it and
     * canCountImpression requires it.
     */
    private boolean adLoaded;
    /**
     * Optional render listener; destroy clears it.
     */
    private WebPageRenderCallback renderCallback = null;

    public LeaderBoardBannerAdView(Context context) {
        this(context, null);
    }

    public LeaderBoardBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeaderBoardBannerAdView(Context context, AttributeSet attributeSet,
            int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);
        // The layout is inflated first, so initWebView can then insert the web view at index 0,
        // below it.
        LayoutInflater.from(context).inflate(R.layout.mas_leader_board_banner_ad_view, this);
        adInfoView = findViewById(R.id.leader_board_adInfo);
        // Must run before applyAttributes, since setCornerRadius gives the web view a rounded
        // background.
        initWebView(context);
        if (backgroundDrawable == null) {
            backgroundDrawable = (GradientDrawable) ResourcesCompat.getDrawable(getResources(),
                    R.drawable.leader_board_view_background, null);
        }
        applyAttributes(context, attributeSet, defaultStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.LeaderBoardBannerAdView, defStyleAttr, 0);
        // Defaults to 0, giving square corners when the attribute is absent.
        float cornerRadius = 0f;
        try {
            cornerRadius = typedArray.getDimension(R.styleable.LeaderBoardBannerAdView_cornerRadius,
                    0f);
        } finally {
            typedArray.recycle();
        }

        setCornerRadius(cornerRadius);
    }

    private void setCornerRadius(float cornerRadius) {
        // Negative radii are clamped to 0.
        float bodyRadius = (cornerRadius > 0 ? cornerRadius : 0f);

        backgroundDrawable.setCornerRadius(bodyRadius);
        // The frame and the web view both get a rounded background and clip to their outline, so
        // the HTML is clipped to the same corners as the frame.
        setBackground(backgroundDrawable);
        setClipToOutline(true);

        GradientDrawable webViewBackground = new GradientDrawable();
        webViewBackground.setCornerRadius(bodyRadius);
        webView.setBackground(webViewBackground);
        webView.setClipToOutline(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int useRatio = 0;
        //480:75
        float desiredRatio = 6.4F;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A free or capped height follows width: width 1080 gives (int)(1080 / 6.4) = 168, used if
        // an AT_MOST cap is at least 168.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            int predictedHeight = (int) (width / desiredRatio);
            if (heightMode != MeasureSpec.AT_MOST || predictedHeight <= height) {
                useRatio = 1;
                height = predictedHeight;
            }
        }

        // Otherwise a free or capped width follows height: height 100 gives 640, kept only if it
        // fits the width cap; if neither fits, the given sizes stand.
        if (useRatio == 0) {
            if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
                int predictedWidth = (int) (height * desiredRatio);
                if (widthMode != MeasureSpec.AT_MOST || predictedWidth <= width) {
                    width = predictedWidth;
                }
            }
        }

        // Forces both sizes so the web view and info icon lay out in the final box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void initWebView(Context context) {
        webView = new MraidWebView(context);

        MraidWebViewClient webViewClient = new MraidWebViewClient() {

            private void onViewChanged() {
                // Reinitialises the MRAID bridge with inline placement whenever the web view
                // reports a view change.
                notifyViewChanged();
            }

            @Override
            public void handlePageFinished() {
                // Marks the page loaded so impressions may count, and hooks view changes only from
                // this point, after the page has finished.
                adLoaded = true;
                webView.setOnViewChanged(this::onViewChanged);
                if (mraidController != null) {
                    mraidController.fireNativeCallFinished();
                }

                // Read once into a local so the null check and the call use the same reference.
                WebPageRenderCallback renderCallback = LeaderBoardBannerAdView.this.renderCallback;
                if (renderCallback != null) {
                    renderCallback.onPageRenderSuccess();
                }
            }

            @Override
            public void handleRenderFail(String error) {
                // Reports the error to the render callback, if any, and logs it; adLoaded stays
                // false, so no impression is counted.
                WebPageRenderCallback renderCallback = LeaderBoardBannerAdView.this.renderCallback;
                if (renderCallback != null) {
                    renderCallback.onPageRenderFail(error);
                }
                Logger.logError("LeaderBoardBannerAdView", error);
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.setMraidListener(new LeaderBoardMraidListener());
        // Transparent so the rounded background drawable shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Index 0 places the web view beneath the inflated info icon.
        addView(webView, 0);

        // The client and listener were set earlier, so their callbacks may run before this
        // assignment, which is why they check the bridge for null.
        mraidController = new MraidBridge(webView, new RootScriptBuilder(), false);
    }

    public void registerPageRenderCallback(WebPageRenderCallback callback) {
        renderCallback = callback;
    }

    private void notifyViewChanged() {
        if (mraidController != null) {
            mraidController.initialize("inline");
        }
    }

    @Override
    public long getImpressionDelay() {
        return 1000L;
    }

    @Override
    public boolean canCountImpression() {
        // Marks the impression on the ad and allows counting only once the current page has
        // loaded.
        if (adLoaded && htmlAd != null) {
            htmlAd.setImpressionEvent();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        // Tracking is never switched off here, unlike CommonBannerAdView.
        return true;
    }

    @Override
    public void onHalfVisibilityChanged(boolean isViewable) {
        if (mraidController != null) {
            mraidController.notifyViewableChange(isViewable);
        }
    }

    public void setAd(BannerHtmlAd htmlAd) {
        // Cleared before the null check, so even a null argument stops impressions until a new
        // page loads.
        adLoaded =  false;

        if (htmlAd == null) {
            return;
        }

        if (htmlAd != this.htmlAd) {
            this.htmlAd = htmlAd;
        }

        adInfoView.setAdType(this.htmlAd);

        if (webView != null) {
            // Skipped once destroy has nulled the web view.
            webView.loadMraidContent(htmlAd.getHtmlString());
        }

        onAdChanged();
    }

    private void removeFromParent() {
        // Detaches this view from whichever ViewManager holds it; used by unload.
        ViewManager parent = (ViewManager) this.getParent();
        parent.removeView(this);
    }

    public class LeaderBoardMraidListener implements MraidListener {

        @Override
        public void close() {
            if (mraidController != null) {
                // Unsupported commands log a message in the page and still finish the native call
                // so the bridge can carry on.
                mraidController.postScript("log(\"close: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void createCalendarEvent(String parameter) {
            if (mraidController != null) {
                mraidController.postScript("log(\"createCalendarEvent: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void expand(String url) {
            if (mraidController != null) {
                mraidController.postScript("log(\"expand: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public String getScript() {
            // Falls back to an empty script when no bridge exists.
            if (mraidController != null) {
                return mraidController.getMraidScript();
            } else {
                return "";
            }
        }

        @Override
        public void open(String url) {
            // Posted to the view's message queue, so the click is recorded and the call finished
            // on the UI thread, using htmlAd as bound when the task runs.
            post(() -> {
                htmlAd.setClickEvent(url);
                if (mraidController != null) {
                    mraidController.fireNativeCallFinished();
                }
            });
        }

        @Override
        public void playVideo(String url) {
            if (mraidController != null) {
                mraidController.postScript("log(\"playVideo: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void resize(ResizeProperties resizeProperties) {
            if (mraidController != null) {
                mraidController.postScript("log(\"resize: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void setOrientationProperty(boolean allowOrientationChange, String forceOrientation) {
            if (mraidController != null) {
                mraidController.postScript("log(\"setOrientationProperty: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void storePicture(String url) {
            if (mraidController != null) {
                mraidController.postScript("log(\"storePicture: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void unload() {
            // Finishes the call before destroy tears the bridge down, then removes this view from
            // its parent.
            post(() -> {
                if (mraidController != null) {
                    mraidController.fireNativeCallFinished();
                }
                destroy();
                removeFromParent();
            });
        }
    }

    public void destroy() {
        // Removes all children, destroys and drops the web view, clears the render callback, then
        // destroys the ad and the bridge.
        removeAllViews();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (renderCallback != null) {
            renderCallback = null;
        }

        if (htmlAd != null) {
            htmlAd.destroy();
        }

        if (mraidController != null) {
            mraidController.destroy();
        }
    }
}
