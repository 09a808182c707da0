/*
 * Presents a video card: it fills the card from the model's current video info, sizes the card to
 * the video's aspect ratio, loads a thumbnail frame on a worker thread, and lays a gradient
 * overlay over it. When the card reports visible state 1 and nothing else blocks, a delayed check
 * starts an inline player on a new TextureView. Pause, detach, hiding and configuration changes
 * stop that player, which saves its position into seekPos. A click hands the video to an external
 * player at that position. The flags isPlaying, seekPos, seekPending and visibleState, plus
 * cardWidth and cardHeight, are shared by the view-thread callbacks, and initViews must run (from
 * onCreate) before any binding touches the views.
 */
package com.samsung.android.app.spage.card.video.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.video.model.VideoCardModel;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.bitmap.BitmapCropUtils;
import com.samsung.android.app.spage.cardfw.cpi.bitmap.BitmapSampler;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.InlineVideoPlayer;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.manager.ConnectionHelper;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.manager.SmartviewManager;
import com.samsung.android.app.spage.cardfw.internalcpi.gradient.GradientOverlayBuilder;
import com.samsung.android.app.spage.cardfw.internalcpi.gradient.GradientOverlayBuilder.BitmapReadyCallback;
import com.samsung.android.app.spage.cardfw.internalcpi.util.VideoIntentFactory;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ActivityEventManager.LifecycleListener;
import com.samsung.android.app.spage.common.internal.SystemStateMonitor;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;

/**
 * Implements the model callback so onChanged runs when the data changes, and the Smartview
 * listener so a connection made after sharing can re-run onStart.
 */
public final class VideoCardPresenter extends CardPresenter implements VideoCardModel.Callback, SmartviewManager.Listener {

