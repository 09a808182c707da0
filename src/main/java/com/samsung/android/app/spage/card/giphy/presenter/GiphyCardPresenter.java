/*
 * Shows a still thumbnail of a video and plays the video inline while the card is visible, the
 * host activity is resumed and the card list is not scrolling. Binding, visibility changes and
 * activity lifecycle callbacks all post playRunnable, which retries while the list scrolls and
 * otherwise calls startInlineVideoPlayer. That method waits for layout if the content view has no
 * width yet. When the path changed it builds a thumbnail on a background thread, and
 * onThumbnailCreated then starts the player on the UI thread. isPlaying, videoPlayPending,
 * giphyPath and playbackPosition carry state across these steps, and stopInlineVideoPlayer saves
 * the position and clears the flags.
 */
package com.samsung.android.app.spage.card.giphy.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.giphy.a.GiphyLauncher;
import com.samsung.android.app.spage.card.giphy.model.GiphyCardModel;
import com.samsung.android.app.spage.cardfw.a.b.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.c.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.k.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.VideoPlayer;
import com.samsung.android.app.spage.cardfw.internalcpi.b.GradientOverlayBuilder;
import com.samsung.android.app.spage.common.a.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.util.Locale;

public class GiphyCardPresenter extends CardPresenter {

    private static final String TAG = "GiphyCard.Presenter";

    private final GiphyCardModel cardModel;
    /**
     * Built in the constructor as "<cardId>_%d". For card id 7 it becomes "7_%d", and
     * setEventNameTag with 50 then yields "7_50".
     */
    private final String eventNameFormat;
    ViewGroup contentsView;
    ImageView stillShotView;
    View blendView;
    private ImageView shadowView;
    private LinearLayout playerContainer;
    private boolean isPlaying;
    /**
     * Set once a start is committed and cleared when the player is created or stopped.
     * onThumbnailCreated checks it to decide whether playback should still begin.
     */
    private volatile boolean videoPlayPending;
    /**
     * Set when a start is requested before initViews has run. onBind then reposts playRunnable and
     * clears the flag.
     */
    private volatile boolean playPending;
    /**
     * Path whose thumbnail was last requested. A match with the model's path means stillShotView
     * already holds its bitmap, so only the player has to start.
     */
    private String giphyPath;
    /**
     * Captured on stop and handed to the next VideoPlayer so the same clip resumes. It is reset to
     * 0 when the path changes.
     */
    private int playbackPosition;
    /**
     * Last state passed to onVisibleStateChanged. updateUiVisibility passes 3 for a hidden card,
     * and onResume does not replay in that state.
     */
    private int visibleState;
    /**
     * Footer height computed by the last start. applyBackgroundState reuses it in the unfilled
     * style, and initViews resets it to 0.
     */
    private int savedHeight;
    /**
     * Holds the moment until which clicks are ignored, not the time of the last click.
     */
    private long lastClickTime = 0;

