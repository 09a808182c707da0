/*
 * Carries a video interstitial with an end card: the video asset, the end-card image and HTML,
 * progress milestones, an OM session and the event dispatcher. onDelivered starts caching the
 * video, and show then registers the ad in KeyValueStore and launches the interstitial activity
 * once. The player is built lazily from the cached path and forwards its events straight to the
 * dispatcher, which also gets the session's listeners once setOmSession runs. destroy marks the ad
 * destroyed, recycles the end-card image, releases a usable player and ends the session.
 * setAdEvent must come before setOmSession and before any reporting, and setVideoAssets before the
 * video getters.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adassets.VideoAsset;
import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.adevent.EventDispatcher;
import com.samsung.android.mas.internal.imagedownloader.ImageDownloadQueue;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.om.VideoOmAdSession;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.internal.utils.DurationParser;
import com.samsung.android.mas.internal.utils.KeyValueStore;
import com.samsung.android.mas.internal.videocache.VideoCache;
import com.samsung.android.mas.internal.videoplayer.VideoAdListener;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerImpl;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ThreadPoolHolder;
import com.samsung.android.mas.utils.ToastNotifier;
import com.samsung.android.mas.utils.ValueListener;
import com.samsung.android.mas.web.javascript.WebAdLifecycleListener;

import java.util.ArrayList;
import java.util.List;

public class InterstitialLightVideoAdImpl extends InterstitialVideoAdBase
        implements ElapsedTimeReceiver, PrivacyInfoDelegate {

    private static final String TAG = "InterstitialLightVideoAdImpl";

    private final Context context;

    private AdContext adContext;
    private VideoPlayerImpl videoPlayer;
    private EventDispatcher adEvent;
    private String endCardHtml;
    /**
     * Set through setVideoUrl and read only by setClickEvent(boolean); the playable source comes
     * from videoAssets instead.
     */
    private String videoUrl;
    private AdAssets endCardAssets;
    private WebAdLifecycleListener lifecycleListener;
    private String title;
    /**
     * Passed to showPolicyPage as the policy URL; when it is empty, resolvePolicyUrl falls back to
     * the configured or built-in page.
     */
    private String endCardUrl;
    private long elapsedTime;
    private boolean rewarded;
    private boolean destroyed;
    /**
     * Offsets parsed by DurationParser from duration strings; null until setProgressMilestones
     * runs.
     */
    private List<Long> progressMilestones;
    private VideoOmAdSession omSession;
    private VideoAsset videoAssets;
    private boolean shown = false;

    private void openLandingUrl(String adUrl) {
        AdLinkManager adLinkManager = new AdLinkManager(context);

        adLinkManager.openUrl(adUrl);
    }

    @Override
    public boolean isRewarded() {
        return rewarded;
    }

    @Override
    public String getEndCardHtml() {
        return endCardHtml;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void loadEndCard(Context context, ValueListener imageListener) {

        // Without an end-card asset nothing is downloaded and imageListener is never called.
        if (endCardAssets == null) {
            DebugLog.logLongInChunks(TAG, "END CARD image is null.");
            return;
        }
        List<AdAssets> endCardAssetList = new ArrayList<>();
        endCardAssetList.add(endCardAssets);

        // Each call makes a fresh queue; the caller's listener is attached to the queue's
        // dispatcher before the single-asset download starts on the shared pool executor.
        ImageDownloadQueue imageDownloadQueue = new ImageDownloadQueue();
        imageDownloadQueue.setCallbackEnabled(false);
        imageDownloadQueue.getDispatcher().addListener(imageListener);
        imageDownloadQueue.startDownloads(context,
                endCardAssetList, ThreadPoolHolder.getInstance().getExecutor());
    }

    @Override
    public int getVideoWidth() {
        return videoAssets.width;
    }

    @Override
    public Drawable getEndCardImage() {
        // Null when no end-card asset has been set.
        if (endCardAssets != null) {
            return endCardAssets.getIcon();
        }
        return null;
    }

    @Override
    public int getVideoHeight() {
        return videoAssets.height;
    }

    @Override
    public long getVideoDuration() {
        return videoAssets.getDuration();
    }

    @Override
    public List<Long> getProgressMilestones() {
        return progressMilestones;
    }

    @Override
    public int getSkipOffset() {
        return 5000;
    }

    @Override
    public void setClickEvent(String adUrl, boolean openInSeparateApp) {
        Logger.logDebugWithCaller("setClickEvent called with openAUrl : " + openInSeparateApp);
        // The URL opens only when openInSeparateApp is true; code 2 and the toast follow in both
        // cases.
        if (openInSeparateApp) {
            openLandingUrl(adUrl);
        }

        adEvent.sendEvent(context, 2);
        ToastNotifier.showClickToast(context);
    }

    @Override
    public void destroy() {
        // Resources are released before the session ends; releaseResources also sets destroyed.
        releaseResources();
        finishOmSession();
    }

    @Override
    public long getLoadTime() {
        return elapsedTime;
    }

    @Override
    public void onDelivered() {
        // Caches from the video asset's source, the same URL that getCacheUrl later looks up.
        VideoCache.cacheVideo(context, getVideoUrl());
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setEndCardHtml(String endCardHtml) {
        this.endCardHtml = endCardHtml;
    }

    public void finishOmSession() {
        if (omSession != null) {
            omSession.endSession();
        }
    }

    @Override
    public WebAdLifecycleListener getAdLifecycleListener() {
        return lifecycleListener;
    }

    @Override
    public int getAdProduct() {
        return DealTypes.getDealTypeCode(adContext.dealType);
    }

    @Override
    public String getPlacementId() {
        return adContext.placementId;
    }

    @Override
    public int getResponseAdType() {
        return 0;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        // The current player is reused only while it is usable; a missing or unusable player is
        // replaced, and the new one becomes the stored player.
        if (videoPlayer == null || !videoPlayer.isUsable()) {
            return createVideoPlayer();
        }
        return videoPlayer;
    }

    private VideoPlayerImpl createVideoPlayer() {
        Logger.logDebug(TAG, "getVideoPlayerNewInstance...");
        videoPlayer = new VideoPlayerImpl();
        // The source is whatever VideoCache.getCachedPath returns for the video asset's URL.
        videoPlayer.setSource(getCacheUrl());
        videoPlayer.addAdListener(createVideoPlayerListener());
        return videoPlayer;
    }

    private String getCacheUrl() {
        String videoUrl = getVideoUrl();
        return VideoCache.getCachedPath(context, videoUrl);
    }

    public VideoAdListener createVideoPlayerListener() {
        return new VideoAdListener() {
            @Override
            public void onAdEvent(int eventType) {
                // Player events go to the dispatcher unchanged, so adEvent must be set before
                // playback starts.
                adEvent.sendEvent(context, eventType);
            }

            @Override
            public void onAdEventWithArg(int eventType, int arg) {
                // When the dispatcher has a current event, the argument is stored on it as state
                // before the event is sent.
                if (adEvent.getEvent() != null) {
                    adEvent.getEvent().setState(arg);
                }
                adEvent.sendEvent(context, eventType);
            }
        };
    }

    @Override
    public void setAdLifecycleListener(WebAdLifecycleListener adLifecycleListener) {
        this.lifecycleListener = adLifecycleListener;
    }

    @Override
    public void setImpressionEvent() {
        Logger.logDebug(TAG, "setImpressionEvent called...");
        // Stamps the elapsed time before sending code 1; adEvent is required here.
        adEvent.setStartTime(elapsedTime);
        adEvent.sendEvent(context, 1);
        ToastNotifier.showImpressionToast(context);
    }

    @Override
    public boolean shouldHideAdInfo() {
        return isAdInfoHidden(context, adContext);
    }

    @Override
    public void setRewardType(boolean value) {
        this.rewarded = value;
    }

    @Override
    public void setClickEvent(boolean openAdUrl) {
        // Passes the videoUrl field, not the asset source, as the URL to open when openAdUrl is
        // true.
        setClickEvent(videoUrl, openAdUrl);
    }

    @Override
    public void show() {
        // Runs only once; shown stays true afterward, so later calls do nothing.
        if (!shown) {
            shown = true;
            launchActivity();
        }
    }

    private void launchActivity() {
        // Registers this ad under its placement id before the activity starts with that id as an
        // extra; the package restriction keeps the intent inside the host app, and the new-task
        // flag allows a non-Activity context.
        KeyValueStore.getInstance().put(adContext.placementId, this);
        Intent intent = new Intent("com.samsung.android.mas.OPEN_INTERSTITIAL_AD");
        intent.putExtra("placementId", adContext.placementId);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openCcpaPortal() {
        Logger.logDebug(TAG, "openCcpaPortal called...");
        showCcpaPage(context);
    }

    @Override
    public void openPolicyPage() {
        Logger.logDebug(TAG, "openAboutAdPage called...");
        showPolicyPage(context, endCardUrl);
    }

    public void releaseResources() {
        destroyed = true;

        if (endCardAssets != null) {
            endCardAssets.recycleImage();
        }
        // A player that is no longer usable is left alone.
        if (videoPlayer != null && videoPlayer.isUsable()) {
            videoPlayer.release();
        }
    }

    @Override
    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    public void setProgressMilestones(List<String> durationList, long videoDurationMs) {
        // Each call replaces any earlier milestone list with the newly parsed one.
        this.progressMilestones = DurationParser.parseDurationsToMillis(durationList, videoDurationMs);
    }

    public void setAdModel(AdContext adContext) {
        this.adContext = adContext;
    }

    public void setAdEvent(EventDispatcher adEvent) {
        this.adEvent = adEvent;
    }

    public void setOmSession(VideoOmAdSession omSession) {
        this.omSession = omSession;
        // adEvent must be set first, and a null session throws here.
        this.adEvent.addListeners(omSession.getEventListeners());
    }

    public void setEndCardAssets(AdAssets endCardAssets) {
        this.endCardAssets = endCardAssets;
    }

    public void notifyEndCardShown() {
        adEvent.sendEvent(context, 1005);
    }

    public void notifyAdSkipped() {
        adEvent.sendEvent(context, 18);
    }

    public InterstitialLightVideoAdImpl(Context context) {
        this.context = context;
    }

    public String getVideoUrl() {
        return videoAssets.source;
    }

    public void setVideoAssets(VideoAsset videoAssets) {
        this.videoAssets = videoAssets;
    }

    @Override
    public void startOmSession(View parentView, boolean isImgOnly) {
        if (omSession != null) {
            // For a non-rewarded ad the session is told the player is muted and is given volume
            // 5000.0; a rewarded ad skips both calls. Autoplay is set in both cases.
            if (!this.isRewarded()) {
                omSession.setMuted(true);
                omSession.setVolume(5000.0F);
            }
            omSession.setAutoPlay(true);
            omSession.startSession(parentView);
        }
    }
}