    private static final String TAG = "VideoCardPresenter";
    /**
     * Created on the constructing thread's looper; every delayed visibility check goes through it,
     * so the removeCallbacks call in stopInlinePlayer cancels only checks posted here, not ones
     * posted with itemView.post.
     */
    private final Handler handler = new Handler();
    private final VideoCardModel model;
    private FrameLayout playerContent;
    private ImageView shadowView;
    private TextView nameView;
    private InlineVideoPlayer inlinePlayer;
    /**
     * Last state passed to onCardVisibleStateChange; both the scheduling there and visibilityCheck
     * require it to equal 1 before playback can start.
     */
    private int visibleState;
    private CustomScaleTextView noContentText;
    private LottieAnimationView noContentImage;
    /**
     * Receives the overlay from buildGradientOverlay and shows it centre-cropped on the shadow
     * view that sits over the thumbnail.
     */
    private final BitmapReadyCallback thumbnailCallback = new BitmapReadyCallback() {
        @Override
        public void onBitmapReady(Bitmap overlay) {
            shadowView.setVisibility(View.VISIBLE);
            shadowView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            shadowView.setImageBitmap(overlay);
        }
    };
    /**
     * Pixel size used for the thumbnail crop, the gradient overlay and calculateScale; cardHeight
     * changes whenever setCardHeight gets an explicit height.
     */
    private int cardWidth;
    private int cardHeight;
    /**
     * Set when the main activity stops or the video is handed to an external player; while set,
     * onChanged and startInlinePlayer reload seekPos from the model instead of keeping the last
     * player position. Only startInlinePlayer clears it.
     */
    private boolean seekPending = false;
    /**
     * Of the three callbacks only onConnected acts, by handing the current video to the external
     * player.
     */
    private final ConnectionHelper.Listener connectivityListener =
            new ConnectionHelper.Listener() {
                @Override
                public void onStateChanged(int state) {
                }

                @Override
                public void onConnected() {
                    playInline();
                }

                @Override
                public void onDisconnected() {
                }
            };
    /**
     * Shared by the thumbnail and the inline player view; a click hands the video to the external
     * player at the current position.
     */
    private final SafeClickListener clickListener =
            new SafeClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);

                    AppLog2.debug(TAG, "onClick() inline player");
                    playInline();
                }
            };
    /**
     * Added in onCreate and removed by itself when the main activity is destroyed.
     */
    private final LifecycleListener activityListener =
            new LifecycleListener() {

                @Override
                public void onMainActivityResume() {
                    AppLog2.debug(TAG, "onMainActivityResume");
                    // A stop posted by an earlier pause that has not run yet is cancelled, so a
                    // quick pause-resume keeps the video playing.
                    itemView.post(updateShareVisibility);

                    itemView.removeCallbacks(stopPlaybackTask);
                }

                @Override
                public void onMainActivityStop() {
                    // After the activity returns, the next bind or start takes its position from
                    // the model rather than from the old player.
                    seekPending = true;
                }

                @Override
                public void onMainActivityPause() {
                    // The pending share update is cancelled because the card is leaving the
                    // foreground.
                    itemView.post(stopPlaybackTask);

                    itemView.removeCallbacks(updateShareVisibility);
                }

                @Override
                public void onMainActivityDestroy() {
                    ActivityEventManager.getInstance().removeListener(this);
                }

                @Override
                public void onMainActivityConfigurationChanged(Configuration newConfig) {
                    AppLog2.debug(TAG, "onMainActivityConfigurationChanged", isPlaying);

                    if (isPlaying) {
                        // Restart playback so the player is laid out again for the new configuration.
                        itemView.post(stopPlaybackTask);
                        // Both runnables go through the view's queue in order, so the stop clears
                        // isPlaying first and startInlinePlayer then does not return early.
                        itemView.post(visibilityCheck);
                    }
                }
            };

    /**
     * True when the last bind found no play URI; it keeps the share button hidden in
     * updateShareVisibility.
     */
    private boolean noContentShown;
    /**
     * Playback position in milliseconds: getFrameAtTime below takes microseconds, so it is
     * multiplied by 1000. It comes either from the model's getLikeCount value or from the inline
     * player's current position.
     */
    private int seekPos;
    /**
     * True from startInlinePlayer (once a video URI exists) until stopInlinePlayer; both methods
     * return early when it already has the value they would set.
     */
    private boolean isPlaying;
    /**
     * Starts the inline player only when the main activity is resumed, scrolling has stopped,
     * SystemStateMonitor is not blocking and visibleState is 1. While scrolling with state 1 it
     * re-posts itself every second; e.g. two checks during a scroll and a third after it stops
     * start playback about three seconds after the first check. Any other state ends the chain
     * with no retry.
     */
    private final Runnable visibilityCheck =
            new Runnable() {
                @Override
                public void run() {
                    boolean shouldPlay = false;

                    if (CardRegistry.getInstance().getScrollState() != 0
                            && visibleState == 1) {
                        // retry after specified time if visibility state is changing
                        handler.postDelayed(visibilityCheck, 1000L);
                    } else if (ActivityEventManager.getInstance().getState()
                                    == ActivityEventManager.ActivityState.RESUMED
                            && CardRegistry.getInstance().getScrollState() == 0
                            && !SystemStateMonitor.getInstance().isBlocking()
                            && visibleState == 1) {
                        shouldPlay = true;
                    }

                    if (shouldPlay) {
                        startInlinePlayer();
                    }
                }
            };
    private final Runnable stopPlaybackTask =
            new Runnable() {
                @Override
                public void run() {
                    stopInlinePlayer();
                }
            };
    /**
     * Runs on resume; the share button appears only for a shown card that has content and whose
     * context ConnectionHelper supports.
     */
    private final Runnable updateShareVisibility =
            new Runnable() {
                @Override
                public void run() {
                    if (!isHidden() && !noContentShown && ConnectionHelper.isSupported(itemView.getContext())) {
                        ViewUtils.setVisibility(getShareButton(), View.VISIBLE);
                    } else {
                        ViewUtils.setVisibility(getShareButton(), View.GONE);
                    }
                }
            };
    /**
     * Set by onVisible and cleared by showNoContent, so the empty-state animation plays once per
     * visibility event and a later rebind shows it static.
     */
    private boolean pendingAnimation;

    /**
     * Private, so code outside this class cannot build an instance with new.
     */
    private VideoCardPresenter(VideoCardModel model, Context context) {
        super(model, context);

        this.model = model;

        AppLog2.debug(TAG, "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_card;
    }

    @Override
    protected void onCreate() {
        // Views must be looked up before the activity listener is added, because its callbacks
        // post tasks that touch them.
        super.onCreate();

        initViews();

        ActivityEventManager.getInstance().addListener(this.activityListener);
    }

    /**
     * A true argument collapses the card: content, action and share views are hidden, playback is
     * stopped, the background turns white and the height wraps. A false argument rebinds the
     * content. The layout is refreshed in both cases.
     */
    @Override
    protected void setUiVisibility(boolean uiVisible) {
        super.setUiVisibility(uiVisible);

        AppLog2.debug(TAG, "setUiVisibility", uiVisible);

        CardFrameLayout frame = this.cardFrame;
        if (uiVisible) {
            ViewUtils.setVisibility(noContentText, View.GONE);
            ViewUtils.setVisibility(noContentImage, View.GONE);
            ViewUtils.setVisibility(getActionButton(), View.GONE);
            ViewUtils.setVisibility(playerContent, View.GONE);
            ViewUtils.setVisibility(getShareButton(), View.GONE);

            if (isPlaying) {
                // Posted only when playing; stopInlinePlayer would return at once otherwise.
                itemView.post(stopPlaybackTask);
            }

            frame.setHeight("hidden");
            frame.updateBgType("white");

            ViewGroup.LayoutParams params = frame.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            frame.setLayoutParams(params);
        } else {
            bindView();
        }

        refreshLayout();
    }

    /**
     * Hidden cards are left as setUiVisibility laid them out.
     */
    private void bindView() {
        AppLog2.debug(TAG, "bindView");

        if (!isHidden()) {
            bindVideo2();
        }
    }

    /**
     * With no play URI the empty state is shown, but only once the model is loaded or empty, so
     * nothing changes while data is still loading. Otherwise it shows the player area, sizes the
     * card, sets titles and accessibility text, loads the thumbnail and overlay, and either
     * updates a running player or schedules a visibility check.
     */
    private void bindVideo2() {
        AppLog2.debug(TAG, "bindVideo");

        VideoCardModel.VideoInfo info = model.getInfo();
        boolean hasNoContent = info.getPlayUri() == null;
        if (hasNoContent) {
            if (model.isLoaded() || model.isEmpty()) {
                noContentShown = true;
                showNoContent();
            }
        } else {
            noContentShown = false;

            ViewUtils.setVisibility(noContentText, View.GONE);
            ViewUtils.setVisibility(noContentImage, View.GONE);
            ViewUtils.setVisibility(playerContent, View.VISIBLE);
            ViewUtils.setVisibility(getActionButton(), View.VISIBLE);
            if (ConnectionHelper.isSupported(itemView.getContext())) {
                ViewUtils.setVisibility(getShareButton(), View.VISIBLE);
            } else {
                ViewUtils.setVisibility(getShareButton(), View.GONE);
            }

            CardFrameLayout frame = this.cardFrame;
            frame.updateBgType("contentbg");
            frame.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            nameView.setText(info.getTitle());
            // Runs before the thumbnail and overlay are built, since both read the cardHeight it
            // sets.
            adjustCardHeight(info);
            nameView.setContentDescription(info.getTitle());
            // The 1000L literal keeps the multiplication in long arithmetic.
            String date = (String) TimeUtils.formatDate(info.getTimestamp() * 1000L);
            String type = null;
            // The type line is set only when the subtitle contains "video".
            if (info.getSubtitle().contains("video")) {
                type = "video";
            }
            String duration = (String) TimeUtils.formatDuration(itemView.getContext(), info.getDuration());
            itemView
                    .findViewById(R.id.video_inline_player)
                    .setContentDescription(date + "\n" + type + "\n" + duration);
            updateFocusOrder(true);

            // The model's getLikeCount value is taken as the seek position for the thumbnail
            // frame.
            seekPos = info.getLikeCount();
            if (info.getPlayUri() != null) {
                AppLog2.debug(TAG, "bindVideo() mSeekPos = ", seekPos);
                setThumbnail(info.getPlayUri(), seekPos);
            }

            buildGradientOverlay();
            refreshLayout();

            // An existing player is rescaled and given the current video URI in place; without
            // one, a check in one second may create it.
            if (inlinePlayer != null && info.getVideoUri() != null) {
                float[] scale =
                        calculateScale(info.getViewCount(), info.getCommentCount(), info.getRank());
                inlinePlayer.setScale(scale[0], scale[1]);
                inlinePlayer.setVideo(info.getVideoUri().toString(), null);
            } else {
                handler.postDelayed(visibilityCheck, 1000L);
            }
        }
    }

    /**
     * Swaps the player for the empty-state text and animation, points accessibility focus at the
     * text and lets the card wrap its content.
     */
    private void showNoContent() {
        ViewUtils.setVisibility(playerContent, View.GONE);
        noContentText.setVisibility(View.VISIBLE);
        noContentImage.setVisibility(View.VISIBLE);
        ViewUtils.setVisibility(getActionButton(), View.GONE);
        updateFocusOrder(false);

        if (pendingAnimation) {
            noContentImage.setProgress(0);
            noContentImage.b();

            noContentText.setAlpha(0f);
            // Passes 200L when animations are enabled and 0 otherwise.
            fadeIn(noContentText, isAnimationEnabled() ? 200L : 0, isAnimationEnabled());
        }

        cardFrame.updateBgType("white");

        setCardHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshLayout();

        pendingAnimation = false;
    }

    /**
     * getCommentCount is read as height and getViewCount as width, and a getRank of 90 or 270
     * swaps them. Example: a 1920x1080 video on a 1080-pixel-wide display gives 1080*1080/1920 =
     * 607, which is then raised to the minimum or lowered to the default height. A non-positive
     * side falls back to the default height.
     */
    private void adjustCardHeight(VideoCardModel.VideoInfo info) {
        int height = info.getCommentCount();
        int width = info.getViewCount();
        if (height > 0 && width > 0) {
            // Limiting max height to card common height
            int maxHeight =
                    itemView.getContext()
                            .getResources()
                            .getDimensionPixelSize(R.dimen.card_common_height_default);
            int orientation = info.getRank();
            if (orientation == 90 || orientation == 270) {
                height = info.getViewCount();
                width = info.getCommentCount();
            }

            Display display =
                    ((WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int deviceWidth = dm.widthPixels;

            // calculate height to provide no gap around the video
            int resizedHeight = deviceWidth * height / width;

            // resizedHeight should be bigger than common_height_minimum
            int minHeight =
                    itemView.getResources()
                            .getDimensionPixelSize(R.dimen.card_common_height_minimum);
            resizedHeight = Math.max(resizedHeight, minHeight);

            // card height should not be bigger than maxHeight (card_common_height_default)
            resizedHeight = Math.min(resizedHeight, maxHeight);
            setCardHeight(resizedHeight);
        } else {
            AppLog2.error(TAG, "Invalid video height/width. Not adjusting card according to video aspect ratio");
            setCardHeight(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.card_common_height_default));
        }
    }

    /**
     * The parameter hides the field of the same name. True points the header views' traversal at
     * the player, false at the no-content text, and the frame layout is focusable only in the
     * empty state.
     */
    private void updateFocusOrder(boolean playerContent) {
        int order =
                playerContent ? R.id.video_inline_player : R.id.no_content_main_text;

        if (!playerContent) {
            itemView.findViewById(R.id.video_card_frame_layout).setFocusable(true);
        } else {
            itemView.findViewById(R.id.video_card_frame_layout).setFocusable(false);
        }

        itemView.findViewById(R.id.app_name).setAccessibilityTraversalBefore(order);

        itemView.findViewById(R.id.more_icon).setAccessibilityTraversalBefore(order);

        getTitleView().setAccessibilityTraversalBefore(order);

        itemView.findViewById(R.id.video_thumbnail).setAccessibilityTraversalBefore(order);
    }

    /**
     * WRAP_CONTENT is written to the params but leaves cardHeight unchanged; any other value is
     * capped at the default height and stored in cardHeight, e.g. 2000 against a 1000 default
     * gives 1000.
     */
    private void setCardHeight(int newHeight) {
        CardFrameLayout frame = this.cardFrame;
        ViewGroup.LayoutParams params = frame.getLayoutParams();

        // Limiting max height to card common height
        int maxHeight =
                itemView.getResources()
                        .getDimensionPixelSize(R.dimen.card_common_height_default);

        if (newHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            newHeight = Math.min(maxHeight, newHeight);
            params.height = newHeight;
            cardHeight = newHeight;
        }

        frame.setLayoutParams(params);
    }

    /**
     * Decodes one frame on a worker thread and posts the bitmap to the view thread. A null frame
     * returns without changing the view, a bad data source is logged, and the finally block
     * releases the retriever on every path, including the early return.
     */
    private void setThumbnail(final Uri videoUri, final int seekPos) {
        ThreadUtils.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(itemView.getContext(), videoUri);
                            AppLog2.debug(TAG, "setThumb(), getFrameAtTime, seekPos = ", seekPos * 1000L);

                            // get Thumbnail
                            Bitmap bitmap = mmr.getFrameAtTime(seekPos * 1000L);

                            if (bitmap == null) {
                                AppLog2.debug(TAG, "setThumb(), could not get Thumbnail");
                                return;
                            }
                            // generate center crop, with smallest down sample
                            int bmpWidth = bitmap.getWidth();
                            int bmpHeight = bitmap.getHeight();
                            // The card size is read when the task runs, so it reflects the latest
                            // setCardHeight call.
                            int scaleWidth = cardWidth;
                            int scaleHeight = cardHeight;
                            int scaleRatioX = BitmapSampler.calculateInSampleSize(bmpWidth, bmpHeight, scaleWidth, scaleHeight);
                            // The target size is divided by the returned ratio with integer
                            // division, e.g. a ratio of 2 turns 1080x1000 into 540x500.
                            scaleWidth /= scaleRatioX;
                            scaleHeight /= scaleRatioX;
                            final Bitmap centerBitmap = BitmapCropUtils.centerCrop(bitmap, scaleWidth, scaleHeight);
                            AppLog2.debug(
                                    TAG,
                                    "setThumb(), centerBitmap generated for ",
                                    scaleWidth,
                                    scaleHeight);

                            itemView.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageView thumbnailView =
                                                    itemView.findViewById(R.id.video_thumbnail);
                                            // FIT_XY is used because the bitmap is already cropped
                                            // to the card's proportions.
                                            thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            thumbnailView.setImageBitmap(centerBitmap);
                                        }
                                    });
                        } catch (IllegalArgumentException e) {
                            AppLog2.error(TAG, "Error while setting data source", e.getMessage());
                        } finally {
                            mmr.release();
                        }
                    }
                });
    }

    /**
     * Called once from onCreate; every other method relies on the fields it assigns.
     */
    private void initViews() {
        CardFrameLayout frame = this.cardFrame;
        frame.setCardTitle(itemView.getContext().getString(R.string.card_name_video));

        ((ImageView) itemView.findViewById(R.id.more_icon))
                .setContentDescription(itemView.getContext().getString(R.string.content_desc));
        frame.setTitleDescription(itemView.getContext().getString(R.string.card_name_video));

        View thumbnailView = itemView.findViewById(R.id.video_thumbnail);
        thumbnailView.setOnClickListener(clickListener);
        // The same string is stored under tag_id_event_name on both clickable views.
        thumbnailView.setTag(R.id.tag_id_event_name, "1100_50");

        nameView = itemView.findViewById(R.id.video_name);
        playerContent = itemView.findViewById(R.id.video_player_content);

        getActionButton().semSetHoverPopupType(1);

        View inlinePlayerView = itemView.findViewById(R.id.video_inline_player);
        inlinePlayerView.setOnClickListener(clickListener);
        inlinePlayerView.setTag(R.id.tag_id_event_name, "1100_50");

        shadowView = itemView.findViewById(R.id.video_inline_player_shadow);

        // Width starts as the display width and height as the default card height, until
        // adjustCardHeight changes the height.
        cardWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        cardHeight =
                itemView.getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.card_common_height_default);
        // From here on, model changes reach onChanged.
        model.setCallback(this);

        // The listener is set here only when the state is 1; onStart registers it regardless.
        if (ConnectionHelper.getInstance().getState() == 1) {
            ConnectionHelper.getInstance().setListener(this.connectivityListener);
        }

        noContentText = itemView.findViewById(R.id.no_content_main_text);
        noContentImage = itemView.findViewById(R.id.no_content_image_view);
        // Loads the empty-state animation asset and tints it with the card's primary colour.
        noContentImage.setAnimation("video_ico.json");

        noContentImage.setColorFilter(new SimpleColorFilter((itemView.getResources().getColor(R.color.video_primary_color, null))));

        noContentText.setText(R.string.video_no_vidoes);
        String emptyMessage = itemView.getContext().getResources().getString(R.string.video_no_vidoes);
        noContentText.setContentDescription(emptyMessage);
    }

    @Override
    public void onShare() {
        super.onShare();
        AppLog2.debug(TAG, "onClick() share");

        // The parent handler runs first, then the share chooser is opened.
        shareVideo();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start registers the connectivity listener, which can trigger external playback on
        // connection.
        registerConnectivity();
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();

        openVideoApp();
    }

    /**
     * Waits 600 ms and re-runs onStart only if Smartview is still connected, then unregisters
     * either way, so each registration made in shareVideo handles one connection.
     */
    @Override
    public void onSmartviewConnected() {
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityEventManager.getInstance().isSmartviewConnected()) {
                            AppLog2.debug(TAG, "onSmartviewConnected");
                            VideoCardPresenter.this.onStart();
                        }

                        // we are done listening smartview connection
                        AppLog2.debug(TAG, "onSmartviewConnected close the listener, we are done");
                        SmartviewManager.getInstance().unregister(itemView.getContext(), VideoCardPresenter.this);
                    }
                },
                600L);
    }

    /**
     * Both gradients are black, one from the top and one from the bottom; the bitmap is built at
     * the current card size and delivered to thumbnailCallback.
     */
    private void buildGradientOverlay() {
        GradientOverlayBuilder builder = new GradientOverlayBuilder();

        // Top gradient
        builder.addGradient(
                Color.BLACK,
                30,
                0,
                GradientDrawable.Orientation.TOP_BOTTOM);
        // bottom gradient
        builder.addGradient(
                Color.BLACK,
                10,
                0,
                GradientDrawable.Orientation.BOTTOM_TOP);
        builder.build(cardWidth, cardHeight, this.thumbnailCallback);
    }

    @Override
    protected void onVisible() {
        // Set before binding so showNoContent animates the empty state for this visibility event.
        pendingAnimation = true;

        bindView();
    }

    @Override
    public void onChanged() {
        // Posted so the model's change is handled on the view thread. The thumbnail is refreshed
        // only when seekPending is set, and the flag is left set for startInlinePlayer to clear.
        itemView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        VideoCardModel.VideoInfo videoInfo = model.getInfo();

                        if (seekPending) {
                            seekPos = videoInfo.getLikeCount();

                            if (videoInfo.getPlayUri() != null) {
                                setThumbnail(videoInfo.getPlayUri(), seekPos);
                            }
                        }
                    }
                });
    }

    /**
     * Takes the running player's position when there is one, otherwise the saved seekPos, and does
     * nothing without a play URI. Setting seekPending afterwards makes the next start reload the
     * position from the model.
     */
    private void playInline() {
        VideoCardModel.VideoInfo videoInfo = model.getInfo();

        if (videoInfo.getPlayUri() != null) {
            if (inlinePlayer != null) {
                seekPos = inlinePlayer.getCurrentPosition();
            }

            startActivity(itemView.getContext(), VideoIntentFactory.createPlayIntent(videoInfo.getPlayUri(), seekPos));

            seekPending = true;
        }
    }

    private void registerConnectivity() {
        // Registers for connection type 1 with the listener whose onConnected plays the video.
        ConnectionHelper.getInstance().register(itemView.getContext(), 1, this.connectivityListener);
    }

    private void openVideoApp() {
        // Uses a fixed package's launch intent; when that package has none,
        // getLaunchIntentForPackage returns null and nothing starts.
        Intent intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage("com.samsung.android.videolist");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(itemView.getContext(), intent);
        }
    }

    private void shareVideo() {
        VideoCardModel.VideoInfo videoInfo = model.getInfo();

        if (videoInfo.getPlayUri() != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, videoInfo.getPlayUri());
            AppLog2.debug(TAG, "uri is : ", videoInfo.getPlayUri());

            Intent shareChooser =
                    Intent.createChooser(
                            share, itemView.getContext().getResources().getString(R.string.share));
            startActivity(itemView.getContext(), shareChooser);

            SmartviewManager.getInstance().register(itemView.getContext(), this);
        }
    }

    /**
     * Hidden cards only run the parent hook. Otherwise the thumbnail is reloaded at the saved
     * seekPos, so a reattached card shows the frame where playback stopped.
     */
    @Override
    public void onAttached() {
        if (isHidden()) {
            super.onAttached();
        } else {
            if (noContentImage != null) {
                noContentImage.c();
            }

            VideoCardModel.VideoInfo videoInfo = model.getInfo();

            if (videoInfo.getPlayUri() != null) {
                AppLog2.debug(TAG, "onViewAttachedToWindow() mSeekPos = ", seekPos);
                setThumbnail(videoInfo.getPlayUri(), seekPos);
            }

            super.onAttached();
        }
    }

    @Override
    public void onDetached() {
        // Posted rather than run directly, so the stop happens on the view queue after detachment.
        itemView.post(stopPlaybackTask);

        if (noContentImage != null) {
            noContentImage.f();
        }

        // Stops listening for a connection from an unfinished share.
        SmartviewManager.getInstance().unregister(itemView.getContext(), this);
        super.onDetached();
    }

    /**
     * Requires a video URI, takes seekPos from the model when seekPending is set, and replaces any
     * previous player with one drawing to a new TextureView in the player container. The title is
     * hidden while the video plays.
     */
    private void startInlinePlayer() {
        if (isPlaying) {
            AppLog2.debug(TAG, "Video is playing, return back");
            return;
        }

        VideoCardModel.VideoInfo videoInfo = model.getInfo();
        if (videoInfo.getVideoUri() != null) {
            // Set before the views are built, so a second check arriving meanwhile returns at the
            // guard.
            isPlaying = true;

            if (seekPending) {
                seekPos = videoInfo.getLikeCount();
                seekPending = false;
            }

            float[] scale =
                    calculateScale(videoInfo.getViewCount(), videoInfo.getCommentCount(), videoInfo.getRank());

            LinearLayout linearLayout =
                    itemView.findViewById(R.id.video_inline_player);
            if (linearLayout != null) {
                if (nameView != null) {
                    // A new TextureView per start; stopInlinePlayer removes all children of the
                    // container, so they do not pile up.
                    TextureView textureView = new TextureView(itemView.getContext());
                    linearLayout.addView(textureView);

                    if (inlinePlayer != null) {
                        inlinePlayer.release();
                    }

                    inlinePlayer =
                            new InlineVideoPlayer(
                                    textureView,
                                    videoInfo.getVideoUri().toString(),
                                    seekPos,
                                    true,
                                    scale[0],
                                    scale[1]);

                    ViewUtils.setVisibility(nameView, View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Returns the {x, y} scale passed to the inline player, starting from {1, 1}. A non-positive
     * width or height keeps {1, 1}, and for a 90 or 270 rotation the two sides are swapped first.
     * Example: screen width 1080 and cardHeight 1080 give panelRatio 1.0; a 1920x1080 video gives
     * videoRatio 1.778, so diff is 0.778 and x becomes 1.778. When diff is within 1%, {1, 1} is
     * kept.
     */
    private float[] calculateScale(int videoWidth, int videoHeight, int rotation) {

        float[] result = new float[] {1f, 1f};
        if (videoWidth <= 0 || videoHeight <= 0) {
            return result;
        }

        if (rotation == 90 || rotation == 270) {
            int temp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = temp;
        }

        int panelWidth = (int) ViewUtils.getScreenWidth(itemView.getContext());
        // Uses cardHeight, so the panel is the screen width by the height last set by
        // setCardHeight.
        float panelRatio = panelWidth * 1.0f / this.cardHeight;
        float videoRatio = videoWidth * 1.0f / videoHeight;

        float diff = (videoRatio / panelRatio) - 1;
        if (Math.abs(diff) <= 0.01f) {
            return result;
        }

        // A positive diff means the video is wider than the panel and x is stretched; otherwise y
        // is. Example: a 1080x1920 video (ratio 0.5625) on a 1.0 panel gives diff -0.4375, so y
        // becomes 1/0.5625 = 1.778.
        if (diff > 0) {
            result[0] = videoRatio / panelRatio;
        } else {
            result[1] = panelRatio / videoRatio;
        }

        return result;
    }

    /**
     * Clears isPlaying, cancels checks posted to handler, saves the player's position into seekPos
     * before releasing it, empties the container and shows the title again.
     */
    private void stopInlinePlayer() {
        if (!isPlaying) {
            return;
        }

        isPlaying = false;
        handler.removeCallbacks(visibilityCheck);

        if (inlinePlayer != null) {
            seekPos = inlinePlayer.getCurrentPosition();
            inlinePlayer.release();
            inlinePlayer = null;
        }

        LinearLayout linearLayout =
                (LinearLayout) itemView.findViewById(R.id.video_inline_player);
        linearLayout.removeAllViews();

        ViewUtils.setVisibility(nameView, View.VISIBLE);
    }

    @Override
    public void onCardVisibleStateChange(int state, int percentage) {
        super.onCardVisibleStateChange(state, percentage);

        // Stored before the check below so that visibilityCheck reads the newest state.
        visibleState = state;

        boolean shouldPlayInline =
                (!isPlaying && visibleState == 1);

        AppLog2.debug(
                TAG,
                "onCardVisibleStateChange(), canPlay = ",
                shouldPlayInline,
                ", state=",
                state,
                ", percentage",
                percentage,
                ", mIsPlaying=",
                isPlaying);

        if (shouldPlayInline) {
            // Each state-1 event while not playing queues another check one second later; any
            // extra ones stop at the isPlaying guard in startInlinePlayer.
            handler.postDelayed(visibilityCheck, 1000L);
        }
    }
}
