/*
 * Plays a video inside a card on a TextureView, sizes the card to the video's aspect ratio and
 * shows a still frame as the background. setVideoInfo stores the video size and rotation, then
 * setData fixes the card height and starts playback if the view is attached; later starts come
 * from card visibility changes through playRunnable. The playing flag, seekPos and cardHeight are
 * shared by these paths. Stopping on detach saves the position into seekPos, so the next start
 * resumes there.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.template.data.TagData;
import com.samsung.android.app.spage.cardfw.core.manager.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.bitmap.BitmapCropUtils;
import com.samsung.android.app.spage.cardfw.cpi.bitmap.BitmapSampler;
import com.samsung.android.app.spage.cardfw.cpi.widget.TextureVideoPlayer;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.PlaybackPolicy;

public class CustomVideoView extends LinearLayout implements CardVisibilityListener {

    private final Handler handler = new Handler();

    private int videoWidth, videoHeight;
    private int rotation;
    /**
     * cardHeight starts as the default card height in setData, then setCardHeight replaces it with
     * the applied height including margins; computeVideoScale and loadThumbnail subtract the
     * margins back out.
     */
    private int screenWidth, cardHeight;
    private String videoPath;
    private String uriString;
    private TextureVideoPlayer player;
    /**
     * Treated as milliseconds: loadThumbnail multiplies it by 1000 for getFrameAtTime, which takes
     * microseconds.
     */
    private int seekPos;
    private boolean playing;

    private int cardState;

    public CustomVideoView(Context context) {
        super(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call setVideoInfo first, because updateCardHeight reads the stored size and rotation; with
     * none set, the card keeps the default height. When the view is not attached yet, playback
     * waits for onCardVisibleStateChange.
     */
    public void setData(TagData data) {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        cardHeight = getContext().getResources().getDimensionPixelSize(R.dimen.card_common_height_default);

        videoPath = data.videoPath;
        uriString = data.uriString;
        seekPos = data.seekPos;

        // card height
        updateCardHeight();

        if (isAttachedToWindow()) {
            startPlayback();
        }
    }

    /**
     * Fits the card to the video's ratio across the display width minus the side margins, clamped
     * between the minimum and default heights. Example: a 1080 px display with 16 px margins gives
     * maxWidth 1048. A 1920x1080 video at rotation 0 then gives 1048*1080/1920 = 589 by integer
     * division. With rotation 90 the sides swap and give 1863, which the clamp cuts to the default
     * height if that is lower.
     */
    private void updateCardHeight() {
        int width = videoWidth;
        int height = videoHeight;

        if (width > 0 && height > 0) {
            int maxHeight = cardHeight;

            // if orientation is 90 or 270 degree, actual size will be reversed.
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }

            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int cardMargin = getResources().getDimensionPixelSize(R.dimen.card_common_edge_margin);
            int maxWidth = displayMetrics.widthPixels - cardMargin * 2;   // Card margins on each edge


            int defaultHeight = getResources().getDimensionPixelSize(R.dimen.card_common_height_minimum);
            int cardHeightCandidate = maxWidth * height / width;

            cardHeightCandidate = Math.max(cardHeightCandidate, defaultHeight);
            cardHeightCandidate = Math.min(cardHeightCandidate, maxHeight);

            setCardHeight(cardHeightCandidate);
        } else {
            // Reached when either dimension is zero or negative, as before setVideoInfo has been
            // called.
            AppLog2.warn("CustomVideoView", "Invalid video height/width. Not adjusting card according to video aspect ratio");
            setCardHeight(cardHeight);
        }
    }

    /**
     * Adds top and bottom margins, caps the sum at the default card height and stores it in
     * cardHeight before applying it; WRAP_CONTENT passes through and leaves cardHeight alone.
     * getLayoutParams must already return non-null params, so the view needs a parent layout
     * before setData.
     */
    private void setCardHeight(int cardHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.card_common_height_default);
        int edgeMargin = getResources().getDimensionPixelSize(R.dimen.card_common_edge_margin);

        int height;
        if (cardHeight == LinearLayout.LayoutParams.WRAP_CONTENT) {
            height = cardHeight;
        } else {
            height = Math.min(maxHeight, (cardHeight + edgeMargin * 2));
            this.cardHeight = height;
        }
        layoutParams.height = height;

        setLayoutParams(layoutParams);
    }

    /**
     * No-op unless playing. Cancels a pending playRunnable, keeps the player's position in seekPos
     * for the next start, releases the player and removes its TextureView.
     */
    private void stopPlayback() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(playRunnable);

            if (player != null) {
                seekPos = player.getCurrentPosition();

                player.release();
                player = null;
            }

            removeAllViews();
        }
    }

    /**
     * The playing check absorbs repeated playRunnable posts, and with no video path nothing
     * starts. Each start adds a fresh TextureView, which stopPlayback later removes.
     */
    private void startPlayback() {
        if (playing) {
            AppLog2.debug("CustomVideoView", "Video is playing, return back");
            return;
        }

        if (videoPath == null) {
            return;
        }

        playing = true;
        float[] scaleValues = computeVideoScale(videoWidth, videoHeight, rotation);

        TextureView textureView = new TextureView(getContext());
        addView(textureView);

        player = new TextureVideoPlayer(textureView, videoPath, seekPos, true, scaleValues[0], scaleValues[1]);
    }

    /**
     * Derives the x and y scale factors handed to the player from how far the video's ratio
     * differs from the card content area's ratio, which is screen width over cardHeight minus
     * margins. Example: 1080 over 540 gives 2.0 and a 1920x1080 video gives 1.778, so scale is
     * -0.111; y becomes 2.0/1.778 = 1.125 while x stays 1. Within 1%, or with an unknown size,
     * both stay 1.
     */
    private float[] computeVideoScale(int videoWidth, int videoHeight, int rotation) {
        float[] ret = {1.0f, 1.0f};

        if (videoWidth <= 0 || videoHeight <= 0) {
            return ret;
        }

        // if orientation is 90 or 270 degree, actual size will be reversed.
        if (rotation == 90 || rotation == 270) {
            int temp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = temp;
        }

        int edgeMargin = getResources().getDimensionPixelSize(R.dimen.card_common_edge_margin);
        int cardHeightCandidate = cardHeight - (edgeMargin * 2);    // Card margins
        float deviceRatio = (float) screenWidth / cardHeightCandidate;
        float videoRatio = (float) videoWidth / videoHeight;
        float scale = videoRatio / deviceRatio - 1f;
        if (!(Math.abs(scale) <= 0.01f)) {
            if (scale > 0) {
                ret[0] = videoRatio / deviceRatio;
            } else {
                ret[1] = deviceRatio / videoRatio;
            }
        }
        return ret;
    }

    /**
     * Runs off the UI thread. It grabs the frame at position, center-crops it to the card content
     * size divided by the sampler's factor, then posts it back to be set as the background.
     * Example: width 1080, content height 540 and sample size 2 give a 540x270 crop. A URI the
     * retriever rejects is logged, and the retriever is released in every case.
     */
    private void loadThumbnail(final Uri uri, final int position) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getContext(), uri);

                    AppLog2.debug("CustomVideoView", "setThumb(), getFrameAtTime, seekPos = ", (position * 1000L));
                    // 1000L makes the product long, so large millisecond positions don't overflow
                    // int.
                    final Bitmap thumbnail = retriever.getFrameAtTime((position * 1000L));

                    if (thumbnail == null) {
                        AppLog2.debug("CustomVideoView", "setThumb(), could not get Thumbnail");
                    } else {
                        int edgeMargin = getResources().getDimensionPixelSize(R.dimen.card_common_edge_margin);
                        int cardHeightCandidate = cardHeight - (edgeMargin * 2);    // Card margins
                        int marginedScreenWidth = screenWidth;

                        int candidateBitmapWidth = thumbnail.getWidth();
                        int candidateBitmapHeight = thumbnail.getHeight();

                        int sampleSize = BitmapSampler.calculateSampleSize(candidateBitmapWidth, candidateBitmapHeight, marginedScreenWidth, cardHeightCandidate);
                        int width = marginedScreenWidth / sampleSize;
                        int height = cardHeightCandidate / sampleSize;
                        // crop the center of the frame to the scaled card size
                        final Bitmap bitmap = BitmapCropUtils.centerCrop(thumbnail, width, height);

                        AppLog2.debug("CustomVideoView", "setThumb(), centerBitmap generated for ", width, height);

                        post(new Runnable() {
                            @Override
                            public void run() {
                                setBackground(new BitmapDrawable(getResources(), bitmap));
                            }
                        });

                    }
                } catch (IllegalArgumentException e) {
                    AppLog2.warn("CustomVideoView", "Error while setting data source", e.getMessage());
                } finally {
                    retriever.release();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only URIs whose string starts with "content" get a thumbnail.
        if (isContentUri(uriString)) {
            Uri uri = Uri.parse(uriString);
            loadThumbnail(uri, seekPos);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Posted, so stopping runs on a later turn of the UI message queue rather than inside the
        // detach call.
        post(stopRunnable);
    }

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopPlayback();
        }
    };

    /**
     * While scrolling (scroll state not 0) with the card in state 1, it re-checks every second.
     * Otherwise it starts playback only if the activity is resumed, scrolling has stopped, the
     * playback policy allows it and the card is still in state 1. A failed check ends the chain
     * until the next visibility change.
     */
    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (CardRegistry.getInstance().getScrollState() != 0 && cardState == 1) {
                handler.postDelayed(playRunnable, 1000L);
            } else {
                boolean canPlay = ((ActivityEventManager.getInstance().getState() == ActivityEventManager.ActivityState.RESUMED)
                        && (CardRegistry.getInstance().getScrollState() == 0)
                        && !PlaybackPolicy.getInstance().isPlaybackBlocked()
                        && cardState == 1);
                if (canPlay) {
                    startPlayback();
                }
            }
        }
    };

    /**
     * Schedules playRunnable one second later when the activity is resumed, nothing is playing and
     * the state is 1; playRunnable repeats the full checks.
     */
    @Override
    public void onCardVisibleStateChange(int state, int percentVisible) {
        cardState = state;
        final boolean canPlay = (com.samsung.android.app.spage.common.internal.ActivityEventManager.getInstance().getState() == ActivityEventManager.ActivityState.RESUMED)
                && !playing && state == 1;
        AppLog2.debug("CustomVideoView", "onCardVisibleStateChange(), canPlay = ", canPlay,
                ", state=", state, ", percentage", percentVisible, ", mIsPlaying=", playing);
        if (canPlay) {
            handler.postDelayed(playRunnable, 1000L);
        }
    }

    private boolean isContentUri(String uriString) {
        return uriString != null && uriString.startsWith("content");
    }

    /**
     * Only stores the values; setData and startPlayback read them afterwards.
     */
    public void setVideoInfo(int width, int height, int rotation) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.rotation = rotation;
    }
}
