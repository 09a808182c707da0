/*
 * Keeps the video card's state in step with the latest data from a shared video manager. On
 * initialize the model subscribes to the activity event manager and the video manager, and
 * requests a refresh at once only while the activity is active; release removes both
 * subscriptions. Each update either resets the info, copies a new video into it and updates and
 * redraws the card, or, for the same play URI, changes only the like count and notifies a weakly
 * held callback.
 */
package com.samsung.android.app.spage.card.video.model;

import android.graphics.Bitmap;
import android.net.Uri;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.video.data.VideoCardManager;
import com.samsung.android.app.spage.card.video.data.VideoData;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class VideoCardModel extends VideoScoreModel implements VideoCardManager.Listener {
    /**
     * Held weakly, so this model does not keep the callback's owner alive; notifyCallback does
     * nothing once the referent is collected.
     */
    private Reference<Callback> callback;

    /**
     * Replaced by a fresh empty instance when the manager reports no data, so a reference taken
     * earlier from getInfo still points at the old object.
     */
    private VideoInfo info;

    public VideoCardModel(int cardId) {
        // Passes 1 as the minimum supported SDK level, going by the superclass constructor's
        // parameter name.
        super(cardId, R.string.card_name_video, 1);
        this.info = new VideoInfo();
    }

    @Override
    public void initialize() {
        AppLog2.debug("VideoCardModel", "initialize()");
        super.initialize();
        // Both listeners are registered before the refresh below, so a result that refresh
        // delivers can reach onVideoDataUpdated.
        ActivityEventManager.getInstance().addListener(networkListener);
        VideoCardManager.getInstance().registerListener(this);
        // When the activity is not active, no refresh is requested here; one comes later from
        // networkListener's events.
        if (ActivityEventManager.getInstance().isActive()) {
            VideoCardManager.getInstance().refresh();
        }
    }

    @Override
    public void release() {
        AppLog2.debug("VideoCardModel", "release()");
        super.release();
        ActivityEventManager.getInstance().removeListener(networkListener);
        VideoCardManager.getInstance().unregisterListener(this);
    }

    @Override
    protected int[] getFeatureTypes() {
        return new int[]{7};
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected boolean hasVideo() {
        // Only the video URI counts, so a video with a play URI but no video URI reports no video.
        return this.info.getVideoUri() != null;
    }

    @Override
    public String getTargetPackage() {
        return "com.samsung.android.videolist";
    }

    @Override
    public int getThemeColor() {
        return R.color.video_primary_color;
    }

    public VideoInfo getInfo() {
        return info;
    }

    public void setCallback(Callback callback) {
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void onVideoDataUpdated(VideoData videoData) {
        // The play URI alone decides the path: null clears the info, a missing stored URI or a
        // different one copies every field, and an equal one updates only the likes. For example,
        // with X stored and X arriving with 5 likes, likeCount becomes 5 and the callback fires,
        // with no redraw; other changed fields such as the view count are ignored.
        if (videoData == null) {
            // no video data
            this.info = new VideoInfo();
            updateCard();
            redraw();
        } else if (this.info.getPlayUri() == null || !videoData.getPlayUri().equals(this.info.getPlayUri())) {
            // new video data
            this.info.setTitle(videoData.getTitle());
            this.info.setThumbnail(videoData.getThumbnail());
            this.info.setSubtitle(videoData.getSubtitle());
            this.info.setVideoUri(videoData.getVideoUri());
            this.info.setPlayUri(videoData.getPlayUri());
            this.info.setTimestamp(videoData.getTimestamp());
            this.info.setDuration(videoData.getDuration());
            this.info.setLikeCount(videoData.getLikeCount());
            this.info.setViewCount(videoData.getViewCount());
            this.info.setCommentCount(videoData.getCommentCount());
            this.info.setRank(videoData.getRank());
            updateCard();
            redraw();
        } else {
            // same video, refresh like count only
            this.info.setLikeCount(videoData.getLikeCount());
            // Lighter than redraw: only the callback learns of the change, so a like-count change
            // never calls updateCard.
            notifyCallback();
        }
    }

    private void notifyCallback() {
        // The reference is null until setCallback runs.
        if (callback != null) {
            Callback callback = this.callback.get();
            if (callback != null) {
                callback.onChanged();
            }
        }
    }

    public interface Callback {
        void onChanged();
    }

    /**
     * The same instance is passed to addListener and removeListener, which lets release unregister
     * exactly this listener.
     */
    private final ActivityEventManager.LifecycleListener networkListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onEvent() {
            VideoCardManager.getInstance().refresh();
        }
    };

    /**
     * Filled only from this package, since the setters are package-private. Counts default to zero
     * and references to null until a video arrives.
     */
    public static final class VideoInfo {
        private String title;
        private String subtitle;
        private Bitmap thumbnail;
        private Uri videoUri;
        private Uri playUri;
        private long timestamp;
        private long duration;
        private int likeCount;
        private int viewCount;
        private int commentCount;
        private int rank;

        public String getTitle() {
            return title;
        }

        void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public Bitmap getThumbnail() {
            return thumbnail;
        }

        void setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }

        public Uri getVideoUri() {
            return videoUri;
        }

        void setVideoUri(Uri videoUri) {
            this.videoUri = videoUri;
        }

        public Uri getPlayUri() {
            return playUri;
        }

        void setPlayUri(Uri playUri) {
            this.playUri = playUri;
        }

        public long getDuration() {
            return duration;
        }

        void setDuration(long duration) {
            this.duration = duration;
        }

        public long getTimestamp() {
            return timestamp;
        }

        void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getLikeCount() {
            return likeCount;
        }

        void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getViewCount() {
            return viewCount;
        }

        void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getRank() {
            return rank;
        }

        void setRank(int rank) {
            this.rank = rank;
        }
    }
}
