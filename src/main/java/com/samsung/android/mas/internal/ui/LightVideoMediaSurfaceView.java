/*
 * Holds a video ad's surface plus its end card, which is an image or, when the ad has end-card
 * HTML, an MRAID web view driven by an MraidBridge. The owner attaches a player and size, calls
 * setAd to decide which end card exists, and reports playback states so the end card is visible
 * for only one state. The web view and bridge are created together in setupEndCardWebView and
 * dropped together in release. MraidEventListener answers script calls, records clicks on the ad
 * and reports unload to an EndCardEventListener.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.databinding.LightVideoSurfaceViewBinding;
import com.samsung.android.mas.internal.adformats.InterstitialVideoAdBase;
import com.samsung.android.mas.internal.mraid.MraidBridge;
import com.samsung.android.mas.internal.mraid.MraidListener;
import com.samsung.android.mas.internal.mraid.MraidWebView;
import com.samsung.android.mas.internal.mraid.MraidWebViewClient;
import com.samsung.android.mas.internal.mraid.RootScriptBuilder;
import com.samsung.android.mas.internal.mraid.ResizeProperties;

public class LightVideoMediaSurfaceView extends FrameLayout {

    public LightVideoMediaSurfaceView(Context context) {
        this(context, null);
    }

    public LightVideoMediaSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private InterstitialVideoAdBase ad;

    private EndCardEventListener viewEventListener;

    private MraidWebView endCardWebView;
    private MraidBridge mraidController;

    private final LightVideoSurfaceViewBinding binding;

    /**
     * Last accepted video size; zero until set, and reapplied each time a player is bound.
     */
    private float videoWidth;
    private float videoHeight;

    public LightVideoMediaSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LightVideoSurfaceViewBinding.inflate(LayoutInflater.from(context), this);
    }

    private void bindPlayerSurface(VideoPlayer player) {
        player.setSurfaceView(binding.videoSurface);
        applyVideoSize(videoWidth, videoHeight);
    }

    private void applyVideoSize(float width, float height) {
        binding.videoTexture.setAspectRatio(width, height);
    }

    public void attachVideoPlayer(VideoPlayer player, int videoWidth, int videoHeight) {
        // The fields are stored before binding because bindPlayerSurface reads them rather than
        // these arguments.
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        bindPlayerSurface(player);
    }

    public void onPlaybackStateChanged(int state) {
        // the end card is shown only for playback state 128
        int visibility = state == 128 ? View.VISIBLE : View.GONE;
        setEndCardVisibility(visibility);
    }

    public void setVideoSize(float videoWidth, float videoHeight) {
        // An unchanged size returns early, and a zero width or height is ignored so this method
        // never passes a zero ratio; e.g. after (1920, 1080), both (1920, 1080) and (0, 1080)
        // leave the ratio as is.
        if(this.videoWidth == videoWidth && this.videoHeight == videoHeight) return;
        if (videoWidth != 0 && videoHeight != 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            applyVideoSize(videoWidth, videoHeight);
        }
    }

    /**
     * The end-card HTML comes from getEndCardHtml; it is empty when there is no ad or that value
     * is null.
     */
    private String getEndCardHtml() {
        if (ad != null && ad.getEndCardHtml() != null) {
            return ad.getEndCardHtml();
        }
        return "";
    }

    private void setEndCardVisibility(int visibility) {
        // The web view is used when it exists, otherwise the image; the HTML is reloaded each time
        // the web view turns visible, and nothing happens when the visibility already matches.
        View endCard = endCardWebView != null ? endCardWebView : binding.endCardImage;
        if (endCard.getVisibility() != visibility) {
            endCard.setVisibility(visibility);
            if (endCardWebView != null && visibility == View.VISIBLE && endCard instanceof WebView) {
                endCardWebView.loadMraidContent(getEndCardHtml());
            }
        }
    }

    public void release() {
        // The web view and bridge are dropped together; afterwards visibility falls back to the
        // image and the MRAID methods do nothing through their null checks.
        if (endCardWebView != null) {
            endCardWebView.destroy();
            endCardWebView = null;
        }

        ad = null;

        if (mraidController != null) {
            mraidController.destroy();
            mraidController = null;
        }
    }

    /**
     * Pause and resume do nothing when there is no end-card bridge.
     */
    public void pauseMraid() {
        if (mraidController != null) {
            mraidController.onVisibilityChange(false);
            mraidController.notifyViewableChange(false);
        }
    }

    public void resumeMraid() {
        if (mraidController != null) {
            mraidController.onVisibilityChange(true);
            mraidController.notifyViewableChange(true);
        }
    }

    private void setupEndCardWebView() {
        // Reached only from setAd with non-empty HTML; the page itself loads later, when the end
        // card first becomes visible.
        endCardWebView = new MraidWebView(getContext());
        endCardWebView.setWebViewClient(new MraidWebViewClient() {
            @Override
            public void handlePageFinished() {
                // After load, each later view change initializes the bridge with the placement
                // type "interstitial".
                endCardWebView.setOnViewChanged(this::showInterstitial);
                if (mraidController != null) {
                    mraidController.fireNativeCallFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every navigation out of the web view; a non-empty URL is
                // also recorded as a click on the ad.
                if (ad != null && url != null && !url.isEmpty()) {
                    ad.setClickEvent(url, true);
                }
                return true;
            }

            @Override
            public void handleRenderFail(String msg) {
            }

            private void showInterstitial() {
                LightVideoMediaSurfaceView.this.showMraidInterstitial();
            }
        });

        endCardWebView.setMraidListener(new MraidEventListener());
        endCardWebView.setBackgroundColor(Color.TRANSPARENT);
        // Starting hidden means setEndCardVisibility sees a change and loads the HTML on first
        // show.
        endCardWebView.setVisibility(GONE);
        addView(endCardWebView);
        // Set right after the web view and cleared with it in release, so a non-null
        // mraidController implies a non-null endCardWebView, which hideEndCard and showEndCard
        // rely on.
        mraidController = new MraidBridge(endCardWebView, new RootScriptBuilder(), true);
    }

    private void showMraidInterstitial() {
        if (mraidController != null) {
            mraidController.initialize("interstitial");
        }
    }

    public boolean isEndCardShowing() {
        return endCardWebView != null && endCardWebView.getVisibility() == View.VISIBLE;
    }

    /**
     * True only when an image was set and the image end card is visible.
     */
    public boolean hasEndCardImage() {
        return binding.endCardImage.getDrawable() != null && binding.endCardImage.getVisibility() == View.VISIBLE;
    }

    public void hideEndCard() {
        // Acts only while the web-view end card is visible: the layout is refreshed before the
        // hidden state is reported, as showEndCard does before reporting exposure.
        if (mraidController != null && endCardWebView.getVisibility() == View.VISIBLE) {
            mraidController.updateLayout();
            mraidController.notifyStateChange("hidden");
        }
    }

    public void showEndCard() {
        if (mraidController != null && endCardWebView.getVisibility() == View.VISIBLE) {
            mraidController.updateLayout();
            mraidController.notifyExposure(true);
        }
    }

    public void setAd(InterstitialVideoAdBase ad) {
        this.ad = ad;
        // With no ad or empty end-card HTML no web view is created, and the image serves as the
        // end card.
        if (!getEndCardHtml().isEmpty()) {
            setupEndCardWebView();
        }
    }

    public void setEndCardImageDrawable(Drawable image) {
        // A null image is ignored and the current drawable stays.
        if (image != null) {
            binding.endCardImage.setImageDrawable(image);
        }
    }

    public void setMraidViewEventListener(EndCardEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    public interface EndCardEventListener{

        void onEndCardClosed();
    }

    public class MraidEventListener implements MraidListener {

        @Override
        public String getScript() {
            // Without a bridge the script is empty.
            return mraidController != null ? mraidController.getMraidScript() : "";
        }

        @Override
        public void expand(String webUrl) {
            if (mraidController != null) {
                mraidController.postScript("log(\"expand: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void resize(ResizeProperties properties) {
            if (mraidController != null) {
                mraidController.postScript("log(\"resize: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void setOrientationProperty(boolean allowOrientationChange, String requestedOrientation) {
            if (mraidController != null) {
                mraidController.postScript("log(\"setOrientationProperty: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void createCalendarEvent(String eventJSON) {
            if (mraidController != null) {
                mraidController.postScript("log(\"createCalendarEvent: not supported\");");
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
        public void playVideo(String url) {
            if (mraidController != null) {
                mraidController.postScript("log(\"playVideo: not supported\");");
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void open(String url) {
            // Posted to the UI thread; the URL is recorded as a click when an ad is set, and the
            // call is then finished.
            post(() -> {
                onOpenUrl(url);
            });
        }

        private void onOpenUrl(String url) {
            if (ad != null) {
                ad.setClickEvent(url, true);
            }
            if (mraidController != null) {
                mraidController.fireNativeCallFinished();
            }
        }

        @Override
        public void unload() {
            post(LightVideoMediaSurfaceView.MraidEventListener.this::onUnload);
        }

        /**
         * The call is finished before the listener hears that the end card closed.
         */
        private void onUnload() {
            if (mraidController != null) {
                mraidController.fireNativeCallFinished();
            }
            if (viewEventListener != null) {
                viewEventListener.onEndCardClosed();
            }
        }

        @Override
        public void close() {
            // Reports the hidden state to the script but leaves the web view's own visibility
            // unchanged.
            if (mraidController != null) {
                mraidController.notifyStateChange("hidden");
                mraidController.fireNativeCallFinished();
            }
        }
    }
}
