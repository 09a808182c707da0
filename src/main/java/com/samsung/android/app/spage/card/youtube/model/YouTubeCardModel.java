/*
 * Keeps a page of three videos taken from the shared YouTube feed and reports it to the card
 * framework. It listens to YouTubeDataManager between onAttach and onRelease. evaluateScores
 * either re-scores the card or asks the manager for a refresh, and loadVideos copies a three-video
 * page out of the manager's feed. The videos list is built and read under the model's own monitor,
 * in loadVideos, getVideos and hasEnoughData. The card has enough data only once the page holds at
 * least three videos.
 */
package com.samsung.android.app.spage.card.youtube.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.youtube.data.YouTubeDataManager;
import com.samsung.android.app.spage.card.youtube.data.YouTubeDataManager.YouTubeDataListener;
import com.samsung.android.app.spage.card.youtube.data.YouTubeVideoFeed;
import com.samsung.android.app.spage.card.youtube.data.YouTubeVideoFeed.FeedVideo;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.impl.provider.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.List;

public final class YouTubeCardModel extends CardModel implements YouTubeDataListener {
    private List<VideoEntry> videos;
    /**
     * Page number 0, 1 or 2 for the next fetchNext load; that load starts at three times this
     * value.
     */
    private int fetchCount;

    public YouTubeCardModel(final int id) {
        super(id, R.string.card_name_youtube, 1, true, false);
        setDefaultScore(5F);
    }

    @Override
    public String getYouTubePackage() {
        return "com.google.android.youtube";
    }

    /**
     * Returns a copy taken under the lock, so callers can index it while a later load replaces the
     * list. Returns null before any page has been loaded.
     */
    public List<VideoEntry> getVideos() {
        synchronized (this) {
            return videos == null ? null : new ArrayList<>(videos);
        }
    }


    @Override
    public void onAttach() {
        super.onAttach();
        YouTubeDataManager.getInstance().addListener(this);
    }

    @Override
    public void onRelease() {
        AppLog2.debug("YouTubeCardModel", "release()");
        super.onRelease();
        YouTubeDataManager.getInstance().removeListener(this);
    }

    @Override
    protected void evaluateScores(final boolean evaluateOnly) {
        AppLog2.debug("YouTubeCardModel", "refreshAndEvaluateScores(), doEvaluationOnly = ", evaluateOnly);
        if (getScoreEvaluator().getRuleSet().isRuleExist()) {
            if (evaluateOnly) {
                evaluateScoresOnly();
            } else if (isRefreshAllowed()) {
                YouTubeDataManager.getInstance().requestRefresh();
            } else {
                evaluateScoresOnly();
            }
        } else {
            CardActionHelper.handleMissingRule();
        }
    }

    @Override
    public int getPrimaryColor() {
        return R.color.youtube_card_primary_color;
    }


    @Override
    public void loadVideos(final boolean fetchNext) {
        int startVideoIndex = 0;

        AppLog2.debug("YouTubeCardModel", "onNewData() - fetch data");

        // Each further fetch moves on to the next page of three videos, cycling through three pages
        if (fetchNext) {
            // Worked cycle: a plain load starts at 0 and sets the count to 1. Later fetchNext
            // loads then start at 3 (count 2), 6 (count 0) and 0 (count 1).
            startVideoIndex = 3 * fetchCount;
            fetchCount = ++fetchCount % 3;
        } else {
            fetchCount = 1;
        }

        synchronized (YouTubeCardModel.this) {
            final YouTubeVideoFeed youTubeFeedResult = YouTubeDataManager.getInstance().getFeed();

            // A missing feed, or one with fewer than three videos, keeps the previous page, yet
            // listeners are still notified below.
            if (youTubeFeedResult != null && youTubeFeedResult.getVideoCount() >= 3) {
                final List<FeedVideo> temp = new ArrayList<>();
                for (FeedVideo fd : youTubeFeedResult.getVideos()) {
                    temp.add(fd);
                }

                videos = new ArrayList<>();
                // Keep the page inside the list so that a full page of three videos can be shown
                if (startVideoIndex > temp.size()) {
                    // For example, 5 videos with start 6 fall back to start 2, which is the last
                    // three.
                    startVideoIndex = Math.max(temp.size() - 3, 0);
                } else {
                    // Shift back so that three videos fit. With 7 videos and start 6 the
                    // correction is 2, showing videos 4 to 6; with 3 videos and start 3 it is 3,
                    // showing 0 to 2.
                    final int correction = 3 - (temp.size() - startVideoIndex);
                    if (correction > 0) {
                        startVideoIndex -= correction;
                    }
                }

                AppLog2.debug("YouTubeCardModel", "no of videos = " + temp.size() + ", mFetchCount = " + fetchCount + " ,startVideoIndex = " + startVideoIndex);
                final int range = Math.min(startVideoIndex + 3, temp.size());
                for (int i = startVideoIndex; i < range; i++) {
                    final FeedVideo fVideo = temp.get(i);
                    videos.add(new VideoEntry(fVideo.title, fVideo.videoId, fVideo.thumbnailUrl, fVideo.duration));
                }
            }

            AppLog2.debug("YouTubeCardModel", "onNewData() - Selfrefresh");

            // Notification and view update run whether or not the page was replaced, and still
            // inside the lock.
            onDataUpdated();

            refreshUi();
        }
    }

    private void refreshUi() {
        requestViewUpdate();
    }

    @Override
    protected CardDataProvider createDataProvider() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return getManifestCard();
            }

            @Override
            public boolean hasEnoughData() {
                synchronized (YouTubeCardModel.this) {
                    // Uses the same three-video minimum that the presenter checks before binding,
                    // opening or sharing.
                    return videos != null && videos.size() >= 3;
                }
            }
        };
    }

    @Override
    protected int[] getPreloadIds() {
        return new int[0];
    }

    public final static class VideoEntry {
        VideoEntry(final String videoTitle,
                   final String videoId,
                   final String videoThumbnailUrl,
                   final String videoDuration) {
            this.title = videoTitle;
            this.videoId = videoId;
            this.thumbnailUrl = videoThumbnailUrl;
            duration = videoDuration;
        }

        public final String title;
        public final String videoId;
        public final String thumbnailUrl;
        public final String duration;
    }

    @Override
    protected boolean shouldShowHeader() {
        return false;
    }
}
