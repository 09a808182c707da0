/*
 * Wraps a GalleryPager and plays the current page inline when that page's item is a video.
 * Visibility changes and the end of a scroll call checkInlineVideoPlay. When the activity is
 * resumed and the card is in visible state 1, that method posts checkVideoRunnable one second
 * later. The runnable re-posts itself every second while card state updates are pending, then
 * starts playback only if every condition still holds. startInlineVideo adds a TextureView to a
 * container inside the pager and creates an InlineVideoPlayer starting from savedPosition. The
 * start of a scroll, a new adapter, detaching, or leaving state 1 stops and releases the player.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.base.state.CardStateManager;
import com.samsung.android.app.spage.cardfw.cpi.widget.GalleryPager;
import com.samsung.android.app.spage.cardfw.cpi.widget.InlineVideoPlayer;
import com.samsung.android.app.spage.common.internal.LifecycleTracker;
import com.samsung.android.app.spage.common.internal.PlaybackRestriction;
import com.samsung.android.app.spage.log.AppLog;

public class CustomGalleryView extends FrameLayout implements CardVisibilityListener {
    /**
     * A Handler created with no arguments uses the looper of the thread that builds the view, so
     * the runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable checkVideoRunnable = new Runnable() {
        @Override
        public void run() {
            boolean visible = true;
            // While CardStateManager reports pending work and the card is still in state 1, this
            // waits another second and tries again. For example, with two pending updates it
            // re-posts; once the count is 0 it falls through to the full check.
            if (CardStateManager.getInstance().getPendingCount() != 0 && visibleState == 1) {
                handler.postDelayed(CustomGalleryView.this.checkVideoRunnable, 1000L);
            } else {
                // Every condition is checked again because any of them may have changed during the
                // delay; if one fails, nothing starts and nothing is re-posted.
                if (!(LifecycleTracker.getInstance().getState() == LifecycleTracker.State.RESUMED && CardStateManager.getInstance().getPendingCount() == 0 && !PlaybackRestriction.getInstance().isRestricted() && visibleState == 1)) {
                    visible = false;
                }

                if (visible) {
                    startInlineVideo();
                }
            }

        }
    };
    private GalleryPager pager;
    private LinearLayout videoContainer;
    /**
     * The last state from propagateVisibleStateChange; playback is started only while it is 1.
     */
    private int visibleState;
    private boolean isVideoPlaying;
    private InlineVideoPlayer videoPlayer;
    /**
     * The start position handed to the next InlineVideoPlayer; stopInlineVideoPlay sets it.
     */
    private int savedPosition;
    /**
     * Together with itemHeight, this is the TextureView size and the base of the item ratio in
     * computeScale; it is the screen width in pixels.
     */
    private int itemWidth;
    private int itemHeight;

    public CustomGalleryView(Context context) {
        super(context);
    }

    public CustomGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate, so pager and videoContainer exist only once the view has been
     * inflated from a layout; methods that use them without a null check rely on that.
     */
    private void initialise() {
        AppLog.d("CustomGalleryView", "initialise");
        pager = new GalleryPager(getContext());
        pager.setListener(scrollListener);
        this.addView(pager);
        videoContainer = new LinearLayout(getContext());
        videoContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        View view = new View(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setBackground(getResources().getDrawable(R.drawable.blending_layer, null));
        FrameLayout layout = pager.getInnerLayout();
        // The video container is added before the blending layer, so the layer is drawn over the
        // video.
        layout.addView(videoContainer);
        layout.addView(view);
        layout.setVisibility(VISIBLE);
        itemWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        itemHeight = (int)getResources().getDimension(R.dimen.gallery_item_height);
    }

    public void setData(PagerAdapter adapter) {
        AppLog.d("CustomGalleryView", "setData");
        // The old player is released without keeping its position, so a video in the new data
        // starts from 0.
        stopInlineVideoPlay(false);
        pager.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        AppLog.d("CustomGalleryView", "onFinishInflate");
        super.onFinishInflate();
        initialise();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the current position in savedPosition and releases the player, so a later start
        // resumes from that point.
        stopInlineVideoPlay(true);
    }

    @Override
    public void propagateVisibleStateChange(int visibleState, int visiblePercentage) {
        AppLog.d("CustomGalleryView", "propagateVisibleStateChange(), state=", visibleState, ", percentage", visiblePercentage);
        this.visibleState = visibleState;
        // Leaving state 1 stops a running video but keeps its position; the check that follows
        // then starts nothing until the state is 1 again.
        if (visibleState != 1 && isVideoPlaying) {
            stopInlineVideoPlay(true);
        }
        checkInlineVideoPlay();
    }

    private void checkInlineVideoPlay() {
        AppLog.d("CustomGalleryView", "checkInlineVideoPlay is already Playing :", isVideoPlaying);
        // The index check keeps getItemData from being asked for an item past the adapter's end,
        // and the cast requires the adapter passed to setData to be a GalleryPagerAdapter.
        if (!isVideoPlaying && this.pager != null && this.pager.getAdapter() != null && this.pager.getAdapter().getCount() > 0 && this.pager.getCurrentItem() < this.pager.getAdapter().getCount()) {
            GalleryPagerAdapter.GalleryItem item = ((GalleryPagerAdapter)this.pager.getAdapter()).getItemData(this.pager.getCurrentItem());
            if (item != null && item.getMimeType().contains("video")) {
                boolean canPlay = LifecycleTracker.getInstance().getState() == LifecycleTracker.State.RESUMED && this.visibleState == 1;
                AppLog.d("CustomGalleryView", "checkInlineVideoPlay, canPlay = ", canPlay, ", mIsPlaying=", this.isVideoPlaying);
                if (canPlay) {
                    // Each call posts another runnable without removing earlier ones, so several
                    // can be queued; the isVideoPlaying check in startInlineVideo lets only the
                    // first one start a player.
                    handler.postDelayed(checkVideoRunnable, 1000L);
                }
            }
        }

    }

    private void stopInlineVideoPlay(boolean savePosition) {
        AppLog.d("CustomGalleryView", "stopInlineVideoPlay");
        isVideoPlaying = false;
        handler.removeCallbacks(checkVideoRunnable);
        // savedPosition is cleared first, so it keeps a value only when savePosition is true and a
        // player exists. For example, a player at 12000 gives 12000 with true and 0 with false;
        // with no player it becomes 0 either way.
        savedPosition = 0;
        if (videoPlayer != null) {
            savedPosition = savePosition ? videoPlayer.getCurrentPosition() : savedPosition;
            videoPlayer.release();
            videoPlayer = null;
        }

        videoContainer.removeAllViews();
    }

    private void startInlineVideo() {
        AppLog.d("CustomGalleryView", "startInlineVideo");
        if (isVideoPlaying) {
            AppLog.d("CustomGalleryView", "Video is playing, return back");
        } else {
            if (this.pager != null && this.pager.getAdapter() != null && this.pager.getAdapter().getCount() > 0) {
                GalleryPagerAdapter.GalleryItem item = ((GalleryPagerAdapter)this.pager.getAdapter()).getItemData(this.pager.getCurrentItem());
                if (item != null && item.getMimeType().contains("video")) {
                    // Set before the player is created, so any later queued runnable returns
                    // early.
                    this.isVideoPlaying = true;
                    float[] scaleXY = this.computeScale(item.getWidth(), item.getHeight(), item.getRotation());
                    TextureView textureView = new TextureView(this.getContext());
                    // The TextureView always takes the item size, and the computed scales go to
                    // the player separately.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight);
                    textureView.setLayoutParams(params);
                    this.videoContainer.addView(textureView);
                    this.videoPlayer = new InlineVideoPlayer(this.getContext(), textureView, Uri.parse(item.getUri()), this.savedPosition, true, scaleXY[0], scaleXY[1]);
                }
            }

        }
    }

    /**
     * Returns {scaleX, scaleY}, both 1 when the ratios differ by 1% or less. Width and height are
     * swapped for 90 or 270 rotation. For example, with a 1080x540 item, itemRatio is 2. A
     * 1500x600 video gives 2.5/2 - 1 = 0.25, so scaleX is 1.25. A 1920x1080 video gives about 1.78,
     * so scaleY is 2/1.78, about 1.125.
     */
    private float[] computeScale(int width, int height, int rotation) {
        float scaleX = 1.0F;
        float scaleY = 1.0F;
        float[] scaleXY = new float[]{scaleX, scaleY};
        int tmp;
        if (rotation == 90 || rotation == 270) {
            tmp = width;
            width = height;
            height = tmp;
        }

        float itemRatio = (float)this.itemWidth / (float)this.itemHeight;
        float videoRatio = (float)width / (float)height;
        // Positive when the video is wider than the item and negative when it is narrower; only
        // one of the two scale entries is changed, so the other stays 1.
        float ratio = videoRatio / itemRatio - 1.0F;
        if (!(Math.abs(ratio) <= 0.01F)) {
            if (ratio > 0.0F) {
                scaleXY[0] = videoRatio / itemRatio;
            } else {
                scaleXY[1] = itemRatio / videoRatio;
            }
        }

        return scaleXY;
    }

    public void setPageScrolledListener(GalleryPager.PageScrolledListener pageListener) {
        if (this.pager != null) {
            this.pager.setPageScrolledListener(pageListener);
        }

    }

    public int getCurrentItemIndex() {
        // -1 means the pager has not been created yet.
        return this.pager != null ? this.pager.getCurrentItem() : -1;
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initialise hands it to the pager from onFinishInflate.
     */
    private final GalleryPager.ScrollListener scrollListener = new GalleryPager.ScrollListener() {
        @Override
        public void onScrollInProgress(boolean isScrolling) {
            AppLog.d("CustomGalleryView", "scrollInProgress ", isScrolling);
            // Any scroll stops the video and drops its position, so after a swipe the page starts
            // from 0.
            stopInlineVideoPlay(false);
        }

        @Override
        public void onScrollCompleted(boolean scrollCompleted) {
            AppLog.d("CustomGalleryView", "scrollCompleted ", scrollCompleted);
            // Once scrolling ends, the new current item is checked for a video.
            checkInlineVideoPlay();
        }
    };
}