    /**
     * Receives the gradient bitmap requested in setShadowLayer and shows it center-cropped over
     * the player.
     */
    private final GradientOverlayBuilder.BitmapReadyCallback mThumbnailCallback =
            new GradientOverlayBuilder.BitmapReadyCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    shadowView.setVisibility(View.VISIBLE);
                    shadowView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    shadowView.setImageBitmap(bitmap);
                }
            };
    private VideoPlayer videoPlayer;
    /**
     * Ties playback to the host activity: pause stops, resume and configuration changes restart.
     */
    private final ActivityEventManager.LifecycleListener mainActivityListener =
            new ActivityEventManager.LifecycleListener() {

        @Override
        public void onPause() {
            AppLog2.log(TAG, "onMainActivityPause", getItemId(), visibleState);
            // Dropping queued or retrying starts before posting the stop keeps an earlier start
            // from running after the pause.
            itemView.removeCallbacks(playRunnable);
            itemView.post(pauseRunnable);
        }

        @Override
        public void onResume() {
            AppLog2.log(TAG, "onMainActivityResume", getItemId(), visibleState);
            if (visibleState != 3) {
                itemView.post(playRunnable);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            AppLog2.log(TAG, "onMainActivityConfigurationChanged", isPlaying);
            if (isPlaying) {
                // Clearing the path defeats the "already playing" early return, so the next start
                // stops the player, rebuilds the thumbnail and recomputes the size from the new
                // screen width.
                clearGiphyPath();
                itemView.post(playRunnable);
            }
        }

        @Override
        public void onDestroy() {
            ActivityEventManager.getInstance().unregisterListener(mainActivityListener);
        }
    };

    /**
     * Posted rather than run directly so the stop runs on itemView's queue in order with posted
     * starts.
     */
    private Runnable pauseRunnable = this::stopInlineVideoPlayer;

    private GiphyCardPresenter(GiphyCardModel model, Context context) {
        super(model, context);

        cardModel = model;
        eventNameFormat = String.format(Locale.US, "%d_%%d", cardModel.getCardId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_giphy_card;
    }

    @Override
    protected void onBind() {
        super.onBind();

        initViews();

        ActivityEventManager.getInstance().registerListener(mainActivityListener);

        if (playPending) {
            itemView.post(playRunnable);
            playPending = false;
        }
    }

    private void initViews() {
        bindTitle();
        contentsView = (ViewGroup) itemView.findViewById(R.id.giphy_contents);
        // Event id 50 is formatted through eventNameFormat into the content view's tag.
        setEventNameTag(contentsView, 50);
        contentsView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Ignore repeated clicks within one second
                if (lastClickTime < System.currentTimeMillis()) {
                    // The next click passes only once the current time moves beyond now plus 1000
                    // ms.
                    lastClickTime = System.currentTimeMillis() + 1000;
                    openGiphy(view.getContext());
                }
            }
        });

        stillShotView = (ImageView) contentsView.findViewById(R.id.giphy_stillshot);
        blendView = contentsView.findViewById(R.id.giphy_blend);

        shadowView = (ImageView) itemView.findViewById(R.id.giphy_inline_player_shadow);
        playerContainer = (LinearLayout) itemView.findViewById(R.id.giphy_inline_player);
        savedHeight = 0;
    }

    /**
     * True only after initViews has run for this binding.
     */
    private boolean isContentViewReady() {
        return contentsView != null;
    }

    @Override
    protected void applyBackgroundState(boolean isFilled) {
        super.applyBackgroundState(isFilled);

        updateUiVisibility();

        // Filled style uses white colors and lets the footer wrap its content. The unfilled style
        // gives it the video's height.
        if (isFilled) {
            footerView.setColorStyle("white");
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            footerView.setLayoutParams(layoutParams);
        } else {
            footerView.setColorStyle("contentbg");
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            if (savedHeight != 0) {
                layoutParams.height = savedHeight;
            } else {
                // Height scales the video to screen width in float. For a 1080-wide screen and a
                // 480x270 video, 1080 / 480 * 270 = 607.5, truncated to 607. When there is no
                // video path, the height is left as it was.
                if (cardModel != null && cardModel.getVideoPath() != null) {
                    layoutParams.height = (int) ((float) (int) ViewUtils
                            .getScreenWidth(itemView.getContext()) / cardModel
                            .getVideoWidth() * cardModel
                            .getVideoHeight());
                }
            }
            footerView.setLayoutParams(layoutParams);
        }
    }

    private void updateUiVisibility() {
        boolean isCardHidden = isCardHidden();
        int visibility = isCardHidden ? View.GONE : View.VISIBLE;
        AppLog2.log(TAG, "setUiVisibility", visibility);
        ViewUtils.setViewVisibility(contentsView, visibility);
        ViewUtils.setViewVisibility(headerView, visibility);

        // Hidden maps to state 3 at 0%, shown to state 1 at 100%, so showing or hiding the card
        // follows the same path as scroll visibility. Only the 100% case posts a start.
        int visibleState = isCardHidden ? 3 : 1;
        int visiblePercentage = isCardHidden ? 0 : 100;
        onVisibleStateChanged(visibleState, visiblePercentage);
    }

    @Override
    protected void refreshUi() {
        updateUiVisibility();
    }

    @Override
    protected void onHide() {
        super.onHide();

        // Only a running player is stopped. A pending thumbnail build is left alone.
        if (isPlaying) {
            stopInlineVideoPlayer();
        }
    }

    @Override
    public void onClick2() {
        openGiphy(itemView.getContext());
    }

    private void bindTitle() {
        final String title = itemView.getContext().getResources().getString(
                R.string.card_name_giphy);
        footerView.setCardTitle(title);
        footerView.setTitleDescription(title);
    }

    private void openGiphy(Context context) {
        final String giphyId = cardModel.getGiphyId();
        AppLog2.log(TAG, "openCurrentGiphy", giphyId, cardModel.getGiphyTitle());
        new GiphyLauncher(giphyId).launch(context);
    }

    @Override
    public void onVisibleStateChanged(int visibleState, int visiblePercentage) {
        super.onVisibleStateChanged(visibleState, visiblePercentage);

        this.visibleState = visibleState;
        AppLog2.log(TAG, "onCardVisibleStateChange", visibleState, visiblePercentage);
        // Above 5% a start is posted. Lower values do not stop playback here.
        if (visiblePercentage > 5) {

            itemView.post(playRunnable);
        }
    }

    private void clearGiphyPath() {
        giphyPath = null;
    }

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // When the activity is not resumed the request is dropped, and onResume posts it
            // again.
            if (ActivityEventManager.getInstance().isResumed()) {
                // 0: the list is not scrolling
                if (CardRegistry.getInstance().getScrollState() == 0) {
                    startInlineVideoPlayer();
                } else {
                    AppLog2.log(TAG, "PlayRunnable scrolling now, will try again");
                    // Re-posts itself every 200 ms until the scroll state reads 0.
                    itemView.postDelayed(this, 200);
                }
            }
        }
    };

    private synchronized void startInlineVideoPlayer() {
        if (isCardHidden()) {
            return;
        }

        AppLog2.log(TAG, "startInlineVideoPlayer ", "mIsPlaying", isPlaying,
                "mVideoPlayIsPending",
                videoPlayPending);

        // Three cases: views not bound yet (defer to onBind), view not laid out (wait for layout),
        // or ready to play.
        if (!isContentViewReady()) {
            playPending = true;
        } else if (contentsView.getWidth() <= 0) {
            AppLog2.log(TAG, "not set View");
            // One-shot listener: it removes itself and schedules a single start 100 ms after
            // layout, cancelling any start already queued.
            contentsView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            AppLog2.log(TAG, "onGlobalLayout");
                            itemView.removeCallbacks(playRunnable);
                            itemView.postDelayed(playRunnable, 100);
                            contentsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        } else {
            if (cardModel == null || TextUtils.isEmpty(cardModel.getVideoPath())) {
                AppLog2.log(TAG,
                        "startInlineVideoPlayer : Returning Either Model or path is null. Model",
                        cardModel);
                return;
            }

            String videoPath = cardModel.getVideoPath();
            int videoWidth = cardModel.getVideoWidth();
            int videoHeight = cardModel.getVideoHeight();

            AppLog2.log(TAG, "startInlineVideoPlayer ", "mGiphyPath", giphyPath, "videoPath",
                    videoPath);

            // Same path already playing or being prepared, so nothing is restarted.
            if ((isPlaying || videoPlayPending) && videoPath.equals(giphyPath)) {
                AppLog2.log(TAG,
                        "startInlineVideoPlayer : Already video is playing or video play is pending.");
                return;
            }

            // Reached when the path differs or only a pending start exists. A running player is
            // stopped first.
            if (isPlaying) {
                stopInlineVideoPlayer();
            }

            int width = (int) ViewUtils.getScreenWidth(itemView.getContext());
            // Same scaling as the footer: a 1080 screen with a 480x270 video gives height 607.
            int height = (int) ((float) width / videoWidth * videoHeight);
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();


            savedHeight = height;
            // Marked before the background work so onThumbnailCreated knows a start is still
            // wanted.
            videoPlayPending = true;

            if (videoPath.equals(giphyPath)) {
                AppLog2.log(TAG,
                        "startInlineVideoPlayer : Just start video play as bitmap is set already");
                layoutParams.height = height;
                footerView.setLayoutParams(layoutParams);
                startInlineVideo(videoPath, width, height);
            } else {
                AppLog2.log(TAG, "startInlineVideoPlayer bitmap creation");
                // The path is recorded before the thumbnail exists, and position 0 starts the new
                // clip from the beginning.
                giphyPath = videoPath;
                playbackPosition = 0;
                // Thumbnail decoding runs off the UI thread. The result is posted to stillShotView
                // so all view changes happen on the UI thread.
                ThreadUtils.runInBackground(() -> {
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    stillShotView.post(() -> onThumbnailCreated(thumbnail, layoutParams, height,
                            videoPath, width));
                });
            }
        }
    }

    private void onThumbnailCreated(Bitmap thumbnail, ViewGroup.LayoutParams layoutParams,
            int height, String videoPath, int width) {
        // The previous thumbnail bitmap is recycled before being replaced. The cast expects a
        // BitmapDrawable in stillShotView.
        BitmapDrawable oldDrawable = (BitmapDrawable) stillShotView.getDrawable();
        if (oldDrawable != null && oldDrawable.getBitmap() != null) {
            oldDrawable.getBitmap().recycle();
        }
        AppLog2.log(TAG, "onPostExecute thumbnail created bitmap", thumbnail);
        stillShotView.setImageBitmap(thumbnail);
        layoutParams.height = height;
        footerView.setLayoutParams(layoutParams);
        // The blend view appears 200 ms after the first thumbnail and stays visible afterwards.
        if (blendView.getVisibility() != View.VISIBLE) {
            contentsView.postDelayed(() -> blendView.setVisibility(View.VISIBLE), 200);
        }
        // A stop while the thumbnail was being built clears the pending flag; the next start
        // resumes playback of this path.
        if (videoPlayPending) {
            startInlineVideo(videoPath, width, height);
        }
    }

    private synchronized void startInlineVideo(String videoPath, int width, int height) {

        AppLog2.log(TAG, "startInlineVideo mIsPlaying", isPlaying, "mVideoPlayIsPending",
                videoPlayPending);

        if (playerContainer != null) {
            // A fresh TextureView is added on each start. removeVideoViews clears them on stop.
            TextureView textureView = new TextureView(itemView.getContext());

            playerContainer.addView(textureView);

            setShadowLayer(width, height);
            String[] detailTags = cardModel.getDetailTags();
            // Joins tags with commas, so ["a", "b"] gives "a,b". Null or empty tags give "".
            String detail =
                    detailTags != null && 0 < detailTags.length ? TextUtils.join(",", detailTags)
                            : "";
            setEventDetailTag(contentsView, detail);

            // Releases any earlier player before replacing it.
            if (videoPlayer != null) {
                videoPlayer.release();
            }

            // Playback begins at playbackPosition, which is 0 for a new path or the saved position
            // after a stop.
            videoPlayer =
                    new VideoPlayer(textureView, videoPath, playbackPosition, true, 1, 1);

            isPlaying = true;
            videoPlayPending = false;

        }
    }

    private void setShadowLayer(int width, int height) {

        AppLog2.log(TAG, "setShadowLayer ", width, height);
        GradientOverlayBuilder overlayBuilder = new GradientOverlayBuilder();
        // Two black gradients, one from the top and one from the bottom, sized to the video area.
        // The bitmap arrives through mThumbnailCallback.
        overlayBuilder.addGradient(Color.BLACK, 30, 0, GradientDrawable.Orientation.TOP_BOTTOM);
        overlayBuilder.addGradient(Color.BLACK, 10, 0, GradientDrawable.Orientation.BOTTOM_TOP);
        overlayBuilder.build(width, height, mThumbnailCallback);
    }

    final synchronized void stopInlineVideoPlayer() {

        AppLog2.log(TAG, "stopInlineVideoPlayer ", "mIsPlaying", isPlaying, "mVideoPlayIsPending",
                videoPlayPending);

        // Clearing videoPlayPending here means a thumbnail still being built will not start
        // playback when it arrives.
        isPlaying = false;
        videoPlayPending = false;

        if (videoPlayer != null) {
            // The position is read before release so the next start of the same path resumes
            // there.
            playbackPosition = videoPlayer.getPosition();
            videoPlayer.release();
            videoPlayer = null;
        }

        removeVideoViews();

    }

    /**
     * Removes the TextureViews added by startInlineVideo.
     */
    private void removeVideoViews() {
        if (playerContainer != null) {
            if (playerContainer.getChildCount() > 0) {
                playerContainer.removeAllViews();
            }
        }
    }

    private void setEventNameTag(View view, int eventId) {
        // Formats the per-card template with the event id, for example "7_%d" with 50 gives
        // "7_50".
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, eventId));
    }

    private void setEventDetailTag(View view, String s) {
        // Stores the comma-joined detail tags next to the event name tag on the same view.
        view.setTag(R.id.tag_id_event_detail, s);
    }

}
