/*
 * Video surface for an ad: a TextureView inside an AspectRatioLayout, with the ad's thumbnail over
 * it and a blurred copy of that thumbnail behind it. setVideoAd hands the TextureView to the ad's
 * player, sizes the frame from the ad's video dimensions and shows both images. The thumbnail
 * stays until onPlaybackState reports state 5.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.utils.BlurUtil;
import com.samsung.android.mas.internal.videoplayer.PlaybackInfoListener;

class MediaTextureView extends FrameLayout {

    private VideoAd videoAd;

    private VideoPlayer videoPlayer;

    private AspectRatioLayout aspectRatioLayout;

    private PlaybackInfoListener playbackInfoListener;

    private TextureView textureView;

    /**
     * thumbnailView covers the video until playback; backgroundThumbnail holds the blurred image
     * behind the frame.
     */
    private ImageView thumbnailView, backgroundThumbnail;

    public MediaTextureView(Context context) {
        this(context, null);
    }

    public MediaTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.media_texture_view, this);
        textureView = findViewById(R.id.adTextureView);
        aspectRatioLayout = findViewById(R.id.adAspectRatio);
        thumbnailView = findViewById(R.id.adMediaThumbnail);
        backgroundThumbnail = findViewById(R.id.ad_backgroundThumbnail);

    }

    private void showThumbnail() {
        // Made visible again here because onPlaybackState may have hidden it for an earlier ad.
        if (thumbnailView.getVisibility() != VISIBLE) {
            thumbnailView.setVisibility(VISIBLE);
        }
        thumbnailView.setImageBitmap(videoAd.getVideoThumbImage());
    }

    private void showBlurredBackground() {
        // Blurs the ad's thumbnail image to fill the background.
        backgroundThumbnail.setImageBitmap(BlurUtil.blur(getContext(), videoAd.getVideoThumbImage(), 20));
    }

    private void bindTextureView() {
        videoPlayer = videoAd.getVideoPlayer();
        // From here on the player draws its frames into this TextureView.
        videoPlayer.setTextureView(textureView);
    }

    void applyAspectRatio(float videoWidth, float videoHeight) {
        // Set aspect ratio on the layout holding the TextureView
        setAspectRatio(videoWidth, videoHeight);
    }

    void onPlaybackState(int state) {
        // Only state 5 hides the thumbnail; other states leave it as it is.
        if (state == 5 &&
                thumbnailView.getVisibility() == VISIBLE) {
            thumbnailView.setVisibility(GONE);
        }
    }

    void onPlaybackProgress(int playbackProgress) {

    }

    void onPlaybackPrepared(int eventCode) {

    }

    void onPlaybackCompleted(int serviceNum) {

    }

    public VideoAd getVideoAd() {
        // Null until setVideoAd runs.
        return videoAd;
    }

    public void setAspectRatio(float videoWidth, float videoHeight) {
        // The inner layout keeps width divided by height, e.g. 1280x720 keeps 1.78, and requests a
        // new layout.
        aspectRatioLayout.setAspectRatio(videoWidth, videoHeight);
    }

    public void setPlayerInfoListener(PlaybackInfoListener playbackInfoListener) {
        this.playbackInfoListener = playbackInfoListener;
    }

    public void setVideoAd(VideoAd videoAd) {
        this.videoAd = videoAd;
        bindTextureView();
        // Sizes the frame before the images appear, using the ad's own video dimensions.
        setAspectRatio(this.videoAd.getVideoWidth(), this.videoAd.getVideoHeight());
        showThumbnail();
        showBlurredBackground();
    }
}
